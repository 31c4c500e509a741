/*
 * Runs the housing screens of the game: it lists homes to rent or buy, handles renting, outright
 * purchase, mortgage purchase and sale of the player's home, and lets the player buy or sell
 * rental properties for monthly income. All game state lives on the MainActivity passed to the
 * constructor. The methods read its parallel lists by a shared index and write the player's
 * housing fields (current property, rent, mortgage, bills, bedrooms, living status) directly.
 * UpdateProperties depends on OpenProperties having inflated the screen first. Each home action
 * shows a popup through the activity and wires listeners on its buttons; on success it calls
 * UpdateCash and rewrites the info text.
 */
package uk.lansadex.lifesimulatorpro;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Collections;

public class PropertiesManager {
    /**
     * Read by OpenProperties: while it is false, the property rows are filled from the activity's
     * lists.
     */
    boolean generatedProperties = false;
    ScrollView propertiesScreen; // The properties screen (scroll view)
    LinearLayout propertyButtons; // All the buttons on the properties page
    /**
     * Not the same as activity.propertyList, which holds the property names; the rows in this
     * layout are matched to that list by index.
     */
    LinearLayout propertyList; // All the properties to rent or buy

    /**
     * Holds the game state; this class reads and writes its fields directly rather than keeping
     * its own copies.
     */
    MainActivity activity;

    /**
     * Only stores the activity; the views are looked up on the first OpenProperties call.
     */
    public PropertiesManager(MainActivity activity) {
        this.activity = activity;
    }

    public void OpenProperties() {
        // Create the properties screen
        if (propertiesScreen == null) {
            // A ViewStub can be inflated just once and leaves the layout afterwards, so the null
            // check on propertiesScreen limits this lookup to the first call.
            ViewStub stub = activity.findViewById(R.id.propertiesStub);
            propertiesScreen = (ScrollView) stub.inflate();
            propertyButtons = propertiesScreen.findViewById(R.id.propertyButtons);
            propertyList = propertiesScreen.findViewById(R.id.propertyList);
        }

        // Set bedrooms needed
        if (!activity.childrenLivingAtHome.isEmpty()) {
            // Counts children flagged with the string "true", two per bedroom using integer
            // division, plus one: 0 or 1 child gives 1, 3 give 2, 4 give 3.
            activity.bedroomsNeeded = Collections.frequency(activity.childrenLivingAtHome, "true") / 2 + 1;
        } else {
            activity.bedroomsNeeded = 1;
        }

        // The previous screen is hidden and the new one recorded in the shared currentView, which
        // the next screen switch hides in turn.
        activity.HideView(activity.currentView);
        activity.currentView = propertiesScreen;
        activity.ShowView(activity.currentView);

        // Assumes the scroll view's single child is a LinearLayout whose second child is the info
        // text.
        LinearLayout mainProperties = (LinearLayout) propertiesScreen.getChildAt(0);
        String currentProperty = "You don't currently own a property.";
        if (!activity.currentProperty.isEmpty()) {
            currentProperty = "Current Property: " + activity.currentProperty;
        }
        TextView info = (TextView) mainProperties.getChildAt(1);
        // With bedroomsNeeded 2 and no property this shows the two-bedroom minimum, then "You
        // don't currently own a property." on a second line.
        info.setText("You need a property with a minimum of " + activity.bedroomsNeeded + " bedrooms.\n" + currentProperty);

        // Setup buttons
        propertyButtons.getChildAt(0).setOnClickListener(v -> OpenRentals());
        propertyButtons.getChildAt(1).setOnClickListener(v -> SellProperty());
        if (!generatedProperties) {
            GenerateProperties(mainProperties);
        }
    }

