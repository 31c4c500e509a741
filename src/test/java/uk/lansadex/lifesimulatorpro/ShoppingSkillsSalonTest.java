/*
 * Drives the shopping, skills and salon screens by tapping real views, then checks the game fields
 * and the texts that each tap leaves behind. Shopping tiles, skills and skill activities all fill
 * the same list container and title view. row() and buyButton() therefore read whichever list was
 * opened last, so each test opens its tile or skill before it reads any rows. Prices add into
 * totalOutgoings, which the tests compare after each choice. Cash, salary, living status and
 * qualifications are set directly on the activity to reach each gated case. The salon tests first
 * wait in real time for avatar bitmaps and the background image to load, and only then tap.
 */
package uk.lansadex.lifesimulatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShoppingSkillsSalonTest extends GameTest {

    /**
     * The shopping navigation is tapped again on every call before the grid is looked up. The
     * reopen step in the subscription test relies on this to see button labels drawn from the
     * current flags.
     */
    private GridLayout openShopping(MainActivity activity) {
        tap(activity, R.id.navShopping);
        return activity.findViewById(R.id.shoppingGrid);
    }

    /** Opens shopping tile i (0 food, 1 clothing, 2 cars, 3 boats, 4 planes, 5 pets). */
    private void openTile(MainActivity activity, int i) {
        // The tile view itself is tapped, not its image or title. Its item list then replaces the
        // rows that row() and buyButton() read.
        tap(openShopping(activity).getChildAt(i));
    }

    /**
     * Shopping items, skills and skill activities are all placed in educationCoursesWrapper. Index
     * i therefore refers to whichever of these lists was shown most recently.
     */
    private View row(MainActivity activity, int i) {
        return activity.educationCoursesWrapper.getChildAt(i);
    }

    /**
     * The living status string is set directly instead of going through the game. Food plans are
     * refused until it changes, as foodIsRefusedAtHomeAndForTheCurrentPlan shows.
     */
    private void moveOut(MainActivity activity) {
        activity.livingStatus = activity.getString(R.string.living_alone);
    }

    /**
     * The first six grid children are category tiles with an icon at child 0 and a title at child
     * 1. Children 6 to 9 are subscriptions whose child 3 is a button that shows the monthly price
     * and toggles to Cancel.
     */
    @Test
    public void shoppingGridShowsCategoriesAndSubscriptionsToggleTheirOutgoings() {
        MainActivity activity = startGame("male", "Tyler Reed");
        GridLayout grid = openShopping(activity);
        String[] titles = {"Food", "Clothing", "Cars", "Boats", "Planes", "Pets"};
        for (int i = 0; i < 6; i++) {
            ViewGroup tile = (ViewGroup) grid.getChildAt(i);
            assertNotNull(((ImageView) tile.getChildAt(0)).getDrawable());
            assertEquals(titles[i], ((TextView) tile.getChildAt(1)).getText().toString());
        }
        String[] subscriptions = {"Library Membership", "Sports Club Membership", "Acting School", "Music Gigs"};
        // Expected labels are built from the activity's own cost fields, so this loop checks the
        // wiring between labels and fields; the sum check below pins the actual prices.
        long[] costs = {activity.libraryCost, activity.sportsClubCost, activity.actingSchoolCost, activity.giggingCost};
        for (int i = 0; i < 4; i++) {
            ViewGroup tile = (ViewGroup) grid.getChildAt(6 + i);
            assertEquals(subscriptions[i], ((TextView) tile.getChildAt(1)).getText().toString());
            TextView button = (TextView) tile.getChildAt(3);
            assertEquals("£" + costs[i] + " / month", button.getText().toString());
            // Each tap must add exactly its own cost to the running total, so the four taps raise
            // totalOutgoings from 0 to 20 + 45 + 100 + 60 = 225.
            long before = activity.totalOutgoings;
            tap(button);
            assertEquals("Cancel", button.getText().toString());
            assertEquals(before + costs[i], activity.totalOutgoings);
        }
        assertTrue(activity.ownedLibrary && activity.sportsClubMember && activity.actingSchool && activity.activelyGigging);
        assertEquals(20 + 45 + 100 + 60, activity.libraryOutgoing + activity.sportsClubOutgoing + activity.actingSchoolOutgoing + activity.giggingOutgoing);
        // A reopened grid reads the flags again; cancelling removes the outgoing.
        grid = openShopping(activity);
        // The button is looked up again from the grid returned by the fresh openShopping call.
        TextView library = (TextView) ((ViewGroup) grid.getChildAt(6)).getChildAt(3);
        assertEquals("Cancel", library.getText().toString());
        tap(library);
        assertFalse(activity.ownedLibrary);
        assertEquals(0, activity.libraryOutgoing);
        // Cancelling takes only the library's 20 off the total: 225 − 20 = 205, and the button
        // goes back to showing its price.
        assertEquals(45 + 100 + 60, activity.totalOutgoings);
        assertEquals("£20 / month", library.getText().toString());
    }

    @Test
    public void foodPlanBecomesTheFoodOutgoingOnceMovedOut() {
        MainActivity activity = startGame("female", "Tessa Reed");
        openTile(activity, 0);
        assertEquals("Food Shopping", activity.educationLevelTv.getText().toString());
        assertEquals(10, activity.educationCoursesWrapper.getChildCount());
        assertTrue(texts(row(activity, 9)).contains("Family with 8 Children\n£870 / month"));
        moveOut(activity);
        tap(row(activity, 2));
        assertEquals(380, activity.foodCost);
        assertEquals(380, activity.totalOutgoings);
        assertEquals("Family with 1 Child", lastToast());
        assertTrue(texts(row(activity, 2)).contains("Current food shop"));
        assertFalse(texts(row(activity, 0)).contains("Current food shop"));
    }

    @Test
    public void foodIsRefusedAtHomeAndForTheCurrentPlan() {
        MainActivity activity = startGame("female", "Tessa Reed");
        openTile(activity, 0);
        tap(row(activity, 0));
        assertEquals("No Food Needed", activity.popupTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.popup.getVisibility());
        assertEquals(0, activity.foodCost);
        tap(activity.popupButtons.getChildAt(0));
        assertEquals(View.GONE, activity.popup.getVisibility());
        moveOut(activity);
        // The first tap buys plan 1 for 300. The second tap on the same row is refused with the
        // "Already have this food" popup, and the cost stays 300.
        tap(row(activity, 1));
        tap(row(activity, 1));
        assertEquals("Already have this food", activity.popupTitle.getText().toString());
        assertEquals(300, activity.foodCost);
    }

    @Test
    public void clothingAndPetsChoicesBecomeCurrentAndSetTheirCosts() {
        MainActivity activity = startGame("male", "Tyler Reed");
        openTile(activity, 1);
        assertEquals("Clothes", activity.educationLevelTv.getText().toString());
        assertEquals(4, activity.educationCoursesWrapper.getChildCount());
        assertEquals("Basic\nPlain clothes that do the job.\nCurrent\n", texts(row(activity, 0)));
        assertEquals("Designer\nLabels that turn heads.\n£300 / month\n", texts(row(activity, 2)));
        // Choosing Designer sets clothingCost to 300. The marker moves to row 2, and Basic shows
        // its price again as £0.
        tap(row(activity, 2));
        assertEquals(300, activity.clothingCost);
        assertEquals(300, activity.totalOutgoings);
        assertTrue(texts(row(activity, 2)).endsWith("Current\n"));
        assertTrue(texts(row(activity, 0)).endsWith("£0 / month\n"));

        // Pets add to petOutgoings rather than replacing clothing: 300 + 60 = 360 in
        // totalOutgoings.
        openTile(activity, 5);
        assertEquals("Pets", activity.educationLevelTv.getText().toString());
        assertEquals(5, activity.educationCoursesWrapper.getChildCount());
        assertEquals("Dog\nA loyal companion for walks.\n£60 / month\n", texts(row(activity, 3)));
        tap(row(activity, 3));
        assertEquals(60, activity.petOutgoings);
        assertEquals(300, activity.clothingCost);
        assertEquals(360, activity.totalOutgoings);
        assertTrue(texts(row(activity, 3)).endsWith("Current\n"));
        // Reopened lists mark the choice in use.
        openTile(activity, 1);
        assertTrue(texts(row(activity, 2)).endsWith("Current\n"));
    }

    /**
     * The buy or sell control is a row's last child, whatever the row holds before it. Its label
     * flips between "Buy" and "Sell".
     */
    private TextView buyButton(MainActivity activity, int i) {
        ViewGroup row = (ViewGroup) row(activity, i);
        return (TextView) row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void boughtCarSpeedsTheClockAndSellingRefundsIt() {
        MainActivity activity = startGame("male", "Tyler Reed");
        activity.qualificationsList.add(activity.getString(R.string.drivinglicense));
        activity.currentSalary = 2000;
        activity.UpdateCash();
        openTile(activity, 2);
        assertEquals("Cars", activity.educationLevelTv.getText().toString());
        assertEquals(3, activity.educationCoursesWrapper.getChildCount());
        assertTrue(texts(row(activity, 0)).startsWith("Hatchback\nInitial Cost: £8,000\nRunning cost: £150 / month\nDays pass 5% faster\nBuy"));
        // Buying takes the 8000 price out of cash, 10000 − 8000 = 2000, and puts the 150 running
        // cost into carCost and totalOutgoings.
        tap(buyButton(activity, 0));
        assertEquals(2000, activity.totalCash);
        assertEquals("Hatchback", activity.currentCar);
        assertEquals(150, activity.carCost);
        assertEquals(150, activity.totalOutgoings);
        assertEquals("Sell", buyButton(activity, 0).getText().toString());
        assertEquals("Buy", buyButton(activity, 1).getText().toString());
        // From the next day on, a day lasts 3000 - 5% = 2850 ms.
        int day = activity.dayNumber;
        // Idling in 50 ms steps, for at most 5 s, until the day changes brings the clock to just
        // past a day boundary. The next two waits then bound the new day length. After 2800 ms the
        // day has not yet changed, and by 2850 to 2900 ms it has, which matches a 2850 ms day.
        for (int i = 0; i < 100 && activity.dayNumber == day; i++) idleFor(50);
        idleFor(2800);
        assertEquals(day + 1, activity.dayNumber);
        idleFor(50);
        assertEquals(day + 2, activity.dayNumber);
        // Selling returns the full 8000 price, 2000 + 8000 = 10000. It also clears ownership, the
        // running cost and the speed bonus.
        tap(buyButton(activity, 0));
        assertEquals(10000, activity.totalCash);
        assertFalse(activity.ownedCar);
        assertEquals(0, activity.carCost);
        assertEquals(0, activity.carSpeed);
        assertEquals("Buy", buyButton(activity, 0).getText().toString());
    }

    @Test
    public void vehiclesNeedLicenceProfitAndCashAndOneOfEachType() {
        MainActivity activity = startGame("male", "Tyler Reed");
        openTile(activity, 2);
        tap(buyButton(activity, 0));
        assertEquals("You need a drivers license to buy a car.", lastToast());
        activity.qualificationsList.add(activity.getString(R.string.drivinglicense));
        tap(buyButton(activity, 0));
        assertEquals("You don't have enough monthly profit to cover this car.", lastToast());
        activity.currentSalary = 2000;
        activity.UpdateCash();
        tap(buyButton(activity, 1));
        assertEquals("You don't have enough cash to buy this car.", lastToast());
        tap(buyButton(activity, 0));
        tap(buyButton(activity, 1));
        assertEquals("You already own a car, please sell it first before buying another", lastToast());
        assertEquals("Hatchback", activity.currentCar);

        // Planes are gated by a pilot's licence, which the character lacks, so nothing is bought.
        openTile(activity, 4);
        assertEquals(2, activity.educationCoursesWrapper.getChildCount());
        tap(buyButton(activity, 0));
        assertEquals("You need a Pilots License to purchase a plane.", lastToast());
        assertFalse(activity.ownedPlane);

        // Boats need no licence.
        activity.totalCash = 10000;
        openTile(activity, 3);
        assertEquals(2, activity.educationCoursesWrapper.getChildCount());
        tap(buyButton(activity, 0));
        assertEquals("Dinghy", activity.currentBoat);
        // The totals combine both vehicles: the boat's 80 plus the car's 150 running cost, and 150
        // speed from each.
        assertEquals(80 + 150, activity.totalOutgoings);
        assertEquals(150 + 150, activity.carSpeed + activity.boatSpeed);
    }

    /**
     * withText finds the skill's name label; callers tap its parent view to open that skill.
     */
    private TextView skillRow(MainActivity activity, String name) {
        return withText(activity.educationCoursesWrapper, name);
    }

    @Test
    public void skillActivityCountsDownThenAddsExpAndLevel() {
        MainActivity activity = startGame("male", "Tyler Reed");
        tap(activity, R.id.navSkills);
        assertEquals("Skills", activity.educationLevelTv.getText().toString());
        assertEquals(7, activity.educationCoursesWrapper.getChildCount());
        assertEquals("Programming\nLevel 1\n", texts(row(activity, 0)));
        assertEquals("Fishing\nLevel 1\n", texts(row(activity, 6)));
        activity.skillsManager.skillExps.set(0, "15");
        tap((View) skillRow(activity, "Programming").getParent());
        assertEquals("Level 1", activity.educationTooltipTv.getText().toString());
        assertEquals(7, activity.educationCoursesWrapper.getChildCount());
        assertTrue(texts(row(activity, 0)).startsWith("Practice\nPractice Programming, learn some skills\n"));
        tap(row(activity, 0));
        idleFor(1000);
        assertTrue(texts(row(activity, 0)).contains("seconds remaining"));
        idleFor(10000);
        assertEquals("20", activity.skillsManager.skillExps.get(0));
        assertEquals(2, activity.skillsManager.GetSkillLevel("Programming"));
        assertEquals("You have completed your Programming activity: Practice.", lastToast());
        assertFalse(texts(row(activity, 0)).contains("seconds remaining"));
        assertEquals(10000, activity.totalCash);
        tap(activity, R.id.navSkills);
        assertEquals("Programming\nLevel 2\n", texts(row(activity, 0)));
    }

    @Test
    public void lockedBusyAndPaidSkillActivities() {
        MainActivity activity = startGame("male", "Tyler Reed");
        tap(activity, R.id.navSkills);
        tap((View) skillRow(activity, "Piano").getParent());
        tap(row(activity, 5));
        assertEquals("You need Level 15 in Piano to do this activity.", lastToast());
        activity.skillsManager.skillExps.set(4, "757535");
        tap(row(activity, 5));
        tap(row(activity, 0));
        assertEquals("You are already doing an activity, so please wait until it is finished.", lastToast());
        tap(activity, R.id.navSkills);
        tap((View) skillRow(activity, "Guitar").getParent());
        assertEquals("You are already doing an activity, so please wait until it is finished.", lastToast());
        // After 181 s the paid activity has finished. It added 15000 experience (757535 to 772535)
        // and between 8000 and 10000 cash. The completion toast and cashTv both show the amounts
        // formatted by FormatCash.
        idleFor(181000);
        assertEquals("772535", activity.skillsManager.skillExps.get(4));
        long earned = activity.totalCash - 10000;
        assertTrue(earned >= 8000 && earned <= 10000);
        assertEquals("You have completed your Piano activity: Write a Movie Soundtrack. You earned a total of £" + activity.FormatCash(earned), lastToast());
        assertEquals("£" + activity.FormatCash(activity.totalCash), activity.cashTv.getText().toString());
    }

    private MainActivity startSalon(String gender) {
        // The Picasso provider is registered under the app's authority before the game starts, so
        // that image loading for the salon has it in place.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "uk.lansadex.lifesimulatorpro.com.squareup.picasso");
        MainActivity activity = startGame(gender, "Sam Reed");
        SalonManager salon = activity.salonManager;
        // The wait target is the number of source items in the lists compared by sizeOfLast: male
        // pants plus facial hair, or female pants only.
        int expected = gender.equals("male") ? salon.malePants.size() + salon.maleFacialHair.size() : salon.femalePants.size();
        // Each round sleeps 50 ms of real time and then runs the main looper. The loop allows at
        // most 600 rounds (about 30 s) for the bitmap lists to reach the target, and the assert
        // below fails the test if they do not.
        for (int i = 0; i < 600 && sizeOfLast(salon, gender) < expected; i++) {
            sleep(50);
            idle();
        }
        assertEquals(expected, sizeOfLast(salon, gender));
        idle();
        tap(activity, R.id.navSalon);
        // After opening the salon, up to 250 rounds of 20 ms real sleep plus 50 ms looper time are
        // allowed for the background image to appear.
        for (int i = 0; i < 250 && salon.bg.getDrawable() == null; i++) {
            sleep(20);
            idleFor(50);
        }
        return activity;
    }

    /**
     * The loaded-bitmap counts for a gender, summed the same way as the expected total in
     * startSalon.
     */
    private int sizeOfLast(SalonManager salon, String gender) {
        return gender.equals("male") ? salon.malePantsBitmaps.size() + salon.maleFacialHairBitmaps.size() : salon.femalePantsBitmaps.size();
    }

    /**
     * An interrupt is rethrown as an AssertionError, so the waiting loop stops and the test fails
     * instead of going on.
     */
    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void salonShowsTheAvatarAndAChoiceChangesItsLayer() {
        MainActivity activity = startSalon("male");
        SalonManager salon = activity.salonManager;
        assertEquals(View.VISIBLE, salon.salon.getVisibility());
        assertNotNull(salon.bg.getDrawable());
        ImageView hair = (ImageView) salon.salonAvatar.getChildAt(4);
        assertNotNull(((ImageView) salon.salonAvatar.getChildAt(0)).getDrawable());
        assertNull(((ImageView) salon.salonAvatar.getChildAt(3)).getDrawable());
        tap(salon.salonCategories.getChildAt(1));
        assertEquals(1f, salon.salonCategories.getChildAt(1).getAlpha(), 0);
        assertEquals(0.2f, salon.salonCategories.getChildAt(0).getAlpha(), 0);
        assertEquals(salon.maleHairStyles.size(), salon.salonChoices.getChildCount());
        ViewGroup choice = (ViewGroup) salon.salonChoices.getChildAt(3);
        assertNotNull(((ImageView) choice.getChildAt(1)).getDrawable());
        android.graphics.drawable.Drawable before = hair.getDrawable();
        tap(choice);
        assertEquals(3, salon.hairstyle);
        assertNotSame(before, hair.getDrawable());
        // Facial hair: its first choice is none, which clears the layer.
        tap(salon.salonCategories.getChildAt(4));
        assertEquals(salon.maleFacialHair.size(), salon.salonChoices.getChildCount());
        tap(salon.salonChoices.getChildAt(2));
        assertEquals(2, salon.facialHair);
        assertNotNull(((ImageView) salon.salonAvatar.getChildAt(3)).getDrawable());
        tap(salon.salonChoices.getChildAt(0));
        assertNull(((ImageView) salon.salonAvatar.getChildAt(3)).getDrawable());
    }

    @Test
    public void femaleSalonRefusesFacialHair() {
        MainActivity activity = startSalon("female");
        SalonManager salon = activity.salonManager;
        tap(salon.salonCategories.getChildAt(2));
        assertEquals(salon.femaleTops.size(), salon.salonChoices.getChildCount());
        tap(salon.salonCategories.getChildAt(4));
        assertEquals("Not available on female characters", lastToast());
        assertEquals(1f, salon.salonCategories.getChildAt(2).getAlpha(), 0);
        assertEquals(salon.femaleTops.size(), salon.salonChoices.getChildCount());
    }
}
