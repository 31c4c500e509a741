/*
 * Runs the shopping section of the game screen, where all game state lives on the MainActivity
 * fields held in `activity`. OpenShopping inflates the shopping grid on first use, shows it, and
 * after a post captures grid children 6 to 9 as subscription rows for Listeners. It binds the six
 * category tiles 0 to 5 through SetShopping, once. The food and vehicle pages reuse the activity's
 * shared generationPage and educationCoursesWrapper, clearing and rebuilding their rows on each
 * open. Every purchase, sale or subscription change writes activity fields and then calls
 * UpdateCash to refresh the totals.
 */
package uk.lansadex.lifesimulatorpro;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShoppingManager {
    /**
     * Null until the first OpenShopping call inflates the stub; it then keeps the inflated
     * ScrollView for every later opening.
     */
    ScrollView shoppingScreen;
    GridLayout shoppingGrid;
    /**
     * Filled once with grid children 6, 7, 8 and 9, in that order; the order must match the index
     * order of the titles, descriptions, images and switch cases in Listeners.
     */
    final List<RelativeLayout> otherShoppingViews = new ArrayList<>();
    /**
     * Set by SetShopping so the six category tiles are given images, titles and click handlers
     * only on the first opening.
     */
    boolean shoppingSet = false;
    MainActivity activity;

    public ShoppingManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Toggles one vehicle: selling when it is the one owned of its kind, otherwise trying to buy
     * it. `position` indexes the activity's parallel vehicle lists (names, prices, monthly costs,
     * speed increases). Only one vehicle of each kind can be owned, so a second purchase is
     * refused with a toast until the first is sold. A purchase must pass each check in order:
     * licence (cars and planes only), monthly profit covering the monthly cost, then cash covering
     * the price. Every successful change ends by rebuilding the vehicle page.
     */
    private void BuyVehicle(String type, final int position, final TextView buyBtn) {
        if(type.equals(activity.getString(R.string.carsTitle))) {
            if(activity.ownedCar) {
                // Only the vehicle currently owned can be sold; its row shows "Sell" because Owned
                // matched it when the page was built.
                if(activity.currentCar.equals(activity.vehicleNames.get(position))) {
                    activity.currentCar = "";
                    // A sale refunds the full purchase price and clears the speed and monthly
                    // cost.
                    activity.totalCash += activity.vehiclePrices.get(position);
                    activity.carSpeed = 0;
                    activity.carCost = 0;
                    activity.ownedCar = false;
                    activity.UpdateCash();

                    // Rebuilds the list so this row's label flips from Sell back to Buy.
                    OpenVehicles(type);
                } else {
                    activity.ShowToast("You already own a car, please sell it first before buying another");
                }
            } else {
                if(activity.qualificationsList.contains(activity.getString(R.string.drivinglicense))) {
                    // Profit is incomings minus outgoings, taken before this car's cost is added;
                    // e.g. 2000 in and 1700 out leaves 300, enough for a car costing 250 a month
                    // but not one costing 350.
                    if((activity.totalIncomings - activity.totalOutgoings) >= activity.vehicleMonthlyCost.get(position)) {
                        if(activity.totalCash >= activity.vehiclePrices.get(position)) {
                            activity.currentCar = activity.vehicleNames.get(position);
                            activity.totalCash -= activity.vehiclePrices.get(position);
                            activity.carCost = activity.vehicleMonthlyCost.get(position);
                            activity.ownedCar = true;
                            // Speed is the vehicle's increase as a percentage of the base day
                            // length; e.g. a base of 60000 and an increase of 5 gives 600 * 5 =
                            // 3000.
                            activity.carSpeed = (activity.baseMillisecondsInADay/100) * activity.vehicleSpeedIncrease.get(position);
                            activity.UpdateCash();

                            OpenVehicles(type);
                        } else {
                            activity.ShowToast("You don't have enough cash to buy this car.");
                        }
                    } else {
                        activity.ShowToast("You don't have enough monthly profit to cover this car.");
                    }
                } else {
                    activity.ShowToast("You need a drivers license to buy a car.");
                }
            }
        } else if(type.equals(activity.getString(R.string.planesTitle))) {
            if(activity.ownedPlane) {
                if(activity.currentPlane.equals(activity.vehicleNames.get(position))) {
                    activity.currentPlane = "";
                    activity.totalCash += activity.vehiclePrices.get(position);
                    activity.planeSpeed = 0;
                    activity.ownedPlane = false;
                    activity.planeCost = 0;
                    activity.UpdateCash();

                    OpenVehicles(type);
                } else {
                    activity.ShowToast("You already own a plane, please sell it first before buying another");
                }
            } else {
                if(activity.qualificationsList.contains(activity.getString(R.string.pilotsLicense))) {
                    if((activity.totalIncomings - activity.totalOutgoings) >= activity.vehicleMonthlyCost.get(position)) {
                        if(activity.totalCash >= activity.vehiclePrices.get(position)) {
                            activity.currentPlane = activity.vehicleNames.get(position);
                            activity.totalCash -= activity.vehiclePrices.get(position);
                            activity.planeCost = activity.vehicleMonthlyCost.get(position);
                            activity.ownedPlane = true;
                            // Same percentage-of-day formula as the car speed.
                            activity.planeSpeed = (activity.baseMillisecondsInADay/100) * activity.vehicleSpeedIncrease.get(position);
                            activity.UpdateCash();

                            OpenVehicles(type);
                        } else {
                            activity.ShowToast("You don't have enough cash to buy this plane.");
                        }
                    } else {
                        activity.ShowToast("You don't have enough monthly profit to cover this plane.");
                    }
                } else {
                    activity.ShowToast("You need a Pilots License to purchase a plane.");
                }
            }
        } else {
            // Any type that is neither the cars nor the planes title lands here and is treated as
            // a boat.
            if(activity.ownedBoat) {
                if(activity.currentBoat.equals(activity.vehicleNames.get(position))) {
                    activity.currentBoat = "";
                    activity.totalCash += activity.vehiclePrices.get(position);
                    activity.boatSpeed = 0;
                    activity.boatCost = 0;
                    activity.ownedBoat = false;
                    activity.UpdateCash();

                    OpenVehicles(type);
                } else {
                    activity.ShowToast("You already own a boat, please sell it first before buying another");
                }
            } else {
                // Boats need no licence, so only the profit and cash checks apply.
                if ((activity.totalIncomings - activity.totalOutgoings) >= activity.vehicleMonthlyCost.get(position)) {
                    if (activity.totalCash >= activity.vehiclePrices.get(position)) {
                        activity.currentBoat = activity.vehicleNames.get(position);
                        activity.totalCash -= activity.vehiclePrices.get(position);
                        activity.boatCost = activity.vehicleMonthlyCost.get(position);
                        activity.ownedBoat = true;
                        // Same percentage-of-day formula as cars and planes.
                        activity.boatSpeed = (activity.baseMillisecondsInADay / 100) * activity.vehicleSpeedIncrease.get(position);
                        activity.UpdateCash();

                        OpenVehicles(type);
                    } else {
                        activity.ShowToast("You don't have enough cash to buy this boat.");
                    }
                } else {
                    activity.ShowToast("You don't have enough monthly profit to cover this boat.");
                }
            }
        }
    }

    /**
     * Returns true only when the kind's owned flag is set and its current name equals `name`; an
     * unknown type is checked against the boat fields, matching BuyVehicle. OpenVehicles uses it
     * to choose each row's Buy or Sell label.
     */
    private boolean Owned(String type, String name) {
        boolean owned = false;
        if(type.equals(activity.getString(R.string.carsTitle))) {
            if(activity.ownedCar) {
                if(activity.currentCar.equals(name)) {
                    owned = true;
                }
            }
        } else if(type.equals(activity.getString(R.string.planesTitle))) {
            if(activity.ownedPlane) {
                if(activity.currentPlane.equals(name)) {
                    owned = true;
                }
            }
        } else {
            if(activity.ownedBoat) {
                if(activity.currentBoat.equals(name)) {
                    owned = true;
                }
            }
        }
        return owned;
    }

    /**
     * Shows the shopping screen, inflating it on the first call only. A ViewStub can be inflated
     * once and then leaves the layout, so a second findViewById for it would return null; the null
     * check on shoppingScreen avoids that.
     */
    public void OpenShopping() {
        if(shoppingScreen == null) {
            ViewStub shoppingStub = activity.findViewById(R.id.shoppingStub);
            shoppingScreen = (ScrollView) shoppingStub.inflate();
            shoppingGrid = shoppingScreen.findViewById(R.id.shoppingGrid);
        }

        // Hides whatever screen was showing and records the shopping screen as current, so the
        // next page switch can hide it in turn.
        activity.HideView(activity.currentView);
        activity.currentView = shoppingScreen;
        activity.ShowView(activity.currentView);

        // The row setup is posted to the screen's message queue, so it runs after this call
        // returns and the screen has been shown.
        shoppingScreen.post(() -> {
            // The four subscription rows are captured only once; later openings reuse them.
            if(otherShoppingViews.isEmpty()) {
                otherShoppingViews.add((RelativeLayout)shoppingGrid.getChildAt(6));
                otherShoppingViews.add((RelativeLayout)shoppingGrid.getChildAt(7));
                otherShoppingViews.add((RelativeLayout)shoppingGrid.getChildAt(8));
                otherShoppingViews.add((RelativeLayout)shoppingGrid.getChildAt(9));
            }

            // Runs on every opening so the subscription labels reflect the current flags, which
            // may have changed elsewhere.
            Listeners();

            if(!shoppingSet) {
                SetShopping();
            }
        });
    }

    /**
     * Binds the four subscription rows. Each row's children are expected in the order image,
     * title, description, button, and the three lists are indexed the same way as
     * otherShoppingViews. Each button shows "Cancel" while its subscription is active and the
     * monthly price otherwise. A click flips the flag and sets or zeroes the matching outgoing
     * before UpdateCash recalculates totals.
     */
    private void Listeners() {
        List<String> titles = new ArrayList<>(Arrays.asList("Library Membership", "Sports Club Membership", "Acting School", "Music Gigs"));
        List<String> descriptions = new ArrayList<>(Arrays.asList("Increases your Logic stat monthly.", "Gives a small chance to get a job offer as a Professional Sports Player.", "Gives a small chance to get a job offer as a Professional Actor/Actress.", "Gives a small chance to get a job offer as a Professional Musician."));
        List<Integer> images = new ArrayList<>(Arrays.asList(R.drawable.shopping_library, R.drawable.shopping_sportsclub, R.drawable.shopping_actingschool, R.drawable.shopping_musicgig));

        for(int i = 0; i < otherShoppingViews.size(); i++) {
            final int position = i;
            ImageView thumb = (ImageView)otherShoppingViews.get(position).getChildAt(0);
            thumb.setImageDrawable(activity.GetImage(images.get(position)));

            TextView title = (TextView)otherShoppingViews.get(position).getChildAt(1);
            title.setText(titles.get(position));

            TextView description = (TextView)otherShoppingViews.get(position).getChildAt(2);
            description.setText(descriptions.get(position));

            // Same view that receives the click listener below; the lambdas capture it to change
            // its label.
            final TextView buyBtn = (TextView)otherShoppingViews.get(position).getChildAt(3);
            switch(position) {
                case 0:
                    if(activity.ownedLibrary) {
                        buyBtn.setText("Cancel");
                    } else {
                        buyBtn.setText("£" + activity.libraryCost + " / month");
                    }

                    // A view keeps a single click listener, so rebinding on each opening replaces
                    // the old handler rather than stacking them.
                    otherShoppingViews.get(position).getChildAt(3).setOnClickListener(v -> {
                        if(activity.ownedLibrary) {
                            // Zeroing the outgoing is what removes the fee from the totals when
                            // UpdateCash runs.
                            activity.libraryOutgoing = 0;
                            activity.ownedLibrary = false;
                            activity.UpdateCash();

                            buyBtn.setText("£" + activity.libraryCost + " / month");
                        } else {
                            activity.ownedLibrary = true;
                            // The charge is copied from the current cost, so a later change to
                            // libraryCost does not affect this active subscription's outgoing.
                            activity.libraryOutgoing = activity.libraryCost;
                            activity.UpdateCash();

                            buyBtn.setText("Cancel");
                        }
                    });
                    break;
                case 1:
                    // Same toggle pattern as the library row, for the sports club flag, outgoing
                    // and cost.
                    if(activity.sportsClubMember) {
                        buyBtn.setText("Cancel");
                    } else {
                        buyBtn.setText("£" + activity.sportsClubCost + " / month");
                    }

                    otherShoppingViews.get(position).getChildAt(3).setOnClickListener(v -> {
                        if(activity.sportsClubMember) {
                            activity.sportsClubOutgoing = 0;
                            activity.sportsClubMember = false;
                            activity.UpdateCash();

                            buyBtn.setText("£" + activity.sportsClubCost + " / month");
                        } else {
                            activity.sportsClubMember = true;
                            activity.sportsClubOutgoing = activity.sportsClubCost;
                            activity.UpdateCash();

                            buyBtn.setText("Cancel");
                        }
                    });
                    break;
                case 2:
                    // Same toggle pattern, for acting school.
                    if(activity.actingSchool) {
                        buyBtn.setText("Cancel");
                    } else {
                        buyBtn.setText("£" + activity.actingSchoolCost + " / month");
                    }

                    otherShoppingViews.get(position).getChildAt(3).setOnClickListener(v -> {
                        if(activity.actingSchool) {
                            activity.actingSchoolOutgoing = 0;
                            activity.actingSchool = false;
                            activity.UpdateCash();

                            buyBtn.setText("£" + activity.actingSchoolCost + " / month");
                        } else {
                            activity.actingSchool = true;
                            activity.actingSchoolOutgoing = activity.actingSchoolCost;
                            activity.UpdateCash();

                            buyBtn.setText("Cancel");
                        }
                    });
                    break;
                case 3:
                    // Same toggle pattern, for gigging.
                    if(activity.activelyGigging) {
                        buyBtn.setText("Cancel");
                    } else {
                        buyBtn.setText("£" + activity.giggingCost + " / month");
                    }

                    otherShoppingViews.get(position).getChildAt(3).setOnClickListener(v -> {
                        if(activity.activelyGigging) {
                            activity.giggingOutgoing = 0;
                            activity.activelyGigging = false;
                            activity.UpdateCash();

                            buyBtn.setText("£" + activity.giggingCost + " / month");
                        } else {
                            activity.activelyGigging = true;
                            activity.giggingOutgoing = activity.giggingCost;
                            activity.UpdateCash();

                            buyBtn.setText("Cancel");
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Binds the six category tiles, grid children 0 to 5, each a LinearLayout with an image and
     * then a title. A click dispatches by tile position to the food, clothing, vehicle or pets
     * page.
     */
    private void SetShopping() {
        // Set first so later openings skip this binding.
        shoppingSet = true;

        List<String> titles = new ArrayList<>(Arrays.asList("Food", "Clothing", "Cars", "Boats", "Planes", "Pets"));
        List<Integer> images = new ArrayList<>(Arrays.asList(R.drawable.vidlife_food, R.drawable.vidlife_fashion, R.drawable.car_coupe, R.drawable.boat_cruise, R.drawable.plane_cropduster, R.drawable.shopping_pets));

        // The bound of six matches the sizes of both lists and the six cases below.
        for(int i = 0; i < 6; i++) {
            final int position = i;
            LinearLayout child = (LinearLayout) shoppingGrid.getChildAt(i);
            ImageView thumb = (ImageView)child.getChildAt(0);
            thumb.setImageDrawable(activity.GetImage(images.get(i)));

            TextView title = (TextView)child.getChildAt(1);
            title.setText(titles.get(i));

            child.setOnClickListener(v -> {
                // Positions 2, 3 and 4 follow the title order Cars, Boats, Planes and pass the
                // matching type title to OpenVehicles.
                switch(position) {
                    case 0:
                        OpenFood();
                        break;
                    case 1:
                        OpenClothing();
                        break;
                    case 2:
                        OpenVehicles(activity.getString(R.string.carsTitle));
                        break;
                    case 3:
                        OpenVehicles(activity.getString(R.string.boatsTitle));
                        break;
                    case 4:
                        OpenVehicles(activity.getString(R.string.planesTitle));
                        break;
                    case 5:
                        OpenPets();
                        break;
                }
            });
        }
    }

    /**
     * Shows the vehicle list for one kind on the shared generation page. It clears any earlier
     * rows, scrolls to the top, hides the tooltip that OpenFood shows and puts `type` in the
     * heading. It then posts the building of one row per vehicle of that kind. BuyVehicle calls
     * this after every sale or purchase to redraw the labels.
     */
    public void OpenVehicles(String type) {
        activity.HideView(activity.currentView);
        activity.currentView = activity.generationPage;
        activity.ShowView(activity.currentView);

        activity.educationCoursesWrapper.removeAllViews();
        activity.generationPage.scrollTo(0, 0);
        activity.HideView(activity.educationTooltipTv);
        activity.educationLevelTv.setText(type);

        // Collected before the post, so the rows reflect the vehicle lists as they were at this
        // call.
        List<String> vehiclesToShow = GetVehicles(type);
        activity.generationPage.post(() -> {
            for(int i = 0; i < vehiclesToShow.size(); i++) {
                // Maps the name back to its index in the parallel lists; indexOf returns the first
                // match, so duplicate names would all show the first entry's data.
                final int vehicleIndex = activity.vehicleNames.indexOf(vehiclesToShow.get(i));
                RelativeLayout newRow = new RelativeLayout(activity);
                LinearLayout.LayoutParams newRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top margin, giving spacing between rows but none
                // above the list.
                if(i > 0) {
                    newRowParams.topMargin = activity.GetResource(R.dimen._5sdp);
                }
                newRow.setLayoutParams(newRowParams);
                newRow.setBackground(activity.GetImage(R.drawable.sectionbox));
                newRow.setPadding(activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp));

                ImageView icon = new ImageView(activity);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(activity.GetResource(R.dimen._30sdp), activity.GetResource(R.dimen._30sdp));
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                icon.setLayoutParams(iconParams);
                // Generated ids let the text views below stack with RelativeLayout.BELOW rules.
                icon.setId(View.generateViewId());
                icon.setImageDrawable(activity.GetImage(activity.vehicleImage.get(vehicleIndex)));
                icon.setAdjustViewBounds(true);
                newRow.addView(icon);

                TextView title = new TextView(activity);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 40sdp left margin clears the 30sdp icon, and the 65sdp right margin clears
                // the 60sdp buy button, so text never overlaps either.
                titleParams.leftMargin = activity.GetResource(R.dimen._40sdp);
                titleParams.rightMargin = activity.GetResource(R.dimen._65sdp);
                title.setLayoutParams(titleParams);
                title.setId(View.generateViewId());
                title.setText(activity.vehicleNames.get(vehicleIndex));
                title.setTypeface(activity.linBold);
                activity.SetTextSize(title, activity.GetResource(R.dimen._10sdp));
                title.setTextColor(activity.GetColour(R.color.whiteColor));
                newRow.addView(title);

                TextView cost = new TextView(activity);
                RelativeLayout.LayoutParams costParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                costParams.leftMargin = activity.GetResource(R.dimen._40sdp);
                costParams.rightMargin = activity.GetResource(R.dimen._65sdp);
                costParams.topMargin = activity.GetResource(R.dimen._3sdp);
                // Placed under the title; the monthly cost and boost lines chain below this in
                // turn.
                costParams.addRule(RelativeLayout.BELOW, title.getId());
                cost.setLayoutParams(costParams);
                cost.setId(View.generateViewId());
                cost.setText("Initial Cost: £" + activity.FormatCash(activity.vehiclePrices.get(vehicleIndex)));
                cost.setTypeface(activity.linReg);
                activity.SetTextSize(cost, activity.GetResource(R.dimen._9sdp));
                cost.setAlpha(0.6f);
                cost.setTextColor(activity.GetColour(R.color.whiteColor));
                newRow.addView(cost);

                TextView monthlyCost = new TextView(activity);
                RelativeLayout.LayoutParams monthlyCostParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                monthlyCostParams.leftMargin = activity.GetResource(R.dimen._40sdp);
                monthlyCostParams.rightMargin = activity.GetResource(R.dimen._65sdp);
                monthlyCostParams.addRule(RelativeLayout.BELOW, cost.getId());
                monthlyCost.setLayoutParams(monthlyCostParams);
                monthlyCost.setId(View.generateViewId());
                monthlyCost.setText(activity.getString(R.string.vehicleMonthlyCostStr, activity.FormatCash(activity.vehicleMonthlyCost.get(vehicleIndex))));
                monthlyCost.setTypeface(activity.linReg);
                activity.SetTextSize(monthlyCost, activity.GetResource(R.dimen._9sdp));
                monthlyCost.setAlpha(0.6f);
                monthlyCost.setTextColor(activity.GetColour(R.color.whiteColor));
                newRow.addView(monthlyCost);

                // Gets no id, as nothing is positioned below it.
                TextView monthlyBoost = new TextView(activity);
                RelativeLayout.LayoutParams monthlyBoostParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                monthlyBoostParams.leftMargin = activity.GetResource(R.dimen._40sdp);
                monthlyBoostParams.rightMargin = activity.GetResource(R.dimen._65sdp);
                monthlyBoostParams.addRule(RelativeLayout.BELOW, monthlyCost.getId());
                monthlyBoost.setLayoutParams(monthlyBoostParams);
                monthlyBoost.setText(activity.getString(R.string.vehicleSpeedIncreaseStr, activity.FormatCash(activity.vehicleSpeedIncrease.get(vehicleIndex))));
                monthlyBoost.setTypeface(activity.linReg);
                activity.SetTextSize(monthlyBoost, activity.GetResource(R.dimen._9sdp));
                monthlyBoost.setAlpha(0.6f);
                monthlyBoost.setTextColor(activity.GetColour(R.color.whiteColor));
                newRow.addView(monthlyBoost);

                TextView buyButton = new TextView(activity);
                RelativeLayout.LayoutParams buyButtonParams = new RelativeLayout.LayoutParams(activity.GetResource(R.dimen._60sdp), activity.GetResource(R.dimen._25sdp));
                buyButtonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                buyButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                buyButton.setLayoutParams(buyButtonParams);
                buyButton.setBackground(activity.GetImage(R.drawable.newbutton_blue));
                // The label reflects ownership at build time; BuyVehicle rebuilds the page after
                // every change so it stays current.
                if(Owned(type, activity.vehicleNames.get(vehicleIndex))) {
                    buyButton.setText("Sell");
                } else {
                    buyButton.setText("Buy");
                }

                buyButton.setTypeface(activity.linBold);
                activity.SetTextSize(buyButton, activity.GetResource(R.dimen._9sdp));
                buyButton.setGravity(Gravity.CENTER);
                buyButton.setTextColor(activity.GetColour(R.color.whiteColor));
                newRow.addView(buyButton);

                activity.educationCoursesWrapper.addView(newRow);

                // Passes the index into the parallel lists, not the row number, so BuyVehicle
                // reads the right price and cost.
                buyButton.setOnClickListener(v -> BuyVehicle(type, vehicleIndex, buyButton));
            }
        });
    }

    /**
     * Returns the names whose entry in vehicleType equals `type`, in vehicleNames order;
     * vehicleType must be at least as long as vehicleNames. No match gives an empty list and so an
     * empty page.
     */
    private List<String> GetVehicles(String type) {
        List<String> vehicles = new ArrayList<>();

        for(int i = 0; i < activity.vehicleNames.size(); i++) {
            if(activity.vehicleType.get(i).equals(type)) {
                vehicles.add(activity.vehicleNames.get(i));
            }
        }

        return vehicles;
    }

    /**
     * Shows ten food plans on the shared generation page, with the tooltip shown and filled with
     * the food description. A plan row that is clicked becomes the current food cost, and the page
     * then rebuilds itself to move the "current" marker.
     */
    public void OpenFood() {
        activity.HideView(activity.currentView);
        activity.currentView = activity.generationPage;
        activity.ShowView(activity.currentView);
        activity.educationCoursesWrapper.removeAllViews();
        activity.generationPage.scrollTo(0, 0);

        activity.ShowView(activity.educationTooltipTv);
        activity.educationTooltipTv.setText(activity.getString(R.string.foodShoppingDescription));
        activity.educationLevelTv.setText("Food Shopping");

        activity.generationPage.post(() -> {
            // Ten titles, one per plan, read by index; the loop below expects foodCosts to hold at
            // least ten entries in the same order.
            String[] titles = {activity.getString(R.string.single_person_food_shop), activity.getString(R.string.couples_food_shop), activity.getString(R.string.family1child_food_shop), activity.getString(R.string.family2child_food_shop), activity.getString(R.string.family3child_food_shop), activity.getString(R.string.family4child_food_shop), activity.getString(R.string.family5child_food_shop), activity.getString(R.string.family6child_food_shop), activity.getString(R.string.family7child_food_shop), activity.getString(R.string.family8child_food_shop)};
            for(int i = 0; i < 10; i++) {
                final int position = i;
                LinearLayout newRow = new LinearLayout(activity);
                LinearLayout.LayoutParams newRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first row gets extra top margin to separate the list from the tooltip above
                // it; every row gets the same bottom margin.
                if(i == 0) {
                    newRowParams.setMargins(0, activity.GetResource(R.dimen._10sdp), 0, activity.GetResource(R.dimen._5sdp));
                } else {
                    newRowParams.setMargins(0, 0, 0, activity.GetResource(R.dimen._5sdp));
                }
                newRow.setLayoutParams(newRowParams);
                newRow.setOrientation(LinearLayout.VERTICAL);
                newRow.setBackground(activity.GetImage(R.drawable.sectionbox));
                newRow.setPadding(activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp));

                TextView title = new TextView(activity);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(0, 0, 0, activity.GetResource(R.dimen._2sdp));
                title.setLayoutParams(titleParams);
                title.setText(titles[i]);
                activity.SetTextSize(title, activity.GetResource(R.dimen._10sdp));
                title.setTypeface(activity.linHeavy);
                title.setTextColor(activity.GetColour(R.color.whiteColor));
                newRow.addView(title);

                TextView cost = new TextView(activity);
                LinearLayout.LayoutParams costParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cost.setLayoutParams(costParams);
                // The current plan is recognised by cost alone, so two plans with equal cost would
                // both be marked current.
                if(activity.foodCost == activity.foodCosts[i]) {
                    cost.setText(R.string.currentFoodShop);
                } else {
                    cost.setText(activity.getString(R.string.clearMonthlyCost, activity.FormatCash(activity.foodCosts[i])));
                }
                activity.SetTextSize(cost, activity.GetResource(R.dimen._9sdp));
                cost.setTypeface(activity.linReg);
                cost.setTextColor(activity.GetColour(R.color.fadedColor));
                newRow.addView(cost);

                activity.educationCoursesWrapper.addView(newRow);

                // While living with parents no plan can be chosen. Choosing the plan already in
                // use only shows a popup; any other choice sets the new cost, names it in a toast
                // and rebuilds the page.
                newRow.setOnClickListener(v -> {
                    if(activity.livingStatus.equals(activity.getString(R.string.living_with_parents))) {
                        activity.SingleButtonPopup("No Food Needed");
                    } else {
                        if (activity.foodCost == activity.foodCosts[position]) {
                            activity.SingleButtonPopup("Already have this food");
                        } else {
                            activity.foodCost = activity.foodCosts[position];

                            activity.ShowToast(titles[position]);

                            activity.educationCoursesWrapper.removeAllViews();
                            OpenFood();
                        }
                    }
                    // Runs after every click, including refused ones, so the totals are always
                    // recalculated.
                    activity.UpdateCash();
                });
            }
        });
    }

    /**
     * Switches to the shared generation page, clears its rows and hands building the pets list to
     * the activity's GenerateApplications.
     */
    public void OpenPets() {
        activity.HideView(activity.currentView);
        activity.currentView = activity.generationPage;
        activity.ShowView(activity.currentView);
        activity.educationCoursesWrapper.removeAllViews();
        activity.GenerateApplications("Pets", "");
    }

    /**
     * Same as OpenPets but for the clothing category.
     */
    public void OpenClothing() {
        activity.HideView(activity.currentView);
        activity.currentView = activity.generationPage;
        activity.ShowView(activity.currentView);
        activity.educationCoursesWrapper.removeAllViews();
        activity.GenerateApplications("Clothes", "");
    }
}