    /**
     * Fills pre-built rows of the propertyList layout in order. The layout must have at least as
     * many RelativeLayout children as activity.propertyList has names, each laid out as image,
     * name, sale price, rent.
     */
    private void GenerateProperties(LinearLayout mainProperties) {
        for (int i = 0; i < activity.propertyList.size(); i++) {
            RelativeLayout property = (RelativeLayout) propertyList.getChildAt(i);

            ImageView image = (ImageView) property.getChildAt(0);
            // propertyImages, propertyValues and propertyRentCosts run parallel to propertyList,
            // so index i picks the same home in each.
            image.setImageDrawable(activity.GetImage(activity.propertyImages.get(i)));

            TextView name = (TextView) property.getChildAt(1);
            name.setText(activity.propertyList.get(i));

            TextView price = (TextView) property.getChildAt(2);
            price.setText("Sale Price: £" + activity.FormatCash(activity.propertyValues.get(i)));

            TextView rent = (TextView) property.getChildAt(3);
            rent.setText("Rent Price: £" + activity.FormatCash(activity.propertyRentCosts.get(i)) + " / month");

            // A copy is needed because the lambda can capture only an effectively final local, and
            // i changes each iteration.
            int index = i;
            property.setOnClickListener(v -> ViewProperty(index));
        }
    }

    /**
     * Rewrites only the info text. bedroomsNeeded is shown as last computed, not recalculated, and
     * propertiesScreen must already exist.
     */
    private void UpdateProperties() {
        LinearLayout mainProperties = (LinearLayout) propertiesScreen.getChildAt(0);
        String currentProperty = "You don't currently own a property.";
        if (!activity.currentProperty.isEmpty()) {
            currentProperty = "Current Property: " + activity.currentProperty;
        }
        TextView info = (TextView) mainProperties.getChildAt(1);
        info.setText("You need a property with a minimum of " + activity.bedroomsNeeded + " bedrooms.\n" + currentProperty);
    }

    /**
     * Shows the detail popup for home i from the same parallel lists, then passes the choice by
     * name to PurchaseProperty or RentProperty, which turn the name back into an index.
     */
    public void ViewProperty(int i) {
        String price = activity.FormatCash(activity.propertyValues.get(i));
        String rent = activity.getString(R.string.propertyRentPriceStr, activity.FormatCash(activity.propertyRentCosts.get(i)));
        String mortgagePayment = activity.FormatCash(activity.propertyMortgageValues.get(i));
        String gasElectric = activity.FormatCash(activity.propertyGasElectricCost.get(i));
        activity.ShowPopup(activity.propertyList.get(i), "Property Value: £" + price + "\n" +
                rent + "\n" +
                "Mortgage Rate: £" + mortgagePayment + " / month\n" +
                "Utility Bills: £" + gasElectric + " / month", activity.GetImage(activity.propertyImages.get(i)));
        TextView purchaseBtn = activity.AddPopupButton("Purchase Property", "blue", false);
        TextView rentBtn = activity.AddPopupButton("Rent Property", "pink", true);
        TextView closeBtn = activity.AddPopupButton("Close", "red", true);
        closeBtn.setOnClickListener(v -> activity.ClosePopup());
        purchaseBtn.setOnClickListener(v -> {
            // The detail popup is closed before the follow-up runs, since the purchase and rent
            // paths open popups or toasts of their own.
            activity.ClosePopup();
            PurchaseProperty(activity.propertyList.get(i));
        });
        rentBtn.setOnClickListener(v -> {
            activity.ClosePopup();
            RentProperty(activity.propertyList.get(i));
        });
    }

