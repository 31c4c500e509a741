/*
 * Drives the Relationships screen and the Simatch dating app through taps, then checks
 * MainActivity fields and the views that RelationshipManager builds. Matching, saying yes and
 * having a baby all have random outcomes. Tests therefore either loop for a bounded number of
 * tries until the wanted outcome appears, or accept both branches. Taps that start a fade are
 * followed by idleFor so that the animation ends before the next tap. withPartner is the shared
 * setup: it leaves the player on the Relationships screen with a partner, and that screen's rows
 * are then read by index through rel.
 */
package uk.lansadex.lifesimulatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class RelationshipTest extends GameTest {

    /** A male player who has chosen "Straight" on his first visit to Relationships. */
    private MainActivity straightPlayer() {
        MainActivity a = startGame("male", "Sam Smith");
        tap(a, R.id.navRelationships);
        // Orientation option 0 is Straight and option 2 is Bisexual, as the first test confirms.
        tap(orientations(a).getChildAt(0));
        return a;
    }

    private LinearLayout orientations(MainActivity a) {
        // The orientation buttons are the third child of the selectOri picker.
        return (LinearLayout) a.relationshipManager.selectOri.getChildAt(2);
    }

    private View rel(MainActivity a, int index) {
        // As the tests use them, the children of relWrap are: 1 strength, 2 time together, 3
        // gifts, 4 interact, 5 move in, 6 baby, 7 ring, 8 propose or marry, 9 end relationship.
        return a.relationshipManager.relWrap.getChildAt(index);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void openSimatch(MainActivity a) {
        tap(a, R.id.navPhone);
        // Simatch is the fourth app in the phone's app grid.
        tap(a.socialManager.appGrid.getChildAt(3));
    }

    /** Likes a profile and waits for the match card to take taps. */
    private void like(MainActivity a) {
        // Button 0 of siminder_buttons likes the profile and button 1 passes on it.
        tap(a.relationshipManager.siminder_buttons.getChildAt(0));
        idleFor(1000);
    }

    /** The card's second button closes it with a 300 ms fade. */
    private void closeCard(View button) {
        tap(button);
        // Half a second leaves margin beyond the fade, so the next like is not tapped while the
        // card is still closing.
        idleFor(500);
    }

    /** Top looks make every like a match; says yes until a date works out, then opens Relationships. */
    private MainActivity withPartner() {
        MainActivity a = straightPlayer();
        a.looksValue = 1500;
        openSimatch(a);
        RelationshipManager rm = a.relationshipManager;
        // Stops as soon as a partner's name is set. The 60 rounds bound the loop, and a test that
        // needed a partner fails later if none came.
        for (int i = 0; i < 60 && a.currentPartnersName.isEmpty(); i++) {
            like(a);
            // matchYes is tapped twice: first to answer the match, then again as the result card's
            // only button, labelled Awesome! or Fair Enough.
            tap(rm.matchYes);
            closeCard(rm.matchYes);
        }
        tap(a, R.id.navRelationships);
        return a;
    }

    private Object layer(AvatarView view, String name) throws Exception {
        // Reads a private AvatarView field by reflection, so the test can check that a layer was
        // set even though the class has no getter for it.
        java.lang.reflect.Field field = AvatarView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    @Test
    public void firstVisitAsksTheOrientationAndRemembersIt() {
        MainActivity a = startGame("male", "Sam Smith");
        tap(a, R.id.navRelationships);
        RelationshipManager rm = a.relationshipManager;
        assertEquals(View.VISIBLE, rm.selectOri.getVisibility());
        assertEquals(View.GONE, rm.singleWrap.getVisibility());
        // Picking Bisexual stores the orientation. Leaving and coming back then skips the picker
        // and shows the single screen, which offers Simatch.
        tap(orientations(a).getChildAt(2));
        assertEquals("Bisexual", a.sexualOrientation);
        tap(a, R.id.navHome);
        tap(a, R.id.navRelationships);
        assertEquals(View.GONE, rm.selectOri.getVisibility());
        assertEquals(View.VISIBLE, rm.singleWrap.getVisibility());
        assertTrue(texts(rm.singleWrap).contains("Simatch"));
    }

    @Test
    public void simatchNeedsAgeAndOrientationThenShowsProfilesToSwipe() throws Exception {
        MainActivity a = startGame("female", "Ann Lee");
        openSimatch(a);
        // A fresh player gets the orientation message, which shows the starting age passes. At 17
        // the age message appears although orientation is still unset, so the age check comes
        // first.
        assertEquals("You need to set your sexual orientation first. You can do this in relationships.", lastToast());
        a.currentAge = 17;
        tap(a.socialManager.appGrid.getChildAt(3));
        assertEquals("You must be 18 to use Simatch.", lastToast());
        // A refused open leaves siminderScreen unbuilt.
        assertNull(a.relationshipManager.siminderScreen);

        a.currentAge = 18;
        tap(a, R.id.navRelationships);
        tap(orientations(a).getChildAt(0));
        openSimatch(a);
        RelationshipManager rm = a.relationshipManager;
        assertEquals(rm.siminderScreen, a.currentView);
        RelationshipManager.OnlineDate date = rm.currentOnlineDate;
        // A female player who chose Straight is shown male profiles, each drawn with body, top and
        // hair layers.
        assertEquals("male", date.GetGender());
        assertNotNull(layer(rm.simAvatar, "body"));
        assertNotNull(layer(rm.simAvatar, "top"));
        assertNotNull(layer(rm.simAvatar, "hair"));
        assertEquals(date.GetName(), text(rm.simName));
        assertEquals(date.GetAge() + " Years Old", text(rm.simAge));
        assertEquals(date.GetJob(), text(rm.simJob));
        assertTrue(text(rm.likesText).startsWith("- "));
        assertTrue(text(rm.dislikesText).startsWith("- "));
        assertEquals(date.GetAbout(), text(rm.aboutText));

        // Passing on a profile disables the top navigation while the next profile animates in, and
        // 600 ms later a different profile is shown.
        tap(rm.siminder_buttons.getChildAt(1));
        assertFalse(a.topNavigation.getChildAt(0).isEnabled());
        idleFor(600);
        assertNotSame(date, rm.currentOnlineDate);
        assertEquals(rm.currentOnlineDate.GetName(), text(rm.simName));

        date = rm.currentOnlineDate;
        like(a);
        // With default looks a like may or may not match. If the card appeared, No closes it
        // before the profile checks.
        if (rm.siminder_match != null && rm.siminder_match.getVisibility() == View.VISIBLE) closeCard(rm.matchNo);
        assertNotSame(date, rm.currentOnlineDate);
        assertEquals(rm.currentOnlineDate.GetName(), text(rm.simName));
        // After a swap or a closed card, the like button is enabled and fully opaque again.
        assertTrue(rm.siminder_buttons.getChildAt(0).isEnabled());
        assertEquals(1f, rm.siminder_buttons.getChildAt(0).getAlpha(), 0f);
    }

    @Test
    public void matchCardYesMakesAPartnerOrPartsWaysAndNoCloses() {
        MainActivity a = straightPlayer();
        a.looksValue = 1500;
        openSimatch(a);
        RelationshipManager rm = a.relationshipManager;
        like(a);
        // With looks at 1500 the first like matches. While the card is up, the like button and the
        // bottom navigation stay disabled.
        assertEquals(View.VISIBLE, rm.siminder_match.getVisibility());
        assertEquals("It's a Match!", text(rm.matchTitle));
        assertFalse(rm.siminder_buttons.getChildAt(0).isEnabled());
        assertFalse(a.bottomNavigation.getChildAt(0).isEnabled());
        // No closes the card, enables the controls again and leaves the player single.
        closeCard(rm.matchNo);
        assertEquals(View.GONE, rm.siminder_match.getVisibility());
        assertTrue(rm.siminder_buttons.getChildAt(0).isEnabled());
        assertTrue(a.bottomNavigation.getChildAt(0).isEnabled());
        assertEquals("Single", a.relationshipStatus);

        for (int i = 0; i < 60 && a.currentPartnersName.isEmpty(); i++) {
            like(a);
            RelationshipManager.OnlineDate date = rm.currentOnlineDate;
            int today = a.dayNumber, month = a.monthNumber;
            // Yes gives either New Partner! or Seperate Ways. Because either can happen, both
            // branches are asserted each round.
            tap(rm.matchYes);
            if (text(rm.matchTitle).equals("New Partner!")) {
                assertEquals("Awesome!", text(rm.matchYes));
                assertEquals("In a relationship", a.relationshipStatus);
                assertEquals("In a relationship", text(a.homeInfo_relationship));
                assertEquals(date.GetName(), a.currentPartnersName);
                assertEquals(date.GetJob(), a.partnersJob);
                assertEquals(date.GetSalary(), a.partnersSalary);
                assertEquals(date.GetAge(), a.partnersAge);
                // The anniversary is the day and month on which Yes was tapped, and a relationship
                // starts at 40% strength with 0 months together.
                assertEquals(today, a.anniversaryDay);
                assertEquals(month, a.anniversaryMonth);
                assertEquals(40, a.relationshipStrength);
                assertEquals(0, a.relationshipsLength);
            } else {
                assertEquals("Seperate Ways", text(rm.matchTitle));
                assertEquals("Fair Enough", text(rm.matchYes));
                assertEquals("Single", a.relationshipStatus);
            }
            // Once the match is answered, No is hidden and Yes is left as the close button.
            assertEquals(View.GONE, rm.matchNo.getVisibility());
            closeCard(rm.matchYes);
            assertEquals(View.GONE, rm.siminder_match.getVisibility());
            assertTrue(rm.siminder_buttons.getChildAt(1).isEnabled());
            assertTrue(a.topNavigation.getChildAt(0).isEnabled());
        }
        assertFalse(a.currentPartnersName.isEmpty());
    }

    @Test
    public void partnerScreenShowsThePartnerAndCountsMonths() {
        MainActivity a = withPartner();
        RelationshipManager rm = a.relationshipManager;
        assertEquals(View.VISIBLE, rm.relWrap.getVisibility());
        // The beard layer is hidden for the partner this straight male player is matched with,
        // while body, top and hair are drawn.
        assertEquals(View.GONE, rm.relBeard.getVisibility());
        for (ImageView layer : new ImageView[]{rm.relBody, rm.relTop, rm.relHair}) assertNotNull(layer.getDrawable());
        String shown = texts(rm.relOverview);
        // The overview lists name, age, career and monthly salary first, with the salary formatted
        // by FormatCash.
        assertTrue(shown.startsWith(a.currentPartnersName + "\nAge: " + a.partnersAge + "\nCareer: " + a.partnersJob
                + "\nSalary: £" + a.FormatCash(a.partnersSalary) + " / month\n"));
        assertTrue(shown.contains("Birthday: " + a.partnersDayOfBirth + " " + a.GetMonthName(a.partnersMonthOfBirth)));
        assertTrue(shown.contains("Anniversary: " + a.anniversaryDay + " " + a.GetMonthName(a.anniversaryMonth)));
        assertEquals("Relationship Strength: 40%", text(rel(a, 1)));
        // 0 unless a month ended while the match card faded.
        int months = a.relationshipsLength;
        assertEquals("Together for 0 years, " + months + " months", text(rel(a, 2)));
        passMonth(a);
        tap(a, R.id.navRelationships);
        // A passed month adds one to the count, and it shows once the screen is reopened.
        assertEquals(months + 1, a.relationshipsLength);
        assertEquals("Together for 0 years, " + (months + 1) + " months", text(rel(a, 2)));

        // A male partner gets the beard layer.
        a.currentPartnersName = "Jake Smith";
        tap(a, R.id.navRelationships);
        assertEquals(View.VISIBLE, rm.relBeard.getVisibility());
    }

    @Test
    public void engagementRingCostsFiveMonthsOfProfitOnce() {
        MainActivity a = withPartner();
        // A salary of 3,000 gives a monthly profit of 3,000 here, so five months is 5 × 3,000 =
        // 15,000.
        a.currentSalary = 3000;
        a.totalCash = 14999;
        a.UpdateCash();
        tap(a, R.id.navRelationships);
        assertEquals("Buy Engagement Ring (£15,000)", text(rel(a, 7)));
        // £14,999 is one short, so nothing is bought and cash is unchanged.
        tap(rel(a, 7));
        assertFalse(a.haveEngagementRing);
        assertEquals(14999, a.totalCash);

        a.totalCash = 20000;
        tap(rel(a, 7));
        assertTrue(a.haveEngagementRing);
        // 20,000 − 15,000 leaves 5,000.
        assertEquals(5000, a.totalCash);
        assertEquals("You purchased an engagement ring", lastToast());
        // A second purchase is refused with a toast and charges nothing.
        tap(rel(a, 7));
        assertEquals("You already have a ring", lastToast());
        assertEquals(5000, a.totalCash);
    }

    @Test
    public void giftsCostTheirPriceAndRaiseStrength() {
        MainActivity a = withPartner();
        a.totalCash = 1000;
        // The gifts row opens a list on generationPage, which reuses educationCoursesWrapper for
        // its rows.
        tap(rel(a, 3));
        assertEquals(a.generationPage, a.currentView);
        TextView perfume = withText(a.educationCoursesWrapper, "Perfume");
        // The tappable row is the label's parent. Perfume costs 150, taking cash from 1,000 to
        // 850, and adds 5 strength, from 40 to 45.
        tap((View) perfume.getParent());
        assertEquals(850, a.totalCash);
        assertEquals(45, a.relationshipStrength);
        assertEquals("You gave " + a.currentPartnersName + " Perfume", lastToast());

        // Jewellery costs more than the 850 left, so it is refused and neither cash nor strength
        // changes.
        tap((View) withText(a.educationCoursesWrapper, "Jewellery").getParent());
        assertEquals("You don't have enough cash.", lastToast());
        assertEquals(850, a.totalCash);
        assertEquals(45, a.relationshipStrength);
    }

    @Test
    public void interactRaisesStrengthAndMovingInNeedsAHome() {
        MainActivity a = withPartner();
        tap(rel(a, 4));
        // Interacting adds between 1 and 5 points of strength, and the strength row shows the new
        // percentage.
        assertTrue(a.relationshipStrength > 40 && a.relationshipStrength <= 45);
        assertEquals("Relationship Strength: " + a.relationshipStrength + "%", text(rel(a, 1)));

        // Both the starting living status and homelessness block moving in, and no partner income
        // is added.
        tap(rel(a, 5));
        assertEquals("You need a home of your own to move in together", lastToast());
        a.livingStatus = a.getString(R.string.living_homeless);
        tap(rel(a, 5));
        assertEquals("You need a home of your own to move in together", lastToast());
        assertEquals(0, a.partnersSalaryIncoming);

        a.livingStatus = a.getString(R.string.living_alone);
        // Living alone allows moving in. The partner's salary becomes incoming, and with no other
        // income it makes up all of totalIncomings.
        tap(rel(a, 5));
        assertEquals("Living with partner", a.livingStatus);
        assertEquals("Living with partner", text(a.homeInfo_living));
        assertEquals(a.partnersSalary, a.partnersSalaryIncoming);
        assertEquals(a.partnersSalary, a.totalIncomings);
        assertEquals("Living together", text(rel(a, 5)));
        tap(rel(a, 5));
        assertEquals("You are already living together", lastToast());
    }

    @Test
    public void tryingForABabyBringsOneToNameAndList() {
        MainActivity a = withPartner();
        // The baby row toggles tryingForBaby, and its label flips to the stop option while trying.
        tap(rel(a, 6));
        assertTrue(a.tryingForBaby);
        assertEquals("Stop trying for a baby", text(rel(a, 6)));
        tap(rel(a, 6));
        assertFalse(a.tryingForBaby);
        tap(rel(a, 6));
        // A baby arrives at random while the player is trying, so up to 100 months pass until the
        // New Baby form shows.
        for (int i = 0; i < 100 && !text(a.educationLevelTv).equals("New Baby"); i++) passMonth(a);
        assertEquals(a.generationPage, a.currentView);
        assertEquals("New Baby", text(a.educationLevelTv));
        a.tryingForBaby = false;

        // The form's children are: 0 the gender images, 2 the heading, 3 the first-name field
        // prefilled for the chosen gender, and 4 the surname.
        LinearLayout form = (LinearLayout) a.educationCoursesWrapper.getChildAt(0);
        LinearLayout images = (LinearLayout) form.getChildAt(0);
        View confirm = withText(form, "Confirm");
        tap(confirm);
        assertEquals("Please choose the baby's gender", lastToast());
        // Image 1 picks a girl. The chosen image becomes fully opaque and the other dims to 0.2.
        tap(images.getChildAt(1));
        assertEquals(1f, images.getChildAt(1).getAlpha(), 0f);
        assertEquals(0.2f, images.getChildAt(0).getAlpha(), 0f);
        assertEquals("It's a girl!", text(form.getChildAt(2)));
        assertTrue(a.relationshipManager.femaleFirstNames.contains(text(form.getChildAt(3))));
        assertEquals("Smith", text(form.getChildAt(4)));
        ((TextView) form.getChildAt(3)).setText("");
        tap(confirm);
        assertEquals("Please enter the baby's first name", lastToast());
        assertTrue(a.childrenNames.isEmpty());

        ((TextView) form.getChildAt(3)).setText("Lily");
        // Confirm adds the child and switches to the Children list, which is also reachable from
        // child 3 of relationshipContent.
        tap(confirm);
        assertEquals("Children", text(a.educationLevelTv));
        assertTrue(texts(a.educationCoursesWrapper).contains("Lily Smith\nLives at home"));
        tap(a, R.id.navRelationships);
        tap(a.relationshipManager.relationshipContent.getChildAt(3));
        assertTrue(texts(a.educationCoursesWrapper).contains("Lily Smith\nLives at home"));
    }

    @Test
    public void proposingNeedsARingAndEngagedCanMarry() {
        MainActivity a = withPartner();
        tap(rel(a, 8));
        assertEquals("You need an engagement ring to propose", lastToast());
        assertEquals("In a relationship", a.relationshipStatus);

        a.haveEngagementRing = true;
        // With a ring but 0 strength the proposal is refused and the row stays Propose. At 100
        // strength it is accepted.
        a.relationshipStrength = 0;
        tap(rel(a, 8));
        assertEquals(a.currentPartnersName + " said no", lastToast());
        assertEquals("In a relationship", a.relationshipStatus);
        assertEquals("Propose", text(rel(a, 8)));

        a.relationshipStrength = 100;
        tap(rel(a, 8));
        assertEquals("Engaged", a.relationshipStatus);
        assertEquals("Engaged", text(a.homeInfo_relationship));
        assertEquals("Get Married", text(rel(a, 8)));
        // Once engaged, the same row marries the couple, and after that it only toasts.
        tap(rel(a, 8));
        assertEquals("Married", a.relationshipStatus);
        assertEquals("Married", text(a.homeInfo_relationship));
        tap(rel(a, 8));
        assertEquals("You are already married", lastToast());
    }

    @Test
    public void endingTheRelationshipLeavesThePlayerSingle() {
        MainActivity a = withPartner();
        // The player is set up as living with the partner, on the partner's income, so the test
        // can check that ending the relationship undoes both.
        a.livingStatus = a.getString(R.string.living_with_partner);
        a.partnersSalaryIncoming = a.partnersSalary;
        tap(rel(a, 9));
        assertEquals(View.VISIBLE, a.findViewById(R.id.popup).getVisibility());
        assertEquals("End Relationship", text(a.findViewById(R.id.popupTitle)));
        // The first popup button confirms the break-up and closes the popup.
        tap(((LinearLayout) a.findViewById(R.id.popupButtons)).getChildAt(0));
        assertEquals(View.GONE, a.findViewById(R.id.popup).getVisibility());
        assertEquals("Single", a.relationshipStatus);
        assertEquals("Single", text(a.homeInfo_relationship));
        // The partner's name and income are cleared, the player goes back to living alone, and the
        // screen shows the single view again.
        assertEquals("", a.currentPartnersName);
        assertEquals(0, a.partnersSalaryIncoming);
        assertEquals("Living alone", a.livingStatus);
        assertEquals(View.VISIBLE, a.relationshipManager.singleWrap.getVisibility());
        assertEquals(View.GONE, a.relationshipManager.relWrap.getVisibility());
    }
}
