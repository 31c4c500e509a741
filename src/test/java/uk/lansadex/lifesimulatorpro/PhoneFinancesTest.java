/*
 * Tests the phone's six apps and the finances page of MainActivity: opening each app, free and
 * paid LifeBreach posts, VidLife videos, the revenue page, upgrades, stocks, the finances lists,
 * paying off a mortgage, savings and the ad income boost. The helpers reach views by child
 * position inside layouts built at runtime, so they depend on that layout order. Posts and videos
 * are stored as strings split on "/", and the tests read their fields by index after splitting.
 * Every test starts a fresh game, and the cash figures show a 10,000 starting balance.
 */
package uk.lansadex.lifesimulatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The phone's apps and the finances page, opened from MainActivity's navigation. */
public class PhoneFinancesTest extends GameTest {

    private MainActivity game() {
        return startGame("female", "Amy Stone");
    }

    /**
     * Grid positions run Revenue, LifeBreach, VidLife, Simatch, Stocks, Upgrades, as the first
     * test checks.
     */
    private void openApp(MainActivity a, int index) {
        tap(a, R.id.navPhone);
        tap(((GridLayout) a.findViewById(R.id.appGrid)).getChildAt(index));
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Posts the given text as a free LifeBreach post, or a random one when null. */
    private void post(MainActivity a, String text) {
        // Profile button 0 opens the free-post form.
        tap(a.socialManager.socialProfile_buttons.getChildAt(0));
        // Path to the form's button row: child 0 fills in a random post text and child 1 submits.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) ((LinearLayout) a.educationCoursesWrapper.getChildAt(0)).getChildAt(0)).getChildAt(4);
        // With null the random-text button is tapped; otherwise the text goes into the input, and
        // either way the form is submitted.
        if (text == null) tap(buttons.getChildAt(0));
        else a.socialManager.newPostInput.setText(text);
        tap(buttons.getChildAt(1));
    }

    private LinearLayout finances(MainActivity a) {
        tap(a, R.id.navFinances);
        return a.socialManager.financesParent;
    }

    @Test
    public void phoneShowsSixAppsEachOpeningItsPage() {
        MainActivity a = game();
        SocialManager s = a.socialManager;
        tap(a, R.id.navPhone);
        GridLayout grid = a.findViewById(R.id.appGrid);
        String[] names = {"Revenue", "LifeBreach", "VidLife", "Simatch", "Stocks", "Upgrades"};
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            RelativeLayout tile = (RelativeLayout) grid.getChildAt(i);
            // Each tile holds its icon at child 0 and its label at child 1.
            assertNotNull(((ImageView) tile.getChildAt(0)).getDrawable());
            assertEquals(names[i], text(tile.getChildAt(1)));
        }
        openApp(a, 0);
        assertSame(s.revenueScreen, a.currentView);
        openApp(a, 1);
        assertSame(s.socialScreen, a.currentView);
        openApp(a, 2);
        assertSame(s.vidLifeScreen, a.currentView);
        openApp(a, 3);
        // Simatch is refused until sexualOrientation is set, then opens the relationship manager's
        // screen.
        assertEquals("You need to set your sexual orientation first. You can do this in relationships.", lastToast());
        a.sexualOrientation = a.getString(R.string.straight_sexuality);
        openApp(a, 3);
        assertSame(a.relationshipManager.siminderScreen, a.currentView);
        openApp(a, 4);
        // Stocks reuses generationPage and retitles it, as the business screen does.
        assertSame(a.generationPage, a.currentView);
        assertEquals("Stocks", a.educationLevelTv.getText().toString());
        openApp(a, 5);
        assertSame(s.upgradeScreen, a.currentView);
    }