    /**
     * propertyName must be in activity.propertyList; otherwise indexOf gives -1 and the list
     * lookups throw. Renting the home already lived in is refused with a toast before anything
     * else.
     */
    public void RentProperty(String propertyName) {
        if (activity.currentProperty.equals(propertyName)) {
            activity.ShowToast(activity.getString(R.string.currentProperty));
            return;
        }
        // Already own a house: warn before renting
        if (activity.ownedHouse && !activity.currentProperty.isEmpty()) {
            activity.ShowPopup(
                    activity.getString(R.string.rentAnyway),
                    activity.getString(R.string.sellPropertyFirst),
                    null);
            TextView rentAnywayBtn = activity.AddPopupButton(activity.getString(R.string.rentAnyway), "blue", false);
            // The Sell first button only closes the popup; it does not call SellProperty.
            activity.AddPopupButton(activity.getString(R.string.sellFirst), "red", true).setOnClickListener(v -> activity.ClosePopup());
            rentAnywayBtn.setOnClickListener(v -> {
                activity.ClosePopup();
                int i = activity.propertyList.indexOf(propertyName);
                // If leftover income can't cover the new outgoings, say no
                long cashLeftover = activity.totalIncomings - activity.totalOutgoings;
                // The fixed 80 matches the water and internet costs of 40 each assigned below.
                // Example: incomings 2000 and outgoings 1500 leave 500, while rent 400 plus
                // utilities 100 plus 80 is 580, so this check fails.
                long expectedOutgoings = activity.propertyRentCosts.get(i) + activity.propertyGasElectricCost.get(i) + 80;
                if (cashLeftover < expectedOutgoings) {
                    // Still allowed if the new rent is cheaper than the current rent
                    if (activity.rentMoney <= activity.propertyRentCosts.get(i)) {
                        activity.TwoButtonPopup(activity.getString(R.string.profitTooLow));
                        return;
                    }
                }
                activity.ShowToast(activity.getString(R.string.nowRenting, propertyName));
                activity.currentProperty = propertyName;
                // These assignments replace the player's housing costs. ownedHouse becomes false,
                // so SellProperty will then report nothing to sell.
                activity.rentMoney = activity.propertyRentCosts.get(i);
                activity.gasElectricCost = activity.propertyGasElectricCost.get(i);
                activity.waterCost = 40;
                activity.internetCost = 40;
                activity.numberOfBedrooms = activity.propertyBedrooms.get(i);
                activity.ownedHouse = false;
                // If you lived with parents or homelessly, now living independently
                if (activity.livingStatus.equals(activity.getString(R.string.living_with_parents))) {
                    activity.SingleButtonPopup("First Move");
                    activity.livingStatus = activity.getString(R.string.living_alone);
                    activity.homeInfo_living.setText(activity.livingStatus);
                }
                if (activity.livingStatus.equals(activity.getString(R.string.living_homeless))) {
                    activity.livingStatus = activity.getString(R.string.living_alone);
                    activity.homeInfo_living.setText(activity.livingStatus);
                }
                // UpdateProperties then rewrites the info line to name the new current property.
                activity.UpdateCash();
                UpdateProperties();
            });
        } else {
            // Same checks and updates as the Rent anyway listener, run immediately because there
            // is no owned home to confirm leaving.
            int i = activity.propertyList.indexOf(propertyName);
            // If leftover income can't cover the new outgoings, say no
            long cashLeftover = activity.totalIncomings - activity.totalOutgoings;
            long expectedOutgoings = activity.propertyRentCosts.get(i) + activity.propertyGasElectricCost.get(i) + 80;
            if (cashLeftover < expectedOutgoings) {
                // Still allowed if the new rent is cheaper than the current rent
                if (activity.rentMoney <= activity.propertyRentCosts.get(i)) {
                    activity.TwoButtonPopup(activity.getString(R.string.profitTooLow));
                    return;
                }
            }
            activity.ShowToast(activity.getString(R.string.nowRenting, propertyName));
            activity.currentProperty = propertyName;
            activity.rentMoney = activity.propertyRentCosts.get(i);
            activity.gasElectricCost = activity.propertyGasElectricCost.get(i);
            activity.waterCost = 40;
            activity.internetCost = 40;
            activity.numberOfBedrooms = activity.propertyBedrooms.get(i);
            activity.ownedHouse = false;
            // If you lived with parents or homelessly, now living independently
            if (activity.livingStatus.equals(activity.getString(R.string.living_with_parents))) {
                activity.SingleButtonPopup("First Move");
                activity.livingStatus = activity.getString(R.string.living_alone);
                activity.homeInfo_living.setText(activity.livingStatus);
            }
            if (activity.livingStatus.equals(activity.getString(R.string.living_homeless))) {
                activity.livingStatus = activity.getString(R.string.living_alone);
                activity.homeInfo_living.setText(activity.livingStatus);
            }
            activity.UpdateCash();
            UpdateProperties();
        }
    }

