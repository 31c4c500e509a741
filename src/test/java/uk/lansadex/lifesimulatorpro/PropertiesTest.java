/*
 * Exercises the properties screen end to end. Each test starts a game and drives it through taps
 * on views and popup buttons using the GameTest helpers, then checks the MainActivity fields and
 * the on-screen text that result. The helpers find views by child position, so they depend on the
 * order in which the properties manager builds its layouts. Tests sometimes set cash, salary or
 * rental income directly on the activity, and they call UpdateCash after changing salary or income
 * and before any tap that tests affordability.
 */
package uk.lansadex.lifesimulatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

/**
 * Homes and rental investments, driven from the Properties button of the main screen.
 */
public class PropertiesTest extends GameTest {

    /**
     * Every caller starts from the same female player with no home and no children, so row indexes
     * and the info text always begin from that state.
     */
    private MainActivity openProperties() {
        MainActivity activity = startGame("female", "Tessa Reed");
        tap(activity, R.id.navProperties);
        return activity;
    }

    /**
     * The summary text is the second child of the screen's first LinearLayout. It holds the
     * bedroom requirement and the current-home line, separated by a newline.
     */
    private String info(MainActivity activity) {
        return ((TextView) ((LinearLayout) activity.propertiesManager.propertiesScreen.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private View row(MainActivity activity, int i) {
        return activity.propertiesManager.propertyList.getChildAt(i);
    }

    /**
     * Returns null when the shared popup is hidden, so a test can assert that a popup closed or
     * never opened with assertEquals(null, ...).
     */
    private String popupTitle(MainActivity activity) {
        View popup = activity.findViewById(R.id.popup);
        return popup.getVisibility() == View.VISIBLE ? ((TextView) activity.findViewById(R.id.popupTitle)).getText().toString() : null;
    }

    /**
     * Matches the exact label among the popup's buttons and fails with that label in the message
     * when it is absent. A renamed or hidden button therefore fails clearly instead of passing
     * null to tap.
     */
    private void popupButton(MainActivity activity, String text) {
        TextView button = withText(activity.findViewById(R.id.popupButtons), text);
        assertNotNull("popup button " + text, button);
        tap(button);
    }

    /** Opens property row i, then its Rent or Purchase button. */
    private void choose(MainActivity activity, int i, String button) {
        // Tapping the nav button first redraws the property list, so row i exists even after the
        // test has moved to the rentals list or another screen.
        tap(activity, R.id.navProperties);
        tap(row(activity, i));
        popupButton(activity, button);
    }

    /** Buys rental i from the rentals list. */
    private void buyRental(MainActivity activity, int i) {
        tap(activity, R.id.navProperties);
        // The first property button opens the rentals list, whose rows are placed in
        // educationCoursesWrapper, a container shared with other list screens.
        tap(activity.propertiesManager.propertyButtons.getChildAt(0));
        tap(activity.educationCoursesWrapper.getChildAt(i));
        popupButton(activity, "Purchase Property");
    }

    @Test
    public void screenShowsBedroomsNeededCurrentHomeAndOneRowPerProperty() {
        MainActivity activity = openProperties();
        assertTrue(activity.propertiesManager.propertiesScreen.isShown());
        // With no children at home the minimum is 1 bedroom, and with nothing rented or owned the
        // second line reports no property.
        assertEquals("You need a property with a minimum of 1 bedrooms.\nYou don't currently own a property.", info(activity));
        assertEquals(4, activity.propertiesManager.propertyList.getChildCount());
        for (int i = 0; i < 4; i++) {
            RelativeLayout row = (RelativeLayout) row(activity, i);
            assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
            // Each row is a RelativeLayout holding, in order, an image, the name taken from
            // activity.propertyList, the sale price and the rent price.
            assertEquals(activity.propertyList.get(i), ((TextView) row.getChildAt(1)).getText().toString());
        }
        assertEquals("Sale Price: £250,000", ((TextView) ((RelativeLayout) row(activity, 3)).getChildAt(2)).getText().toString());
        assertEquals("Rent Price: £1,200 / month", ((TextView) ((RelativeLayout) row(activity, 3)).getChildAt(3)).getText().toString());
    }

    @Test
    public void bedroomsNeededCountHalfTheChildrenAtHomePlusOne() {
        MainActivity activity = startGame("female", "Tessa Reed");
        // Three of the four children live at home, so half of them plus one, using integer
        // division, gives 3 / 2 + 1 = 2 bedrooms.
        activity.childrenLivingAtHome.addAll(Arrays.asList("true", "true", "true", "false"));
        tap(activity, R.id.navProperties);
        assertEquals(2, activity.bedroomsNeeded);
        assertTrue(info(activity).startsWith("You need a property with a minimum of 2 bedrooms."));
        activity.childrenLivingAtHome.set(3, "true");
        // With all four children at home, tapping the rentals button also recomputes the value,
        // without reopening the screen: 4 / 2 + 1 = 3.
        tap(activity.propertiesManager.propertyButtons.getChildAt(0));
        assertEquals(3, activity.bedroomsNeeded);
    }

    @Test
    public void rowOpensPropertyPopupWithPurchaseRentAndClose() {
        MainActivity activity = openProperties();
        tap(row(activity, 1));
        assertEquals("One Bed Flat", popupTitle(activity));
        assertEquals("Property Value: £90,000\nRent: £550 / month\nMortgage Rate: £450 / month\nUtility Bills: £100 / month",
                ((TextView) activity.findViewById(R.id.popupMessage)).getText().toString());
        // The expected string ends every button label with a newline, including the last one,
        // Close.
        assertEquals("Purchase Property\nRent Property\nClose\n", texts(activity.findViewById(R.id.popupButtons)));
        popupButton(activity, "Close");
        assertEquals(null, popupTitle(activity));
    }

    @Test
    public void rentNeedsIncomeThenRentsAndMovesOut() {
        MainActivity activity = openProperties();
        choose(activity, 0, "Rent Property");
        // A new player has no income, so even the cheapest rent is refused with the profitTooLow
        // popup and currentProperty stays empty.
        assertEquals(activity.getString(R.string.profitTooLow), popupTitle(activity));
        assertEquals("", activity.currentProperty);

        // Owning the first rental gives £650 a month of income, which is enough for the studio's
        // £400 rent.
        buyRental(activity, 0);
        choose(activity, 0, "Rent Property");
        assertEquals("You are now renting Studio Flat", lastToast());
        assertEquals("First Move", popupTitle(activity));
        assertEquals(activity.getString(R.string.living_alone), activity.livingStatus);
        assertEquals(activity.livingStatus, activity.homeInfo_living.getText().toString());
        assertEquals("Studio Flat", activity.currentProperty);
        // Renting gives outgoings of four charges: the studio's 400 rent plus 80, 40 and 40, which
        // totals 560.
        assertEquals(400 + 80 + 40 + 40, activity.totalOutgoings);
        assertFalse(activity.ownedHouse);
        assertTrue(info(activity).endsWith("Current Property: Studio Flat"));

        popupButton(activity, "Close");
        // Trying to rent the property already rented is refused with the currentProperty toast.
        choose(activity, 0, "Rent Property");
        assertEquals(activity.getString(R.string.currentProperty), lastToast());
    }

    @Test
    public void rentRulesCheaperRentAndOwnedHomeWarning() {
        MainActivity activity = openProperties();
        // £2,000 of rental income covers renting row 2, which sets rentMoney to 800.
        activity.totalRentalIncome = 2000;
        activity.UpdateCash();
        choose(activity, 2, "Rent Property");
        assertEquals(800, activity.rentMoney);
        popupButton(activity, "Close");
        // Income no longer covers a move, but a cheaper rent is still allowed; a dearer one is not.
        activity.totalRentalIncome = 0;
        activity.UpdateCash();
        choose(activity, 3, "Rent Property");
        assertEquals(activity.getString(R.string.profitTooLow), popupTitle(activity));
        popupButton(activity, "Close");
        choose(activity, 0, "Rent Property");
        assertEquals("Studio Flat", activity.currentProperty);
        assertEquals(400, activity.rentMoney);

        // With an owned home the warning comes first; Sell First leaves everything as it was.
        activity.totalCash = 100000;
        activity.totalRentalIncome = 3000;
        activity.UpdateCash();
        choose(activity, 1, "Purchase Property");
        // Paying cash for the One Bed Flat sets ownedHouse, so the next rent attempt shows the
        // rentAnyway warning before anything changes.
        popupButton(activity, "Pay Cash (£90,000)");
        choose(activity, 0, "Rent Property");
        assertEquals(activity.getString(R.string.rentAnyway), popupTitle(activity));
        popupButton(activity, activity.getString(R.string.sellFirst));
        assertTrue(activity.ownedHouse);
        choose(activity, 0, "Rent Property");
        // Rent Anyway gives up the owned home, so ownedHouse goes false and the rent becomes the
        // studio's 400.
        popupButton(activity, activity.getString(R.string.rentAnyway));
        assertEquals("Studio Flat", activity.currentProperty);
        assertFalse(activity.ownedHouse);
        assertEquals(400, activity.rentMoney);
    }

    @Test
    public void buyOutrightNeedsCashAndIncomeThenOwnsAndRefusesASecond() {
        MainActivity activity = openProperties();
        choose(activity, 0, "Purchase Property");
        assertEquals("Buy Property", popupTitle(activity));
        // The studio costs £60,000, which is more than the starting cash, so the purchase is
        // refused with the noCashToPurchaseOutright toast.
        popupButton(activity, "Pay Cash (£60,000)");
        assertEquals(activity.getString(R.string.noCashToPurchaseOutright), lastToast());
        activity.totalCash = 70000;
        popupButton(activity, "Pay Cash (£60,000)");
        // With £70,000 the cash check passes, but with no salary the monthly outgoings check fails
        // and nothing is bought.
        assertEquals(activity.getString(R.string.cannotAffordOutgoings), lastToast());
        assertFalse(activity.ownedHouse);

        activity.currentSalary = 1500;
        activity.UpdateCash();
        popupButton(activity, "Pay Cash (£60,000)");
        assertEquals("You bought Studio Flat", lastToast());
        assertEquals("First Move", popupTitle(activity));
        // 70,000 − 60,000 leaves 10,000.
        assertEquals(10000, activity.totalCash);
        assertTrue(activity.ownedHouse);
        assertEquals(60000, activity.currentPropertyValue);
        // An owned home has no rent, so its outgoings are three charges totalling 140, against 560
        // when renting the same flat.
        assertEquals(80 + 30 + 30, activity.totalOutgoings);
        assertEquals(0, activity.mortgageValue);
        assertTrue(info(activity).endsWith("Current Property: Studio Flat"));

        popupButton(activity, "Close");
        choose(activity, 1, "Purchase Property");
        // Buying while a home is owned opens the Already own house popup, and its Sell Home button
        // leads on to the sell popup.
        assertEquals("Already own house", popupTitle(activity));
        popupButton(activity, "Sell Home");
        assertEquals(activity.getString(R.string.sellPropertyPopupTitle), popupTitle(activity));
    }

    @Test
    public void mortgageNeedsDepositAndIncomeThenSellingPaysItOff() {
        MainActivity activity = openProperties();
        choose(activity, 1, "Purchase Property");
        // The deposit is 10% of the £90,000 price, which is £9,000, and the remaining £81,000
        // becomes the mortgage.
        popupButton(activity, "Mortgage (£9,000 deposit)");
        // The starting cash covers the deposit here, so this refusal comes from outgoings, because
        // there is no salary yet.
        assertEquals(activity.getString(R.string.cannotAffordOutgoings), lastToast());
        activity.totalCash = 8000;
        activity.currentSalary = 5000;
        activity.UpdateCash();
        popupButton(activity, "Mortgage (£9,000 deposit)");
        // With a £5,000 salary the outgoings pass, but £8,000 is less than the £9,000 deposit.
        assertEquals(activity.getString(R.string.noCashForDeposit), lastToast());
        activity.totalCash = 10000;
        popupButton(activity, "Mortgage (£9,000 deposit)");
        assertEquals("You bought One Bed Flat", lastToast());
        // 10,000 − 9,000 leaves 1,000. Outgoings are the 450 mortgage payment, 100 of bills, 35
        // and 30, which totals 615.
        assertEquals(1000, activity.totalCash);
        assertEquals(81000, activity.mortgageValue);
        assertEquals(450, activity.mortgagePayment);
        assertEquals(450 + 100 + 35 + 30, activity.totalOutgoings);
        assertTrue(activity.ownedHouse);

        passMonth(activity);
        // One month's £450 payment lowers the balance from 81,000 to 80,550.
        assertEquals(80550, activity.mortgageValue);

        popupButton(activity, "Close");
        long cash = activity.totalCash;
        // The second property button is Sell Home. Its Yes pays the property value less the
        // remaining mortgage, 90,000 − 80,550 = 9,450, and clears the mortgage and all outgoings.
        tap(activity.propertiesManager.propertyButtons.getChildAt(1));
        popupButton(activity, "Yes");
        assertEquals(cash + 90000 - 80550, activity.totalCash);
        assertEquals(0, activity.mortgageValue);
        assertEquals(0, activity.totalOutgoings);
        // With nothing owned, a new purchase opens Buy Property again rather than Already own
        // house.
        choose(activity, 0, "Purchase Property");
        assertEquals("Buy Property", popupTitle(activity));
    }

    @Test
    public void sellHomeNeedsAnOwnedHomeThenReturnsValueAndLeavesHomeless() {
        MainActivity activity = openProperties();
        // Sell Home with nothing owned opens the sellPropertyNoProperty popup instead of a
        // confirmation.
        tap(activity.propertiesManager.propertyButtons.getChildAt(1));
        assertEquals(activity.getString(R.string.sellPropertyNoProperty), popupTitle(activity));
        popupButton(activity, "Close");

        activity.totalCash = 60000;
        activity.currentSalary = 1500;
        activity.UpdateCash();
        choose(activity, 0, "Purchase Property");
        popupButton(activity, "Pay Cash (£60,000)");
        // Closes the First Move popup that follows the purchase, so the Sell Home tap reaches the
        // sell confirmation.
        popupButton(activity, "Close");
        tap(activity.propertiesManager.propertyButtons.getChildAt(1));
        popupButton(activity, "Yes");
        // Cash goes 60,000 → 0 → 60,000. The whole value comes back because there is no mortgage
        // to repay.
        assertEquals(60000, activity.totalCash);
        assertFalse(activity.ownedHouse);
        assertEquals("", activity.currentProperty);
        assertEquals(0, activity.totalOutgoings);
        assertEquals(activity.getString(R.string.living_homeless), activity.homeInfo_living.getText().toString());
        assertTrue(info(activity).endsWith("You don't currently own a property."));

        // A renter has no home to sell; renting ends homelessness without a First Move.
        choose(activity, 0, "Rent Property");
        assertEquals(null, popupTitle(activity));
        assertEquals(activity.getString(R.string.living_alone), activity.livingStatus);
        // Renting does not count as owning, so Sell Home still reports no property.
        tap(activity.propertiesManager.propertyButtons.getChildAt(1));
        assertEquals(activity.getString(R.string.sellPropertyNoProperty), popupTitle(activity));
    }

    @Test
    public void rentalsAreListedBoughtPaidMonthlyAndSold() {
        MainActivity activity = openProperties();
        // The rentals list reuses educationLevelTv as its heading and educationCoursesWrapper for
        // its three rows.
        tap(activity.propertiesManager.propertyButtons.getChildAt(0));
        assertEquals("Rental Properties", activity.educationLevelTv.getText().toString());
        assertEquals(3, activity.educationCoursesWrapper.getChildCount());
        assertTrue(texts(activity.educationCoursesWrapper).startsWith("Studio Let\nSale Price: £9,000\nRent Income: £650 / month\n"));

        // The third rental costs more than the starting £10,000, so it is refused and cash stays
        // at 10,000.
        tap(activity.educationCoursesWrapper.getChildAt(2));
        popupButton(activity, "Purchase Property");
        assertEquals("You don't have enough cash.", lastToast());
        assertEquals(10000, activity.totalCash);

        tap(activity.educationCoursesWrapper.getChildAt(0));
        assertEquals("Studio Let", popupTitle(activity));
        // Studio Let costs £9,000, so 10,000 − 9,000 leaves 1,000, and its £650 becomes
        // totalRentalIncome.
        popupButton(activity, "Purchase Property");
        assertEquals(1000, activity.totalCash);
        assertEquals(650, activity.totalRentalIncome);
        // rentalPropertiesOwned is indexed by position in the rentals list, so entry 0 is Studio
        // Let.
        assertEquals(Boolean.TRUE, activity.rentalPropertiesOwned.get(0));
        tap(activity, R.id.navFinances);
        assertNotNull(withText(activity.socialManager.financesScreen, "Rental Income: £650 / month"));
        passMonth(activity);
        // A month adds the £650 rent income: 1,000 + 650 = 1,650.
        assertEquals(1650, activity.totalCash);

        tap(activity, R.id.navProperties);
        tap(activity.propertiesManager.propertyButtons.getChildAt(0));
        tap(activity.educationCoursesWrapper.getChildAt(0));
        popupButton(activity, "Sell Property");
        assertEquals("Rental Property Sold", lastToast());
        // Selling returns the £9,000 price, 1,650 + 9,000 = 10,650, and incomings drop back to 0.
        assertEquals(10650, activity.totalCash);
        assertEquals(0, activity.totalIncomings);
        assertEquals(Boolean.FALSE, activity.rentalPropertiesOwned.get(0));
    }
}