    @Test
    public void lifeBreachPostTopsTheFeedAndGrowsFollowers() {
        MainActivity a = game();
        SocialManager s = a.socialManager;
        openApp(a, 1);
        tap(s.socialProfile_buttons.getChildAt(0));
        // One view per trending hashtag, in list order.
        assertEquals(s.trendinghashtags.size(), s.trendingTags.getChildCount());
        for (int i = 0; i < s.trendinghashtags.size(); i++) assertEquals(s.trendinghashtags.get(i), text(s.trendingTags.getChildAt(i)));

        post(a, "");
        assertEquals("You must enter your post first.", lastToast());
        post(a, "Fish & chips");
        assertEquals("Your post cannot contain the characters & or /", lastToast());
        post(a, "Either/or");
        assertEquals("Your post cannot contain the characters & or /", lastToast());
        // The three refusals store nothing.
        assertTrue(s.socialPosts.isEmpty());

        post(a, null);
        assertEquals(1, s.socialPosts.size());
        // Field 0 of a stored post is its text, taken here from the list of possible posts.
        String first = s.socialPosts.get(0).split("/")[0];
        assertTrue(s.possibleSocialPosts.contains(first));
        // A single post may not gain followers, so up to 15 more are made until the count is
        // non-zero.
        for (int i = 0; i < 15 && a.socialMediaFollowers == 0; i++) post(a, "Hello world " + i);
        assertTrue(a.socialMediaFollowers > 0);

        assertSame(s.socialScreen, a.currentView);
        String[] newest = s.socialPosts.get(s.socialPosts.size() - 1).split("/");
        // The newest post is shown at the top: child 2 holds its text and child 3 a row whose
        // children 1 and 3 show fields 4 and 5.
        LinearLayout top = (LinearLayout) s.socialProfile_posts.getChildAt(0);
        assertEquals(newest[0], text(top.getChildAt(2)));
        LinearLayout counts = (LinearLayout) top.getChildAt(3);
        assertEquals(s.format.format(Long.parseLong(newest[4])), text(counts.getChildAt(1)));
        assertEquals(s.format.format(Long.parseLong(newest[5])), text(counts.getChildAt(3)));
        // The oldest post, the random one, is shown last.
        assertEquals(first, text(((LinearLayout) s.socialProfile_posts.getChildAt(s.socialPosts.size() - 1)).getChildAt(2)));
        long likes = 0;
        // The profile's likes are the sum of field 4 over every post.
        for (String p : s.socialPosts) likes += Long.parseLong(p.split("/")[4]);
        assertEquals(s.format.format(likes), text(s.socialProfile_likes));
        assertEquals(s.format.format(a.socialMediaFollowers), text(s.socialProfile_followers));
        assertEquals("LifeBreach Followers: " + a.FormatCash(a.socialMediaFollowers), a.homeInfo_followers.getText().toString());
    }

    @Test
    public void paidPostNeedsFollowersAndASponsorshipThenPays() {
        MainActivity a = game();
        SocialManager s = a.socialManager;
        openApp(a, 1);
        View paid = s.socialProfile_buttons.getChildAt(1);
        tap(paid);
        // Paid posts need 5,000 followers, and then an unlocked sponsorship.
        assertEquals("You must have at least 5,000 Followers to create paid posts.", lastToast());
        a.socialMediaFollowers = 10000;
        tap(paid);
        assertEquals("You don't have any product sponsorships yet. Keep an eye on your emails, they will come.", lastToast());

        // Sets the Wifi upgrade straight to level 10 before waiting for an offer.
        s.upgradeLevels.set(s.upgrades.indexOf("Wifi"), 10);
        // Passes up to 300 months until any sponsorship unlocks; the final toast announces the
        // offer.
        for (int m = 0; m < 300 && !s.productSponsorshipsUnlocked.contains(true); m++) passMonth(a);
        assertEquals("You have been offered a new sponsorship on LifeBreach!", lastToast());
        int product = s.productSponsorshipsUnlocked.indexOf(true);

        openApp(a, 1);
        tap(paid);
        // Path to the paid-post form, whose child 5 posts and refuses until a product is chosen.
        LinearLayout sponsored = (LinearLayout) ((LinearLayout) a.educationCoursesWrapper.getChildAt(0)).getChildAt(1);
        tap(sponsored.getChildAt(5));
        assertEquals("You must select a product to advertise first.", lastToast());
        // One unlocked sponsorship, so one product to pick.
        assertEquals(1, s.sponsorsWrap.getChildCount());
        tap(s.sponsorsWrap.getChildAt(0));
        assertEquals(s.possibleProductSponsorshipsProducts.get(product), s.selectedProduct);
        tap(sponsored.getChildAt(5));

        // The post earns 10 times the product's pay, counted in both LifeBreach and lifetime
        // earnings, and the followers drop from 10,000 to 9,000.
        long pay = 10 * s.productSponsorshipsPay.get(product);
        assertEquals(pay, s.lifebreachEarnings);
        assertEquals(pay, s.lifetimeSocialEarnings);
        assertEquals(9000, a.socialMediaFollowers);
        assertSame(s.socialScreen, a.currentView);
        assertTrue(text(((LinearLayout) s.socialProfile_posts.getChildAt(0)).getChildAt(2)).startsWith("Check out the new " + s.selectedProduct));
        // The last field of a paid post is "true".
        assertTrue(s.socialPosts.get(0).endsWith("/true"));
    }