    /**
     * Looks up every figure for the named home and hands them to SelectPurchaseType; the name must
     * be listed, since an indexOf of -1 would make the lookups throw.
     */
    public void PurchaseProperty(String propertyName) {
        // Owning a home blocks buying another until SellProperty clears ownedHouse.
        if (activity.ownedHouse) {
            activity.TwoButtonPopup("Already own house");
            return;
        }
        // A positive mortgagePayment blocks a purchase even when ownedHouse is false. SellProperty
        // pays off and resets mortgagePayment and mortgageValue.
        if (activity.mortgagePayment > 0) {
            activity.SingleButtonPopup(activity.getString(R.string.alreadyMortgageTitle));
            return;
        }

        // Each lookup repeats indexOf on the same name, so all seven values come from one index of
        // the parallel lists.
        long mortgagePayment = activity.propertyMortgageValues.get(activity.propertyList.indexOf(propertyName));
        long propertyPrice = activity.propertyValues.get(activity.propertyList.indexOf(propertyName));
        long gasElectric = activity.propertyGasElectricCost.get(activity.propertyList.indexOf(propertyName));
        long water = activity.propertyWaterCost.get(activity.propertyList.indexOf(propertyName));
        long internet = activity.propertyInternetCost.get(activity.propertyList.indexOf(propertyName));
        int bedrooms = activity.propertyBedrooms.get(activity.propertyList.indexOf(propertyName));
        long mortgageDeposit = activity.propertyMortgageDeposit.get(activity.propertyList.indexOf(propertyName));
        SelectPurchaseType(propertyName, mortgagePayment, propertyPrice, gasElectric, water, internet, bedrooms, mortgageDeposit);
    }

