/*
 * Runs the player's single company: it shows either a creation form or a management screen, models
 * yearly sales and profit from staff counts, price, marketing spend and sector figures, and moves
 * money between the activity's totalCash and the company account. OpenBusiness picks the screen
 * from whether myCompany is null, inflating and binding the management views only once and wiring
 * their listeners only once. CheckRandoms applies one twelfth of the yearly net profit, pays the
 * CEO share and may remove staff at random. GetAnnualSales feeds CalculateProfit,
 * CalculateNetProfit and GetCeoIncome, so every money figure shown depends on that sales model.
 */
package uk.lansadex.lifesimulatorpro;

import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessManager {

    /**
     * Groups digits in threes with commas and shows no decimals, so every money label shows whole
     * pounds.
     */
    final DecimalFormat format = new DecimalFormat("#,###,###,###,###,###,###");

    /**
     * Caps the price in the price handler and is also the divisor for marketingUtility, so a price
     * at this cap subtracts all or nearly all of the yearly sales.
     */
    final long maxProductCost = 10000;
    /**
     * Caps the monthly marketing spend and is the divisor of the sales chance; at this cap the
     * chance equals the sector's competition figure, e.g. 20,000 / 100 * 85 = 17,000, then 17,000
     * / 20,000 * 100 = 85.
     */
    final long maxMarketingCost = 20000;

    /**
     * Monthly wages per head; each yearly cost is salary * 12, and hiring one person takes a full
     * year's wages from the account up front.
     */
    final long warehouseSalary = 2000;
    final long factorySalary = 3000;
    final long salesSalary = 2000;

    /**
     * Sector names indexed in step with areaDemand and areaCompetition; the spinner position is
     * read into this list, so its order has to match the spinner's array resource.
     */
    final List<String> businessTypes = new ArrayList<>(Arrays.asList("Electronics", "Food", "Drinks", "Healthcare",  "Home", "Garden", "Media", "Gaming", "Software"));

    //Demand, 0-100
    final List<Integer> areaDemand = new ArrayList<>(Arrays.asList(75, 80, 80, 90, 60, 50, 65, 70, 60));

    //Competition, 0-100
    final List<Integer> areaCompetition = new ArrayList<>(Arrays.asList(85, 90, 95, 75, 50, 40, 60, 80, 65));

    /**
     * Warehouse capacity is compared directly with yearly output, while factory and sales figures
     * are per week and are multiplied by 52 in GetAnnualSales.
     */
    final long warehouseStaffCapacity = 50;
    final long factoryStaffCapacity = 5;
    final long salesCapacity = 3;

    /**
     * Set by the spinner listener and copied into the new company's sector; an empty value blocks
     * creation.
     */
    String selectedArea = "";

    ScrollView ownedBusiness;
    LinearLayout ownedBusinessParent;

    MainActivity activity;

    Company myCompany;
    TextView nameTv;
    TextView productTv;
    TextView sectorTv;
    TextView turnoverTv;
    TextView profitTv;
    TextView netProfitTv;
    TextView coffersTv;

    TextView salaryTv;
    TextView sellPriceTv;
    TextView marketingCostTv;

    TextView warehouseStaffTv;
    TextView factoryStaffTv;
    TextView salesStaffTv;
    TextView depositTv;
    TextView withdrawTv;

    EditText salaryEt;
    EditText productEt;
    EditText marketingEt;
    EditText depositEt;
    EditText withdrawEt;

    LinearLayout warehouseStaffButtons;
    LinearLayout factoryStaffButtons;
    LinearLayout salesStaffButtons;

    TextView closeTv;

    LinearLayout newBusinessParent;
    Spinner areas;

    /**
     * loadedBusiness stops SetListeners running again; inflated stops a second ViewStub inflation,
     * which would fail because the stub leaves the view tree once inflated.
     */
    boolean loadedBusiness = false;
    boolean inflated = false;

    /**
     * myCompany starts null, so the first OpenBusiness call shows the creation form.
     */
    public BusinessManager(MainActivity activity) {

        this.activity = activity;
        myCompany = null;

    }

    /**
     * Wires the management screen's listeners on views bound in OpenBusiness, so it must run after
     * those lookups. In each staff row, child 0 removes one person and child 1 hires one; hiring
     * charges a year's wages at once, while removing refunds nothing.
     */
    private void SetListeners() {

        warehouseStaffButtons.getChildAt(0).setOnClickListener((v) -> {

            // Keeps staff counts at zero or above.
            if(myCompany.GetWarehouseStaff() > 0) {
                myCompany.warehouseStaff--;
                warehouseStaffTv.setText("Warehouse Staff: " + myCompany.GetWarehouseStaff() + " (Costing: £" + format.format(myCompany.GetWarehouseStaff() * warehouseSalary * 12) + " / year)");
                UpdateBusinessFinances();
            }

        });

        warehouseStaffButtons.getChildAt(1).setOnClickListener((v) -> {

            // E.g. one more warehouse worker needs at least 2,000 * 12 = 24,000 in the account,
            // which is then deducted.
            if(myCompany.GetBusinessCoffer() >= warehouseSalary * 12) {
                myCompany.warehouseStaff++;
                warehouseStaffTv.setText("Warehouse Staff: " + myCompany.GetWarehouseStaff() + " (Costing: £" + format.format(myCompany.GetWarehouseStaff() * warehouseSalary * 12) + " / year)");
                myCompany.businessCoffers -= (warehouseSalary * 12);
                UpdateBusinessFinances();
            } else {
                activity.ShowToast("You must have enough money in the business account to cover a years salary");
            }

        });

        factoryStaffButtons.getChildAt(0).setOnClickListener((v) -> {

            if(myCompany.GetFactoryStaff() > 0) {
                myCompany.factoryStaff--;
                factoryStaffTv.setText("Factory Staff: " + myCompany.GetFactoryStaff() + " (Costing: £" + format.format(myCompany.GetFactoryStaff() * factorySalary * 12) + " / year)");
                UpdateBusinessFinances();
            }

        });

        factoryStaffButtons.getChildAt(1).setOnClickListener((v) -> {

            if(myCompany.GetBusinessCoffer() >= factorySalary * 12) {
                myCompany.factoryStaff++;
                factoryStaffTv.setText("Factory Staff: " + myCompany.GetFactoryStaff() + " (Costing: £" + format.format(myCompany.GetFactoryStaff() * factorySalary * 12) + " / year)");
                myCompany.businessCoffers -= (factorySalary * 12);
                UpdateBusinessFinances();
            } else {
                activity.ShowToast("You must have enough money in the business account to cover a years salary");
            }

        });

        salesStaffButtons.getChildAt(0).setOnClickListener((v) -> {

            if(myCompany.GetSalesStaff() > 0) {
                myCompany.salesStaff--;
                salesStaffTv.setText("Sales Staff: " + myCompany.GetSalesStaff() + " (Costing: £" + format.format(myCompany.GetSalesStaff() * salesSalary * 12) + " / year)");
                UpdateBusinessFinances();
            }

        });

        salesStaffButtons.getChildAt(1).setOnClickListener((v) -> {

            if(myCompany.GetBusinessCoffer() >= salesSalary * 12) {
                myCompany.salesStaff++;
                salesStaffTv.setText("Sales Staff: " + myCompany.GetSalesStaff() + " (Costing: £" + format.format(myCompany.GetSalesStaff() * salesSalary * 12) + " / year)");
                myCompany.businessCoffers -= (salesSalary * 12);
                UpdateBusinessFinances();
            } else {
                activity.ShowToast("You must have enough money in the business account to cover a years salary");
            }

        });

        closeTv.setOnClickListener((v) -> {
            CloseBusiness();
        });

        // Moves money from the player's cash into the account only when the player holds enough;
        // otherwise nothing moves but the field is still cleared. Non-numeric text is logged and
        // left in place.
        depositTv.setOnClickListener((v) -> {
            if(!depositEt.getText().toString().isEmpty()) {
                long deposit;
                try {
                    deposit = Long.parseLong(depositEt.getText().toString());
                } catch(NumberFormatException e) {
                    Log.e("Business", "Failed to update, " + e);
                    return;
                }

                if(activity.totalCash >= deposit) {
                    activity.totalCash -= deposit;
                    myCompany.businessCoffers += deposit;

                    UpdateBusinessFinances();
                }
                depositEt.setText("");
            }

        });

        withdrawTv.setOnClickListener((v) -> {

            activity.LogIt("Attempting to make withdrawwal");

            if(!withdrawEt.getText().toString().isEmpty()) {
                long withdraw;
                try {
                    withdraw = Long.parseLong(withdrawEt.getText().toString());
                } catch(NumberFormatException e) {
                    Log.e("Business", "Failed to update, " + e);
                    return;
                }

                if(myCompany.GetBusinessCoffer() >= withdraw) {

                    myCompany.businessCoffers -= withdraw;
                    // Integer division runs before the multiply, so the player gets 70 for each
                    // full hundred withdrawn: 1,050 yields 700, and under 100 yields 0 even though
                    // the whole amount leaves the account.
                    activity.totalCash += (float)((withdraw / 100 * 70));

                    UpdateBusinessFinances();
                } else {
                    activity.ShowToast("There's not enough cash in the business to withdraw that amount");
                }

                withdrawEt.setText("");
            }

        });

        // Marks listeners as attached so later openings of the screen skip SetListeners.
        loadedBusiness = true;

    }

    /**
     * Hides the current view, then either builds the creation form (no company) or binds and
     * refreshes the management screen, and finally shows whatever currentView now holds.
     */
    public void OpenBusiness() {

        activity.HideView(activity.currentView);

        if(myCompany == null) {
            OpenNewBusiness();
        } else {

            if(!inflated) {
                inflated = true;
                // The stub is inflated only on the first opening with a company; later openings
                // reuse the bound views.
                ViewStub stub = activity.findViewById(R.id.businessStub);
                stub.inflate();

                ownedBusiness = activity.findViewById(R.id.ownedBusiness);
                // These casts rely on the exact child order in the inflated layout; inserting or
                // moving a child shifts the indexes and breaks them.
                ownedBusinessParent = (LinearLayout) ownedBusiness.getChildAt(0);
                nameTv = (TextView) ownedBusinessParent.getChildAt(0);

                productTv = (TextView) ownedBusinessParent.getChildAt(1);
                sectorTv = (TextView) ownedBusinessParent.getChildAt(2);
                turnoverTv = (TextView) ownedBusinessParent.getChildAt(3);
                profitTv = (TextView) ownedBusinessParent.getChildAt(4);
                netProfitTv = (TextView) ownedBusinessParent.getChildAt(5);
                coffersTv = (TextView) ownedBusinessParent.getChildAt(6);
                salaryTv = (TextView) ownedBusinessParent.getChildAt(8);
                sellPriceTv = (TextView) ownedBusinessParent.getChildAt(11);
                marketingCostTv = (TextView) ownedBusinessParent.getChildAt(14);

                salaryEt = ownedBusinessParent.findViewById(R.id.salaryEt);
                productEt = ownedBusinessParent.findViewById(R.id.priceEt);
                marketingEt = ownedBusinessParent.findViewById(R.id.marketingEt);

                warehouseStaffButtons = ownedBusinessParent.findViewById(R.id.warehouseStaffButtons);
                factoryStaffButtons = ownedBusinessParent.findViewById(R.id.factoryStaffButtons);
                salesStaffButtons = ownedBusinessParent.findViewById(R.id.salesStaffButtons);
                warehouseStaffTv = ownedBusinessParent.findViewById(R.id.warehouseStaffTv);
                factoryStaffTv = ownedBusinessParent.findViewById(R.id.factoryStaffTv);
                salesStaffTv = ownedBusinessParent.findViewById(R.id.salesStaffTv);

                depositTv = ownedBusinessParent.findViewById(R.id.depositTv);
                withdrawTv = ownedBusinessParent.findViewById(R.id.withdrawTv);

                depositEt = ownedBusinessParent.findViewById(R.id.depositEt);
                withdrawEt = ownedBusinessParent.findViewById(R.id.withdrawEt);

                closeTv = ownedBusinessParent.findViewById(R.id.closeCompany);

                // On first inflation loadedBusiness is still false, so listeners are attached
                // exactly then.
                if(!loadedBusiness) {
                    SetListeners();
                }
            }

            // Set before the final ShowView so the management screen is the one shown; in the
            // null-company branch OpenNewBusiness has already set currentView to the generation
            // page.
            activity.currentView = ownedBusiness;
            UpdateBusiness();
        }
        activity.ShowView(activity.currentView);
    }

    /**
     * Returns the CEO's monthly take: yearly profit in whole hundreds times the salary percentage,
     * spread over 12 months, keeping 60 percent. E.g. profit 1,200,000 at 10% gives 12,000 * 10 /
     * 12 = 10,000, then 10,000 / 100 * 60 = 6,000. A non-positive profit gives 0.
     */
    public long GetCeoIncome() {
        if(myCompany != null) {
            if(CalculateProfit(myCompany) <= 0) {
                return 0;
            }

            // profit / 100 truncates first, so profit below 100 yields a zero share.
            return (long) ((CalculateProfit(myCompany) / 100 * myCompany.GetCeoSalary() / 12) / 100f * 60f);
        }
        return 0;
    }

    public void CheckRandoms() {

        if(myCompany != null) {
            // E.g. a yearly net profit of 120,000 adds 10,000; a negative net profit lowers the
            // account by the same rule, with nothing stopping it going below zero.
            long monthlyNetProfit = (CalculateNetProfit(myCompany) / 12);

            myCompany.businessCoffers += monthlyNetProfit;

            // The label exists only after the stub has been inflated, and its update is posted to
            // the UI thread.
            if(coffersTv != null) {
                activity.runOnUiThread(() -> {
                    coffersTv.setText("Business Bank Account: £" + format.format(myCompany.GetBusinessCoffer()));
                });
            }

            // The CEO share is paid only with a non-zero salary and positive profit; GetCeoIncome
            // returns 0 for non-positive profit anyway.
            if(myCompany.GetCeoSalary() > 0) {

                if(CalculateProfit(myCompany) > 0) {

                    // The monthly share after tax, the figure GetCeoIncome reports, is added to
                    // the player's cash here.
                    activity.totalCash += GetCeoIncome();
                }
            }

            int warehouseStaffLost = 0;
            int factoryStaffLost = 0;
            int salesStaffLost = 0;

            // Staff loss is checked only from 10 people upward. The count lost is drawn between
            // staff / 20 and staff / 10, e.g. 40 staff gives bounds 2 and 4; with 10 to 19 staff
            // the lower bound is 0.
            if(myCompany.GetWarehouseStaff() >= 10) {

                //15% Chance of losing warehouse staff
                if(activity.GetRandom(1, 100) <= 15) {
                    warehouseStaffLost = activity.GetRandom(myCompany.GetWarehouseStaff() / 20, myCompany.GetWarehouseStaff() / 10);
                    myCompany.warehouseStaff -= warehouseStaffLost;
                }

            }

            if(myCompany.GetFactoryStaff() >= 10) {

                //20% Chance of losing factory staff
                if(activity.GetRandom(1, 100) <= 20) {
                    factoryStaffLost = activity.GetRandom(myCompany.GetFactoryStaff() / 20, myCompany.GetFactoryStaff() / 10);
                    myCompany.factoryStaff -= factoryStaffLost;
                }

            }

            if(myCompany.GetSalesStaff() >= 10) {

                //10% Chance of losing sales staff
                if(activity.GetRandom(1, 100) <= 10) {
                    salesStaffLost = activity.GetRandom(myCompany.GetSalesStaff() / 20, myCompany.GetSalesStaff() / 10);
                    myCompany.salesStaff -= salesStaffLost;
                }

            }

            // Labels are rewritten only when someone was lost and all three staff views have been
            // bound.
            if(warehouseStaffLost > 0 || salesStaffLost > 0 || factoryStaffLost > 0) {

                if (warehouseStaffTv != null && factoryStaffTv != null && salesStaffTv != null) {
                    activity.runOnUiThread(() -> {

                        warehouseStaffTv.setText("Warehouse Staff: " + myCompany.GetWarehouseStaff() + " (Costing: £" + format.format(myCompany.GetWarehouseStaff() * warehouseSalary * 12) + " / year)");
                        factoryStaffTv.setText("Factory Staff: " + myCompany.GetFactoryStaff() + " (Costing: £" + format.format(myCompany.GetFactoryStaff() * factorySalary * 12) + " / year)");
                        salesStaffTv.setText("Sales Staff: " + myCompany.GetSalesStaff() + " (Costing: £" + format.format(myCompany.GetSalesStaff() * salesSalary * 12) + " / year)");

                    });
                }
            }

            // Runs even when the management views were never inflated; the label writes then hit
            // null views and that exception is swallowed inside the posted task.
            UpdateBusinessFinances();
        }
    }

    /**
     * Recomputes turnover, profit, net profit and account balance, writes them on the UI thread,
     * then refreshes the player's cash display. The inner catch covers labels that are still null
     * before the stub is inflated.
     */
    private void UpdateBusinessFinances() {

        // Turnover is units sold times unit price, before any costs.
        long turnover = GetAnnualSales(myCompany) * myCompany.GetProductValue();

        try {
            activity.runOnUiThread(() -> {

                try {
                    turnoverTv.setText("Annual Turnover: £" + format.format(turnover));
                    profitTv.setText("Annual Profit: £" + format.format(CalculateProfit(myCompany)));
                    netProfitTv.setText("Annual Net Profit: £" + format.format(CalculateNetProfit(myCompany)));
                    coffersTv.setText("Business Bank Account: £" + format.format(myCompany.GetBusinessCoffer()));
                } catch(NullPointerException e) {

                }
            });
        } catch(NullPointerException e) {
            activity.LogIt("Null pointer");
        }

        activity.UpdateCash();
    }

    /**
     * Fills every label and input from myCompany and re-attaches the three update buttons on each
     * opening; setOnClickListener replaces the earlier listener, so handlers do not stack.
     */
    private void UpdateBusiness() {

        nameTv.setText(myCompany.GetName());
        productTv.setText("Product: " + myCompany.GetProductName());
        sectorTv.setText("Sector: " + myCompany.GetSector());

        UpdateBusinessFinances();

        salaryTv.setText("CEO Salary: " + myCompany.GetCeoSalary() + "% of Annual Profits (Income is taxed at 30%, Max is 30%)");
        salaryEt.setText(String.valueOf(myCompany.GetCeoSalary()));

        sellPriceTv.setText("Product Sell Price: £" + format.format(myCompany.GetProductValue()) + " (Max is £" + format.format(maxProductCost) + ")");
        productEt.setText(String.valueOf(myCompany.GetProductValue()));

        marketingCostTv.setText("Monthly Marketing Spend: £" + format.format(myCompany.GetMarketingCost()) + " (Max is £" + format.format(maxMarketingCost) + ")");
        marketingEt.setText(String.valueOf(myCompany.GetMarketingCost()));

        warehouseStaffTv.setText("Warehouse Staff: " + myCompany.GetWarehouseStaff() + " (Costing: £" + format.format(myCompany.GetWarehouseStaff() * warehouseSalary * 12) + " / year)");
        factoryStaffTv.setText("Factory Staff: " + myCompany.GetFactoryStaff() + " (Costing: £" + format.format(myCompany.GetFactoryStaff() * factorySalary * 12) + " / year)");
        salesStaffTv.setText("Sales Staff: " + myCompany.GetSalesStaff() + " (Costing: £" + format.format(myCompany.GetSalesStaff() * salesSalary * 12) + " / year)");

        ownedBusinessParent.findViewById(R.id.salaryUpdate).setOnClickListener((v) -> {

            if(!salaryEt.getText().toString().isEmpty()) {

                try {
                    // Only the upper end is clamped, so values above 30 are stored as 30.
                    myCompany.ceoSalary = Math.min(Long.parseLong(salaryEt.getText().toString()), 30);
                    UpdateBusinessFinances();
                    salaryTv.setText("CEO Salary: " + myCompany.GetCeoSalary() + "% of Annual Profits (Income is taxed at 30%, Max is 30%)");
                    salaryEt.setText(String.valueOf(myCompany.GetCeoSalary()));
                } catch(NumberFormatException e) {
                    Log.e("Business", "Failed to update, " + e);
                }

            }

        });

        ownedBusinessParent.findViewById(R.id.priceUpdate).setOnClickListener((v) -> {

            if(!productEt.getText().toString().isEmpty()) {

                try {
                    // A price above 10,000 is stored as 10,000; the field is then rewritten with
                    // the stored value so the user sees the clamp.
                    myCompany.productValue = Math.min(Long.parseLong(productEt.getText().toString()), maxProductCost);
                    UpdateBusinessFinances();
                    sellPriceTv.setText("Product Sell Price: £" + format.format(myCompany.GetProductValue()) + " (Max is £" + format.format(maxProductCost) + ")");
                    productEt.setText(String.valueOf(myCompany.GetProductValue()));
                } catch(NumberFormatException e) {
                    Log.e("Business", "Failed to update, " + e);
                }

            }

        });

        ownedBusinessParent.findViewById(R.id.marketingUpdate).setOnClickListener((v) -> {

            if(!marketingEt.getText().toString().isEmpty()) {

                try {
                    myCompany.marketingCost = Math.min(Long.parseLong(marketingEt.getText().toString()), maxMarketingCost);
                    UpdateBusinessFinances();
                    marketingCostTv.setText("Monthly Marketing Spend: £" + format.format(myCompany.GetMarketingCost()) + " (Max is £" + format.format(maxMarketingCost) + ")");
                    marketingEt.setText(String.valueOf(myCompany.GetMarketingCost()));
                } catch(NumberFormatException e) {
                    Log.e("Business", "Failed to update, " + e);
                }

            }

        });

        // The local depositTv shadows the field of the same name; these two children are found by
        // position and only have their text set.
        TextView depositTv = (TextView) ownedBusinessParent.getChildAt(26);
        depositTv.setText("Deposit Cash");
        TextView withDrawTv = (TextView) ownedBusinessParent.getChildAt(29);
        withDrawTv.setText("Withdraw Cash");

    }

    /**
     * Reuses the activity's generation page as a container: it clears the wrapper, resets scroll,
     * hides the tooltip and sets the heading, then queues inflation of the creation form so it
     * runs after the current UI pass.
     */
    private void OpenNewBusiness() {

        activity.HideView(activity.currentView);

        activity.currentView = activity.generationPage;
        activity.ShowView(activity.currentView);

        activity.educationCoursesWrapper.removeAllViews();
        activity.generationPage.scrollTo(0, 0);
        activity.HideView(activity.educationTooltipTv);
        activity.educationLevelTv.setText("Business");

        activity.educationCoursesWrapper.post(() -> {

            newBusinessParent = (LinearLayout) View.inflate(activity, R.layout.newbusiness, null);
            activity.educationCoursesWrapper.addView(newBusinessParent);
            // Children 3, 5, 7, 10 and 11 of the inflated form are taken by position, so the
            // layout's child order must stay fixed.
            areas = (Spinner) newBusinessParent.getChildAt(7);

            // This second post runs after the form has been added, so the spinner is attached
            // before its adapter and listener are set.
            newBusinessParent.post(() -> {

                if (areas.getAdapter() == null) {

                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                            R.array.businesstypes, android.R.layout.simple_spinner_dropdown_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    areas.setAdapter(adapter);

                    areas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The spinner position indexes businessTypes directly, storing the
                            // sector name rather than the position.
                            selectedArea = businessTypes.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            selectedArea = "";
                        }
                    });
                }

                EditText companyName = (EditText) newBusinessParent.getChildAt(3);
                EditText productName = (EditText) newBusinessParent.getChildAt(5);
                EditText initialDeposit = (EditText) newBusinessParent.getChildAt(10);
                View createTv = newBusinessParent.getChildAt(11);

                // Checks run in this order: company name, product name, sector, deposit present,
                // deposit numeric, deposit at least 5,000, enough player cash; the first failure
                // shows its toast and stops.
                createTv.setOnClickListener((v) -> {

                    if(!companyName.getText().toString().isEmpty()) {
                        if(!productName.getText().toString().isEmpty()) {
                            if(!selectedArea.isEmpty()) {
                                if(!initialDeposit.getText().toString().isEmpty()) {
                                    long deposit;
                                    try {
                                        deposit = Long.parseLong(initialDeposit.getText().toString());
                                    } catch(NumberFormatException e) {
                                        Log.e("Business", "Failed to update, " + e);
                                        return;
                                    }
                                    if(deposit >= 5000) {
                                        if(activity.totalCash >= deposit) {

                                            // The company is built and its screen opened before
                                            // the cash is taken, so UpdateCash afterwards
                                            // refreshes the shown balance.
                                            CreateBusiness(companyName.getText().toString(), productName.getText().toString(), deposit);
                                            activity.totalCash -= deposit;
                                            activity.UpdateCash();
                                        } else {
                                            activity.ShowToast("You don't have enough cash");
                                        }
                                    } else {
                                        activity.ShowToast("Your initial starting deposit must be atleast £10,000");
                                    }
                                } else {
                                    activity.ShowToast("You must enter an initial deposit amount");
                                }
                            } else {
                                activity.ShowToast("You must select a business sector");
                            }
                        } else {
                            activity.ShowToast("You must enter a name for your product");
                        }
                    } else {
                        activity.ShowToast("You must enter a name for your company");
                    }

                });

            });

        });

    }

    /**
     * Every number starts at zero except the account, which holds the deposit; with no staff and
     * no marketing, sales and so profit start at zero.
     */
    private void CreateBusiness(String name, String productName, long initialDeposit) {

        myCompany = new Company(name, selectedArea, 0, 0, 0, initialDeposit, 0, 0, 0, productName);
        OpenBusiness();
    }

    /**
     * Profit is revenue minus costs: a unit cost of one third of the price (integer division), all
     * yearly wages and twelve months of marketing. E.g. 1,000 units at 3,000 with 10 factory, 20
     * warehouse, 5 sales staff and 5,000 marketing gives 3,000,000 - 1,000,000 - 360,000 - 480,000
     * - 120,000 - 60,000 = 980,000. Wages are charged even with zero sales, so profit can be
     * negative.
     */
    private long CalculateProfit(Company company) {
        long profit = 0;
        long expenses = ((company.GetProductValue()/3) * GetAnnualSales(company)) + GetFactoryRunningCosts(company.GetFactoryStaff()) + GetWarehouseRunningCosts(company.GetWarehouseStaff()) + GetSalesRunningCosts(company.GetSalesStaff()) + (company.GetMarketingCost() * 12);

        profit = GetAnnualSales(company) * company.GetProductValue();
        profit -= expenses;

        return profit;
    }

    private long CalculateNetProfit(Company company) {
        long profit = CalculateProfit(company);
        // Removes the CEO percentage in whole hundreds, e.g. 980,000 at 10% leaves 980,000 - 9,800
        // * 10 = 882,000.
        return profit - ((profit/100) * company.GetCeoSalary());
    }

    /**
     * Yearly units sold: the smallest of factory output, warehouse capacity and sales capacity,
     * scaled by demand and competition percentages, cut by the price share, then scaled by a
     * marketing chance. E.g. 10 factory (2,600), 20 warehouse (1,000), 5 sales (780) in
     * Electronics at price 3,000 and marketing 5,000: 780 → 585 → 497 → 497 - 149 = 348, chance
     * 21, giving 73 units.
     */
    private long GetAnnualSales(Company company) {

        activity.LogIt("Staff: " + company.GetWarehouseStaff() + ", " + company.GetSalesStaff() + ", " + company.GetFactoryStaff());
        activity.LogIt("Warehouse can stock: " + GetWarehouseCapacity(company.GetWarehouseStaff()));
        activity.LogIt("Sales can sell: " + (GetSalesProduction(company.GetSalesStaff()) * 52) + " products per year");
        activity.LogIt("Factory can produce: " + (GetFactoryProduction(company.GetFactoryStaff()) * 52) + " products per year");

        long factoryProduction = GetFactoryProduction(company.GetFactoryStaff()) * 52;

        // The price as a percent of the 10000 maximum, e.g. 2500 gives 25 and 10000 gives 100.
        float marketingUtility = (company.GetProductValue() / (float) maxProductCost) * 100f;
        int areaDem, areaComp;

        try {
            // An unknown or empty sector makes indexOf return -1 and get throw, so the first
            // sector's figures are used instead.
            areaDem = areaDemand.get(businessTypes.indexOf(company.GetSector()));
            areaComp = areaCompetition.get(businessTypes.indexOf(company.GetSector()));
        } catch(IndexOutOfBoundsException e) {
            areaDem = areaDemand.get(0);
            areaComp = areaCompetition.get(0);
        }

        // The bottleneck stage limits sales; adding staff elsewhere changes nothing until it does.
        long annualSales = Math.min(factoryProduction, GetWarehouseCapacity(company.GetWarehouseStaff()));
        annualSales = Math.min(annualSales, GetSalesProduction(company.GetSalesStaff()) * 52);  //Sales can only SELL a product production cycle a week!

        activity.LogIt("Minimum is " + Math.min(Math.min(factoryProduction, GetWarehouseCapacity(company.GetWarehouseStaff())), GetSalesProduction(company.GetSalesStaff()) * 52));
        activity.LogIt("Annual Sales: " + annualSales);
        annualSales = (long)((annualSales / 100f) * areaDem); //Demand
        activity.LogIt("Annual Sales: " + annualSales);
        // Competition multiplies like demand, so a higher figure keeps more units.
        annualSales = (long)((annualSales / 100f) * areaComp); //Competition
        activity.LogIt("Annual Sales: " + annualSales);
        annualSales -= (long) ((annualSales / 100f) * marketingUtility);  //Marketing Utility
        activity.LogIt("Annual Sales: " + annualSales);
        //Overall Chance
        long chance = (company.GetMarketingCost()/100) * areaComp; activity.LogIt("Annual Sales Base Chance: " + chance); chance = (long) ((chance/(float) maxMarketingCost) * 100f); activity.LogIt("Annual Sales Chance: " + chance);
        // Marketing below 100 makes the chance 0 after the division by 100, so a company with no
        // marketing sells nothing.
        annualSales = (long) ((annualSales / 100f) * chance);
        activity.LogIt("Annual Sales Final: " + annualSales);

        return annualSales;
    }

    /**
     * Pays out 70 for each full hundred in a non-negative account, drops the company, then reopens
     * the business screen, which now shows the creation form; a negative account is discarded
     * without charging the player.
     */
    private void CloseBusiness() {

        if(myCompany.GetBusinessCoffer() >= 0) {
            activity.totalCash += (float)((myCompany.GetBusinessCoffer() / 100 * 70));
        }

        myCompany = null;

        OpenBusiness();
        activity.UpdateCash();
    }

    /**
     * Weekly units; GetAnnualSales multiplies by 52.
     */
    private long GetFactoryProduction(int staff) {
        return factoryStaffCapacity * staff;
    }

    /**
     * Yearly wage bill: 12 months times the monthly salary times head count.
     */
    private long GetFactoryRunningCosts(int staff) {
        return factorySalary * 12 * staff;
    }

    private long GetSalesProduction(int staff) {
        return salesCapacity * staff;
    }

    private long GetSalesRunningCosts(int staff) {
        return salesSalary * 12 * staff;
    }

    /**
     * Already a yearly figure, compared with output without the 52-week factor.
     */
    private long GetWarehouseCapacity(int staff) {
        return warehouseStaffCapacity * staff;
    }

    private long GetWarehouseRunningCosts(int staff) {
        return warehouseSalary * 12 * staff;
    }

    /**
     * Holds one company's state; BusinessManager changes the mutable fields directly and reads
     * them through the getters. ceoSalary is a percentage capped at 30 by the salary handler,
     * marketingCost is monthly and productValue is the unit price.
     */
    public static class Company {

        final String name, productName;
        final String sector;
        long ceoSalary;
        long marketingCost, productValue;
        long businessCoffers;
        int factoryStaff, warehouseStaff, salesStaff;

        /**
         * Takes the product name last, after the three staff counts, unlike the field order.
         */
        public Company(String name, String sector, long ceoSalary, long marketingCost, long productValue, long businessCoffers, int factoryStaff, int warehouseStaff, int salesStaff, String productName) {
            this.name = name;
            this.sector = sector;
            this.ceoSalary = ceoSalary;
            this.marketingCost = marketingCost;
            this.productValue = productValue;

            this.businessCoffers = businessCoffers;

            this.factoryStaff = factoryStaff;
            this.warehouseStaff = warehouseStaff;
            this.salesStaff = salesStaff;

            this.productName = productName;
        }

        public String GetName() { return name; }
        public String GetSector() { return sector; }
        public String GetProductName() { return productName; }

        public long GetCeoSalary() { return ceoSalary; }
        public long GetMarketingCost() { return marketingCost; }
        public long GetProductValue() { return productValue; }
        public long GetBusinessCoffer() { return businessCoffers; }

        public int GetFactoryStaff() { return factoryStaff; }
        public int GetWarehouseStaff() { return warehouseStaff; }
        public int GetSalesStaff() { return salesStaff; }

    }

}