    @Test
    public void vidLifeVideoNeedsCategoryAndTitleThenShowsInTheFeed() {
        MainActivity a = game();
        SocialManager s = a.socialManager;
        openApp(a, 2);
        tap(s.vidlife_newvideo);
        assertSame(s.newVideoScreen, a.currentView);
        // Children 6 and 7 of the content are the random-title and post buttons; both refuse until
        // a category is chosen.
        assertTrue(s.vidLifeCategoriesTrending.size() >= 2);
        assertEquals(s.vidLifeCategoriesTrending.size(), s.trendingWrap.getChildCount());
        View randomTitle = s.postVideo_content.getChildAt(6), postVideo = s.postVideo_content.getChildAt(7);
        tap(randomTitle);
        assertEquals("You need to select a category first.", lastToast());
        tap(postVideo);
        assertEquals("You need to select a category first.", lastToast());

        GridLayout categories = (GridLayout) s.postVideo_content.getChildAt(3);
        // Category 1 is Gaming; the chosen tile gets alpha 1 and the others 0.3.
        tap(categories.getChildAt(1));
        assertEquals("Gaming", s.categorySelected);
        assertEquals(1f, categories.getChildAt(1).getAlpha(), 0);
        assertEquals(0.3f, categories.getChildAt(0).getAlpha(), 0);
        tap(postVideo);
        assertEquals("You need to name your video.", lastToast());
        // A "/" in the title is refused, and no video is stored.
        s.vidName.setText("Win/Lose");
        tap(postVideo);
        assertEquals("Your video title cannot contain the characters & or /", lastToast());
        assertTrue(s.vidLifeVideos.isEmpty());

        tap(randomTitle);
        String title = s.vidName.getText().toString();
        // The random title comes from the title list of category 1.
        assertTrue(s.possibleVideoTitles.get(1).contains(title));
        tap(postVideo);
        assertSame(s.vidLifeScreen, a.currentView);
        String[] video = s.vidLifeVideos.get(0).split("/");
        LinearLayout shown = (LinearLayout) s.vidlife_videos.getChildAt(0);
        assertEquals("Gaming", text(shown.getChildAt(0)));
        assertEquals(title, text(shown.getChildAt(1)));
        // Field 2 of the video is its views; as the only video, it also sets the channel total.
        assertEquals(s.format.format(Long.parseLong(video[2])), text(((LinearLayout) shown.getChildAt(2)).getChildAt(1)));
        assertEquals(s.format.format(Long.parseLong(video[2])), text(s.vidlife_views));
        assertTrue(s.vidlifeSubs > 0);
        assertEquals(s.format.format(s.vidlifeSubs), text(s.vidlife_subscribers));
    }

    @Test
    public void revenueShowsEarningsAndWithdrawsThemToCash() {
        MainActivity a = game();
        SocialManager s = a.socialManager;
        // Earnings are set directly, so the page shows the total 1,300 + 200 = 1,500 beside each
        // part.
        s.vidlifeEarnings = 1300;
        s.lifebreachEarnings = 200;
        s.lifetimeSocialEarnings = 4000;
        openApp(a, 0);
        assertEquals("£1,500", text(s.totalEarningsTv));
        assertEquals("£1,300", text(s.vidlifeearningstv));
        assertEquals("£200", text(s.lifebreachearningstv));
        assertEquals("£4,000", text(s.lifetimeearningstv));
        // Withdrawing adds 1,500 to the 10,000 cash and zeroes the current earnings, while
        // lifetime earnings keep 4,000.
        tap(s.withdrawearnings);
        assertEquals(11500, a.totalCash);
        assertEquals("£11,500", text(a.cashTv));
        assertEquals("£0", text(s.totalEarningsTv));
        assertEquals("£0", text(s.vidlifeearningstv));
        assertEquals("£4,000", text(s.lifetimeearningstv));
        tap(s.withdrawearnings);
        assertEquals("You have no earnings available to withdraw.", lastToast());
        assertEquals(11500, a.totalCash);
    }

    @Test
    public void upgradesCostBaseTimesLevelUpToTheMaximum() {
        MainActivity a = game();
        SocialManager s = a.socialManager;
        a.totalCash = 1_000_000;
        openApp(a, 5);
        TextView battery = s.upgradeButtons.get(0);
        for (int level = 1; level < 5; level++) {
            // Each level costs 50,000 × current level, so levels 1 to 4 cost 50,000 × 10 = 500,000
            // in all, out of 1,000,000.
            assertEquals("£" + a.FormatCash(50_000L * level), battery.getText().toString());
            tap(battery);
            assertEquals(level + 1, (int) s.upgradeLevels.get(0));
        }
        assertEquals("Max Level", battery.getText().toString());
        assertEquals(500_000, a.totalCash);
        // At level 5 the button reads "Max Level" and tapping it changes nothing.
        tap(battery);
        assertEquals(500_000, a.totalCash);
        assertEquals(5, (int) s.upgradeLevels.get(0));

        a.totalCash = 1000;
        // Upgrade 5 with only 1,000 cash opens a "No Cash" popup and keeps level 1; the popup's
        // first button leads to the finances screen.
        tap(s.upgradeButtons.get(5));
        assertEquals(View.VISIBLE, a.popup.getVisibility());
        assertEquals("No Cash", text(a.popupTitle));
        assertEquals(1, (int) s.upgradeLevels.get(5));
        tap(a.popupButtons.getChildAt(0));
        assertSame(s.financesScreen, a.currentView);
    }