    /**
     * Offers an outright cash purchase or a mortgage; the parameters are final so the button
     * lambdas can capture them. A refusal shows a toast and leaves the popup open, while a success
     * closes it.
     */
    private void SelectPurchaseType(final String propertyName, final long mortgagePayment, final long propertyPrice, final long gasElectric, final long water, final long internet, final int bedrooms, final long deposit) {
        // The message includes the combined monthly bills: gas and electric plus water plus
        // internet.
        activity.ShowPopup("Buy Property", activity.getString(R.string.purchase_property_message, propertyName, activity.FormatCash(gasElectric + water + internet)), null);
        TextView cashBtn = activity.AddPopupButton(activity.getString(R.string.purchase_property_buttonone, activity.FormatCash(propertyPrice)), "blue", false);
        TextView mortgageBtn = activity.AddPopupButton(activity.getString(R.string.purchase_property_buttontwo, activity.FormatCash(deposit)), "blue", true);
        TextView closeBtn = activity.AddPopupButton("Close", "red", true);
        cashBtn.setOnClickListener(v -> {
            // Example: with 150000 cash and a price of 200000, the outright purchase is refused.
            if (activity.totalCash < propertyPrice) {
                activity.ShowToast(activity.getString(R.string.noCashToPurchaseOutright));
                return;
            }
            // If you can afford the bills, then purchase, otherwise say nope
            long cashLeftover = activity.totalIncomings - activity.totalOutgoings;
            // Only the bills count here, since rent and mortgage are set to zero below. With 500
            // spare a month and bills of 180, the purchase goes ahead.
            long expectedOutgoings = gasElectric + water + internet;
            if (cashLeftover < expectedOutgoings) {
                activity.ShowToast(activity.getString(R.string.cannotAffordOutgoings));
                return;
            }
            activity.currentProperty = propertyName;
            activity.currentPropertyValue = propertyPrice;
            // rentMoney and mortgagePayment are both zeroed, so the home carries no monthly
            // housing payment beyond its bills.
            activity.rentMoney = 0;
            activity.mortgagePayment = 0;
            activity.gasElectricCost = gasElectric;
            activity.internetCost = internet;
            activity.waterCost = water;
            activity.numberOfBedrooms = bedrooms;
            activity.ownedHouse = true;
            // RemoveCash takes the full price; the popup is closed only once every check has
            // passed.
            activity.RemoveCash(propertyPrice);
            activity.ClosePopup();
            activity.ShowToast(activity.getString(R.string.boughtProperty, propertyName));
            // If you lived with parents or homelessly, now living independently
            if (activity.livingStatus.equals(activity.getString(R.string.living_with_parents))) {
                activity.SingleButtonPopup("First Move");
                activity.livingStatus = activity.getString(R.string.living_alone);
                activity.homeInfo_living.setText(activity.livingStatus);
            }
            if (activity.livingStatus.equals(activity.getString(R.string.living_homeless))) {
                activity.livingStatus = activity.getString(R.string.living_alone);
                activity.homeInfo_living.setText(activity.livingStatus);
            }
            activity.UpdateCash();
            UpdateProperties();
        });
        mortgageBtn.setOnClickListener(v -> {
            // Only the deposit has to be held in cash; the rest becomes the mortgage.
            if (activity.totalCash < deposit) {
                activity.ShowToast(activity.getString(R.string.noCashForDeposit));
                return;
            }

            // If you can afford the mortgage, then purchase, otherwise say nope
            long cashLeftover = activity.totalIncomings - activity.totalOutgoings;
            // The mortgage payment counts here too: 500 spare against a payment of 400 plus bills
            // of 180 (580 in all) is refused.
            long expectedOutgoings = mortgagePayment + gasElectric + water + internet;
            if (cashLeftover < expectedOutgoings) {
                activity.ShowToast(activity.getString(R.string.cannotAffordOutgoings));
                return;
            }
            activity.currentProperty = propertyName;
            activity.currentPropertyValue = propertyPrice;
            activity.rentMoney = 0;
            // The borrowed remainder that SellProperty later repays: a price of 200000 with a
            // 20000 deposit leaves 180000.
            activity.mortgageValue = propertyPrice - deposit;
            activity.mortgagePayment = mortgagePayment;
            activity.gasElectricCost = gasElectric;
            activity.internetCost = internet;
            activity.waterCost = water;
            activity.numberOfBedrooms = bedrooms;
            activity.ownedHouse = true;
            // Only the deposit leaves the player's cash at purchase time.
            activity.RemoveCash(deposit);
            activity.ClosePopup();
            activity.ShowToast(activity.getString(R.string.boughtProperty, propertyName));
            // If you lived with parents or homelessly, now living independently
            if (activity.livingStatus.equals(activity.getString(R.string.living_with_parents))) {
                activity.SingleButtonPopup("First Move");
                activity.livingStatus = activity.getString(R.string.living_alone);
                activity.homeInfo_living.setText(activity.livingStatus);
            }
            if (activity.livingStatus.equals(activity.getString(R.string.living_homeless))) {
                activity.livingStatus = activity.getString(R.string.living_alone);
                activity.homeInfo_living.setText(activity.livingStatus);
            }
            activity.UpdateCash();
            UpdateProperties();
        });
        closeBtn.setOnClickListener(v -> activity.ClosePopup());
    }

    /**
     * Refuses when no home is owned or the name is blank; otherwise it asks for confirmation, and
     * the sale itself happens in the Yes listener.
     */
    public void SellProperty() {
        if (!activity.ownedHouse || activity.currentProperty.isEmpty()) {
            activity.SingleButtonPopup(activity.getString(R.string.sellPropertyNoProperty));
            return;
        }

        activity.ShowPopup(activity.getString(R.string.sellPropertyPopupTitle), activity.getString(R.string.sellPropertyPopupMessage), null);
        TextView yesButton = activity.AddPopupButton("Yes", "blue", false);
        activity.AddPopupButton("No", "red", true).setOnClickListener(v -> activity.ClosePopup());
        yesButton.setOnClickListener(v -> {
            if (activity.currentPropertyValue == 0) {
                // No stored value: use the listed value, or the last listed value if the property isn't listed
                if (activity.propertyList.contains(activity.currentProperty)) {
                    int index = activity.propertyList.indexOf(activity.currentProperty);
                    activity.GiveCash(activity.propertyValues.get(index));
                } else {
                    // propertyValues must be non-empty here, since size() - 1 on an empty list is
                    // -1 and the lookup would throw.
                    activity.GiveCash(activity.propertyValues.get(activity.propertyValues.size() - 1));
                }
            } else {
                activity.GiveCash(activity.currentPropertyValue);
            }
            // The sale pays off what is left of the mortgage first.
            activity.RemoveCash(activity.mortgageValue);
            // Zeroing both mortgage fields after repayment lets PurchaseProperty's mortgagePayment
            // check pass again.
            activity.mortgageValue = 0;
            activity.mortgagePayment = 0;
            activity.ownedHouse = false;
            activity.currentProperty = "";
            activity.numberOfBedrooms = 0;
            activity.rentMoney = 0;
            activity.waterCost = 0;
            activity.gasElectricCost = 0;
            activity.internetCost = 0;
            // Selling leaves the player homeless until they rent or buy again; RentProperty and
            // both purchase paths turn homeless back into living alone.
            activity.livingStatus = activity.getString(R.string.living_homeless);
            activity.homeInfo_living.setText(activity.livingStatus);
            activity.UpdateCash();
            activity.ClosePopup();
            UpdateProperties();
        });
    }