    @Test
    public void stocksBuyAndSellSharesAndPricesMoveMonthly() {
        MainActivity a = game();
        openApp(a, 4);
        LinearLayout rows = a.educationCoursesWrapper;
        assertEquals(a.stockNames.size(), rows.getChildCount());
        assertEquals("Bolt Motors\nShare Price: £120 | Shares Owned: 0\n", texts(rows.getChildAt(0)));
        // Tapping a row opens a popup titled with the company: button 0 buys one share and button
        // 1 sells one.
        tap(rows.getChildAt(0));
        assertEquals("Bolt Motors", text(a.popupTitle));
        tap(a.popupButtons.getChildAt(1));
        assertEquals("You don't own any shares of Bolt Motors", lastToast());
        tap(a.popupButtons.getChildAt(0));
        assertEquals(View.GONE, a.popup.getVisibility());
        // One share at £120: 10,000 − 120 = 9,880.
        assertEquals(9880, a.totalCash);
        assertEquals(1, (int) a.sharesOwned.get(0));
        assertEquals("Bolt Motors\nShare Price: £120 | Shares Owned: 1\n", texts(rows.getChildAt(0)));

        // 100 cash is not enough for company 2, so nothing is bought.
        a.totalCash = 100;
        tap(rows.getChildAt(2));
        tap(a.popupButtons.getChildAt(0));
        assertEquals("You don't have enough cash.", lastToast());
        assertEquals(100, a.totalCash);
        assertEquals(0, (int) a.sharesOwned.get(2));
        tap(a.popupButtons.getChildAt(2));
        tap(rows.getChildAt(0));
        // Selling the share back at the unchanged £120 gives 100 + 120 = 220.
        tap(a.popupButtons.getChildAt(1));
        assertEquals(220, a.totalCash);
        assertEquals(0, (int) a.sharesOwned.get(0));

        // Every company's price, cheap ones included, moves within 5% a month.
        List<Long> start = new ArrayList<>(a.stockPrices);
        boolean[] moved = new boolean[start.size()];
        // Up to 100 months, stopping once every price has differed from its start at least once.
        for (int m = 0; m < 100; m++) {
            List<Long> before = new ArrayList<>(a.stockPrices);
            passMonth(a);
            boolean all = true;
            for (int i = 0; i < before.size(); i++) {
                long now = a.stockPrices.get(i);
                // Example: a £120 price moves at most round(6.0) = 6; any price stays at 1 or
                // above and may always move by 1.
                assertTrue(now >= 1 && Math.abs(now - before.get(i)) <= Math.max(1, Math.round(before.get(i) * 0.05)));
                if (now != start.get(i)) moved[i] = true;
                all &= moved[i];
            }
            if (all) break;
        }
        for (boolean b : moved) assertTrue(b);
        openApp(a, 4);
        // The reopened page shows the moved price with grouping.
        assertEquals("Tiny Tech\nShare Price: £" + a.FormatCash(a.stockPrices.get(4)) + " | Shares Owned: 0\n", texts(rows.getChildAt(4)));
    }

    @Test
    public void financesListTheStateAndPayOffTheMortgage() {
        MainActivity a = game();
        SocialManager s = a.socialManager;
        // State is set before the page opens, so the lists are built from these values.
        a.currentSalary = 2000;
        a.rentMoney = 400;
        a.mortgageValue = 50_000;
        a.mortgagePayment = 300;
        LinearLayout page = finances(a);
        assertSame(s.financesScreen, a.currentView);
        // 7 income lines and 17 outgoing lines; mortgage payment is outgoing 3 and the mortgage
        // debt is debt 0.
        assertEquals(7, s.incomingsViews.size());
        assertEquals(17, s.outgoingsViews.size());
        assertEquals(a.getString(R.string.incomingsSalary, "2,000"), text(s.incomingsViews.get(0)));
        assertEquals(a.getString(R.string.outgoingsRent, "400"), text(s.outgoingsViews.get(0)));
        assertEquals(a.getString(R.string.outgoingsMortgage, "300"), text(s.outgoingsViews.get(3)));
        assertEquals(a.getString(R.string.debtMortgage, "50,000"), text(s.debtsViews.get(0)));

        // Reopening after a salary change updates the text while the list still holds 7 views.
        a.currentSalary = 2500;
        tap(a, R.id.navHome);
        finances(a);
        assertEquals(7, s.incomingsViews.size());
        assertEquals(a.getString(R.string.incomingsSalary, "2,500"), text(s.incomingsViews.get(0)));

        // Child 11 pays off the mortgage: refused with 0 cash, then 60,000 − 50,000 leaves 10,000
        // and both the debt and the payment become 0.
        tap(page.getChildAt(11));
        assertEquals("You don't have enough cash to pay off your mortgage.", lastToast());
        assertEquals(50_000, a.mortgageValue);
        a.totalCash = 60_000;
        tap(page.getChildAt(11));
        assertEquals(10_000, a.totalCash);
        assertEquals(0, a.mortgageValue);
        assertEquals(0, a.mortgagePayment);
        assertEquals(a.getString(R.string.debtMortgage, "0"), text(s.debtsViews.get(0)));
        assertEquals(a.getString(R.string.outgoingsMortgage, "0"), text(s.outgoingsViews.get(3)));
        tap(page.getChildAt(11));
        assertEquals("You don't have a mortgage", lastToast());
    }

    @Test
    public void savingsDepositWithdrawAndEarnInterest() {
        MainActivity a = game();
        // Child 10 opens the savings row on generationPage: child 1 shows the balance, 2 takes the
        // amount, 3 deposits and 4 withdraws.
        tap(finances(a).getChildAt(10));
        assertSame(a.generationPage, a.currentView);
        LinearLayout row = (LinearLayout) a.educationCoursesWrapper.getChildAt(0);
        TextView balance = (TextView) row.getChildAt(1);
        TextView amount = (TextView) row.getChildAt(2);
        View deposit = row.getChildAt(3), withdraw = row.getChildAt(4);
        tap(deposit);
        assertEquals("Enter an amount first", lastToast());
        amount.setText("20000");
        tap(deposit);
        // 20,000 is more than the 10,000 cash, and a 20-digit amount is refused separately.
        assertEquals("You don't have enough cash.", lastToast());
        amount.setText("99999999999999999999");
        tap(deposit);
        assertEquals("That amount is too large.", lastToast());
        amount.setText("4000");
        tap(deposit);
        assertEquals(6000, a.totalCash);
        assertEquals(4000, a.savings);
        assertEquals("£4,000", text(balance));
        amount.setText("5000");
        tap(withdraw);
        assertEquals("You don't have that much in savings.", lastToast());
        amount.setText("1000");
        tap(withdraw);
        assertEquals(7000, a.totalCash);
        assertEquals(3000, a.savings);
        assertEquals("£3,000", text(balance));
        passMonth(a);
        // A month adds 1%: 3,000 → 3,030.
        assertEquals(3030, a.savings);
    }

    @Test
    public void watchAdNeedsALoadedAdAndBoostsIncomeForAYear() {
        MainActivity a = game();
        // With no ad loaded, a popup says so, and its first button closes it and leaves a new ad
        // in mAd.
        a.mAd = null;
        View watch = finances(a).getChildAt(12);
        tap(watch);
        assertEquals("Ad Not Loaded", text(a.popupTitle));
        tap(a.popupButtons.getChildAt(0));
        assertEquals(View.GONE, a.popup.getVisibility());
        assertNotNull(a.mAd);

        tap(watch);
        assertEquals("Watch Ad", text(a.popupTitle));
        // Confirming grants 500 a month for 12 months, counted in totalIncomings.
        tap(a.popupButtons.getChildAt(0));
        assertEquals(500, a.adPermaIncome);
        assertEquals(12, a.increasedIncomeTimer);
        assertEquals(500, a.totalIncomings);
        // A second tap while the boost runs gives a toast and no popup.
        tap(watch);
        assertEquals("You already have an income boost active", lastToast());
        assertEquals(View.GONE, a.popup.getVisibility());

        for (int m = 0; m < 12; m++) passMonth(a);
        // Twelve months add 12 × 500 = 6,000 to the 10,000 cash, and then the boost and its timer
        // are both 0.
        assertEquals(10_000 + 12 * 500, a.totalCash);
        assertEquals(0, a.adPermaIncome);
        assertEquals(0, a.increasedIncomeTimer);
    }
}