    /**
     * Builds the rental-investment list on the activity's shared generation page rather than on a
     * screen of its own, recomputing bedroomsNeeded the same way OpenProperties does.
     */
    private void OpenRentals() {
        // Set bedrooms needed
        if (!activity.childrenLivingAtHome.isEmpty()) {
            activity.bedroomsNeeded = Collections.frequency(activity.childrenLivingAtHome, "true") / 2 + 1;
        } else {
            activity.bedroomsNeeded = 1;
        }

        activity.HideView(activity.currentView);
        activity.currentView = activity.generationPage;
        activity.ShowView(activity.currentView);

        // Reuse the generation page for the rental list
        activity.educationCoursesWrapper.removeAllViews();
        activity.educationLevelTv.setText("Rental Properties");
        activity.HideView(activity.educationTooltipTv);

        // post queues the row building on the UI thread to run after the current work, by which
        // time the page has been shown.
        activity.currentView.post(() -> {
            // Populate it
            for (int i = 0; i < activity.rentalProperties.size(); i++) {
                // Create the div
                LinearLayout segDiv = new LinearLayout(activity);

                // Set the properties for our new horizontal linear layout
                LinearLayout.LayoutParams segDivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top margin, which spaces them apart without a
                // gap above the list.
                segDivParams.topMargin = i > 0 ? activity.GetResource(R.dimen._5sdp) : 0;
                segDiv.setLayoutParams(segDivParams);
                segDiv.setGravity(Gravity.CENTER_VERTICAL);
                segDiv.setOrientation(LinearLayout.HORIZONTAL);

                // Use a styled box
                segDiv.setBackground(activity.GetImage(R.drawable.sectionbox));
                segDiv.setPadding(activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp));

                // Create the icon
                ImageView icon = new ImageView(activity);
                icon.setLayoutParams(new RelativeLayout.LayoutParams(activity.GetResource(R.dimen._40sdp), activity.GetResource(R.dimen._40sdp)));
                // rentalImages, rentalProperties, rentalPropertiesCost and rentalPropertiesIncome
                // are parallel lists read by i; each must be at least as long as rentalProperties.
                icon.setImageDrawable(activity.GetImage(activity.rentalImages.get(i)));
                icon.setAdjustViewBounds(true);
                segDiv.addView(icon);

                // Create the inner linear layout
                LinearLayout segTextDiv = new LinearLayout(activity);
                LinearLayout.LayoutParams segTextDivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                segTextDivParams.leftMargin = activity.GetResource(R.dimen._10sdp);
                segTextDiv.setLayoutParams(segTextDivParams);
                segTextDiv.setGravity(Gravity.CENTER_VERTICAL);
                segTextDiv.setOrientation(LinearLayout.VERTICAL);

                // Create a text view for the property name
                TextView textViewName = new TextView(activity);
                textViewName.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textViewName.setTypeface(activity.linHeavy);
                textViewName.setText(activity.rentalProperties.get(i));
                textViewName.setTextColor(activity.GetColour(R.color.whiteColor));
                activity.SetTextSize(textViewName, activity.GetResource(R.dimen._10sdp));
                segTextDiv.addView(textViewName);

                // Create a text view for the sale price
                TextView textViewCost = new TextView(activity);
                RelativeLayout.LayoutParams textViewCostParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewCostParams.topMargin = activity.GetResource(R.dimen._3sdp);
                textViewCost.setLayoutParams(textViewCostParams);
                textViewCost.setTypeface(activity.linBold);
                textViewCost.setText("Sale Price: £" + activity.FormatCash(activity.rentalPropertiesCost.get(i)));
                textViewCost.setTextColor(activity.GetColour(R.color.whiteColor));
                textViewCost.setAlpha(0.6f);
                activity.SetTextSize(textViewCost, activity.GetResource(R.dimen._9sdp));
                segTextDiv.addView(textViewCost);

                // Create a text view for money per month
                TextView textViewIncome = new TextView(activity);
                textViewIncome.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textViewIncome.setTypeface(activity.linBold);
                textViewIncome.setText("Rent Income: £" + activity.FormatCash(activity.rentalPropertiesIncome.get(i)) + " / month");
                textViewIncome.setTextColor(activity.GetColour(R.color.whiteColor));
                textViewIncome.setAlpha(0.6f);
                activity.SetTextSize(textViewIncome, activity.GetResource(R.dimen._9sdp));
                segTextDiv.addView(textViewIncome);

                // Add the div
                segDiv.addView(segTextDiv);
                // Rows are added in list order, so a row's position in the wrapper matches its
                // index i.
                activity.educationCoursesWrapper.addView(segDiv);
                // Copied into an effectively final local so each click lambda captures its own
                // row's index rather than the loop counter.
                int index = i;
                segDiv.setOnClickListener(v -> ViewRental(index));
            }
        });
    }

    /**
     * Shows rental i with one action button labelled by whether it is owned. rentalPropertiesOwned
     * is read again on click, so the action follows the flag's value at that moment.
     */
    public void ViewRental(int i) {
        String price = activity.FormatCash(activity.rentalPropertiesCost.get(i));

        activity.ShowPopup(activity.rentalProperties.get(i), "Property Value: £" + price + "\n" +
                "Monthly Income: £" + activity.FormatCash(activity.rentalPropertiesIncome.get(i)) + " / month", activity.GetImage(activity.rentalImages.get(i)));
        TextView mainBtn;
        if (activity.rentalPropertiesOwned.get(i)) {
            mainBtn = activity.AddPopupButton("Sell Property", "blue", false);
        } else {
            mainBtn = activity.AddPopupButton("Purchase Property", "blue", false);
        }
        TextView closeBtn = activity.AddPopupButton("Close", "red", true);
        closeBtn.setOnClickListener(v -> activity.ClosePopup());
        mainBtn.setOnClickListener(v -> {
            activity.ClosePopup();

            if (activity.rentalPropertiesOwned.get(i)) {
                // Sell
                activity.totalCash += activity.rentalPropertiesCost.get(i);
                activity.totalRentalIncome -= activity.rentalPropertiesIncome.get(i);
                activity.rentalPropertiesOwned.set(i, false);
                activity.ShowToast("Rental Property Sold");
                activity.UpdateCash();
                return;
            }
            // Buying needs the full cost in cash, with no monthly affordability check: 90000 cash
            // against a cost of 100000 falls through to the not-enough-cash toast.
            if (activity.totalCash >= activity.rentalPropertiesCost.get(i)) {
                activity.totalCash -= activity.rentalPropertiesCost.get(i);
                activity.totalRentalIncome += activity.rentalPropertiesIncome.get(i);
                activity.rentalPropertiesOwned.set(i, true);
                activity.ShowToast("Rental Property Purchased");
                activity.UpdateCash();
                return;
            }
            activity.ShowToast("You don't have enough cash.");
        });
    }
}
