/*
 * Drives MainActivity's business screen through GameTest's helpers, then checks the company's
 * state, the player's cash and the text on screen. Each test first calls openBusiness or
 * profitableCompany, because those set the activity and business fields that every other helper
 * reads. create fills the creation form by child position and taps its create button, and
 * profitableCompany builds one fixed company whose turnover and profits two tests assert. The
 * tests cover form validation, capped settings, hiring and firing against the business account,
 * deposits, withdrawals, a month's banking, random staff loss and closing a company.
 */
package uk.lansadex.lifesimulatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class BusinessTest extends GameTest {

    /**
     * Set by openBusiness and null until it runs, so every helper below needs openBusiness called
     * first in the test.
     */
    private MainActivity activity;
    private BusinessManager business;

    /**
     * Starts a fresh game and taps the business navigation, which the first test shows lands on
     * generationPage titled "Business".
     */
    private MainActivity openBusiness() {
        activity = startGame("female", "Ada Stone");
        business = activity.businessManager;
        tap(activity, R.id.navBusiness);
        return activity;
    }

    /**
     * Child positions inside newBusinessParent, as the refusal messages in the first test show: 3
     * is the company name, 5 the product, 7 the sector spinner and 10 the deposit. The cast throws
     * if a different view sits at that position.
     */
    private void fill(int child, String text) {
        ((EditText) business.newBusinessParent.getChildAt(child)).setText(text);
    }

    /** Fills the creation form (the spinner keeps its first sector, Electronics) and creates. */
    private BusinessManager.Company create(long cash, long deposit) {
        // Cash is set directly, so the deposit is checked against a known balance rather than
        // whatever the game started with.
        activity.totalCash = cash;
        fill(3, "Acme");
        fill(5, "Widgets");
        fill(10, String.valueOf(deposit));
        // Child 11 is the create button; the result is null when creation was refused.
        tap(business.newBusinessParent.getChildAt(11));
        return business.myCompany;
    }

    /**
     * Sets the field's text, then taps the update button with the given id, so the text is read
     * when the tap runs.
     */
    private void enter(EditText field, String text, int button) {
        field.setText(text);
        tap(activity, button);
    }

    /**
     * Each staff row holds a fire button at child 0 and a hire button at child 1, tapped the given
     * number of times.
     */
    private void staff(LinearLayout buttons, int child, int times) {
        for (int i = 0; i < times; i++) tap(buttons.getChildAt(child));
    }

    /**
     * Reads the header cash text, so a test can check that the display was refreshed and not just
     * the totalCash field.
     */
    private String cashShown() {
        return ((TextView) activity.findViewById(R.id.cashTv)).getText().toString();
    }

    @Test
    public void creationFormNamesEachGapAndRefusesBadDeposits() {
        openBusiness();
        assertSame(activity.generationPage, activity.currentView);
        assertEquals("Business", activity.educationLevelTv.getText().toString());
        // Kept and reused because a refused creation leaves the same form in place.
        View createButton = business.newBusinessParent.getChildAt(11);

        // Each tap fills one more gap, and the refusals come in order: company name, product,
        // sector, deposit, the £10,000 message, then cash.
        tap(createButton);
        assertEquals("You must enter a name for your company", lastToast());
        fill(3, "Acme");
        tap(createButton);
        assertEquals("You must enter a name for your product", lastToast());
        fill(5, "Widgets");
        // Once laid out the spinner always holds a sector; an empty one is what onNothingSelected leaves.
        business.selectedArea = "";
        tap(createButton);
        assertEquals("You must select a business sector", lastToast());
        ((Spinner) business.newBusinessParent.getChildAt(7)).setSelection(3);
        // Lets the spinner's selection callback run so selectedArea holds the new sector before
        // the next tap; position 3 is shown later as Healthcare.
        idle();
        tap(createButton);
        assertEquals("You must enter an initial deposit amount", lastToast());
        fill(10, "4999");
        tap(createButton);
        assertEquals("Your initial starting deposit must be atleast £10,000", lastToast());
        // 10,001 is more than the 10,000 cash the game starts with, since a 6,000 deposit leaves
        // 4,000 below.
        fill(10, "10001");
        tap(createButton);
        assertEquals("You don't have enough cash", lastToast());
        // A 20-digit deposit does not fit in a long; the test only requires that no company is
        // created.
        fill(10, "99999999999999999999");
        tap(createButton);
        assertNull(business.myCompany);

        // Accepted: 6,000 moves from cash to the business, so 10,000 − 6,000 leaves 4,000.
        fill(10, "6000");
        tap(createButton);
        assertSame(business.ownedBusiness, activity.currentView);
        String shown = texts(business.ownedBusiness);
        assertTrue(shown, shown.contains("Acme\nProduct: Widgets\nSector: Healthcare\n"));
        assertTrue(shown, shown.contains("Business Bank Account: £6,000"));
        assertEquals(6000, business.myCompany.GetBusinessCoffer());
        assertEquals(4000, activity.totalCash);
        assertEquals("£4,000", cashShown());
    }

    @Test
    public void settingsAreCappedAndIgnoreNonNumbers() {
        openBusiness();
        BusinessManager.Company company = create(10000, 5000);

        // A CEO salary of 50 is cut to 30 and a price of 12,000 to 10,000; each label shows the
        // stored value.
        enter(business.salaryEt, "50", R.id.salaryUpdate);
        assertEquals(30, company.GetCeoSalary());
        assertTrue(business.salaryTv.getText().toString().startsWith("CEO Salary: 30% of Annual Profits"));
        enter(business.productEt, "12000", R.id.priceUpdate);
        assertEquals(10000, company.GetProductValue());
        assertEquals("Product Sell Price: £10,000 (Max is £10,000)", business.sellPriceTv.getText().toString());
        enter(business.marketingEt, "250", R.id.marketingUpdate);
        // "2x0" is not a number, so the marketing spend stays at the earlier 250.
        enter(business.marketingEt, "2x0", R.id.marketingUpdate);
        assertEquals(250, company.GetMarketingCost());
        enter(business.marketingEt, "25000", R.id.marketingUpdate);
        assertEquals(20000, company.GetMarketingCost());
        assertEquals("Monthly Marketing Spend: £20,000 (Max is £20,000)", business.marketingCostTv.getText().toString());
        // An entry over the cap is stored as 20,000, and the field itself is rewritten to the
        // capped value.
        assertEquals("20000", business.marketingEt.getText().toString());
    }

    /** Price 5,000, marketing 20,000, CEO 10%, 52 warehouse, 10 factory and 17 sales staff. */
    private BusinessManager.Company profitableCompany() {
        openBusiness();
        // Hiring takes a year's salary per hire from the business account: 52×24,000 + 10×36,000 +
        // 17×24,000 = 2,016,000, so the 2,062,000 deposit leaves 46,000, and 38,000 stays in cash.
        BusinessManager.Company company = create(2100000, 2062000);
        enter(business.productEt, "5000", R.id.priceUpdate);
        enter(business.marketingEt, "20000", R.id.marketingUpdate);
        enter(business.salaryEt, "10", R.id.salaryUpdate);
        // Each hire is a separate tap and is checked separately against the account.
        staff(business.warehouseStaffButtons, 1, 52);
        staff(business.factoryStaffButtons, 1, 10);
        staff(business.salesStaffButtons, 1, 17);
        return company;
    }

    @Test
    public void hiringTakesAYearsSalaryAndFiringFreesOne() {
        BusinessManager.Company company = profitableCompany();
        assertEquals(2062000 - 52 * 24000 - 10 * 36000 - 17 * 24000, company.GetBusinessCoffer());
        assertEquals("Warehouse Staff: 52 (Costing: £1,248,000 / year)", business.warehouseStaffTv.getText().toString());
        assertEquals("Factory Staff: 10 (Costing: £360,000 / year)", business.factoryStaffTv.getText().toString());
        assertEquals("Sales Staff: 17 (Costing: £408,000 / year)", business.salesStaffTv.getText().toString());
        // 1,657 sold after demand and competition; half the maximum price loses half of them,
        // and full marketing keeps 85%: 704 at £5,000.
        assertEquals("Annual Turnover: £3,520,000", business.turnoverTv.getText().toString());
        // The 9,110 gap between profit and net profit is the CEO share that the monthly test pays
        // out.
        assertEquals("Annual Profit: £91,136", business.profitTv.getText().toString());
        assertEquals("Annual Net Profit: £82,026", business.netProfitTv.getText().toString());

        // 46,000 left: another factory hand (36,000) fits, a second does not.
        staff(business.factoryStaffButtons, 1, 2);
        assertEquals("You must have enough money in the business account to cover a years salary", lastToast());
        assertEquals(11, company.GetFactoryStaff());
        assertEquals(10000, company.GetBusinessCoffer());

        // One more firing tap than the 17 staff still stops at 0, and firing returns nothing to
        // the account, which stays at 10,000.
        staff(business.salesStaffButtons, 0, 18);
        assertEquals(0, company.GetSalesStaff());
        assertEquals(10000, company.GetBusinessCoffer());
        assertEquals("Sales Staff: 0 (Costing: £0 / year)", business.salesStaffTv.getText().toString());
        // With no sales staff, turnover falls to 0.
        assertEquals("Annual Turnover: £0", business.turnoverTv.getText().toString());
    }

    @Test
    public void depositAndWithdrawMoveCashWithSeventyPercentOut() {
        openBusiness();
        BusinessManager.Company company = create(10000, 5000);

        // 6,000 is more than the 5,000 cash left after create, so nothing moves and the field is
        // cleared.
        enter(business.depositEt, "6000", R.id.depositTv);
        assertEquals(5000, company.GetBusinessCoffer());
        assertEquals("", business.depositEt.getText().toString());
        // Moves in full: cash 5,000 → 3,000 and account 5,000 → 7,000.
        enter(business.depositEt, "2000", R.id.depositTv);
        assertEquals(3000, activity.totalCash);
        assertEquals(7000, company.GetBusinessCoffer());
        assertEquals("Business Bank Account: £7,000", business.coffersTv.getText().toString());

        // 20-digit amounts in either direction change nothing.
        enter(business.depositEt, "99999999999999999999", R.id.depositTv);
        enter(business.withdrawEt, "99999999999999999999", R.id.withdrawTv);
        assertEquals(7000, company.GetBusinessCoffer());
        enter(business.withdrawEt, "7001", R.id.withdrawTv);
        assertEquals("There's not enough cash in the business to withdraw that amount", lastToast());
        assertEquals(7000, company.GetBusinessCoffer());
        // The account loses the full 1,000 but cash gains only 700, so 3,000 becomes 3,700.
        enter(business.withdrawEt, "1000", R.id.withdrawTv);
        assertEquals(6000, company.GetBusinessCoffer());
        assertEquals(3700, activity.totalCash);
        assertEquals("£3,700", cashShown());
    }

    @Test
    public void aMonthBanksATwelfthOfNetProfitAndPaysTheCeo() {
        BusinessManager.Company company = profitableCompany();
        // Taken after setup, so only the month's change is measured.
        long cash = activity.totalCash;

        passMonth(activity);
        assertEquals(2, activity.monthNumber);
        // Integer division: 82,026 / 12 = 6,835, so 46,000 becomes 52,835.
        assertEquals(46000 + 82026 / 12, company.GetBusinessCoffer());
        assertEquals("Business Bank Account: £52,835", business.coffersTv.getText().toString());
        // The share after tax, 60% of 9,110 / 12, reaches the cash once, as the finances show it.
        assertEquals(cash + 455, activity.totalCash);
    }

    @Test
    public void teamsOfTenOrMoreLoseOneTenthToOneTwentiethOfTheirStaff() {
        openBusiness();
        BusinessManager.Company company = create(10000, 5000);
        int[] lost = new int[3];
        // Each pass resets all three teams to 100 and rolls once, for up to 400 passes, stopping
        // when every team has lost staff at least once; lost keeps each team's latest loss.
        for (int month = 0; month < 400 && (lost[0] == 0 || lost[1] == 0 || lost[2] == 0); month++) {
            company.warehouseStaff = company.factoryStaff = company.salesStaff = 100;
            // Called directly rather than through the clock, so only the random events run.
            business.CheckRandoms();
            // Lets the labels update before the warehouse text is read.
            idle();
            int[] now = {company.warehouseStaff, company.factoryStaff, company.salesStaff};
            for (int team = 0; team < 3; team++) {
                if (now[team] < 100) lost[team] = 100 - now[team];
            }
            if (now[0] < 100) {
                assertTrue(business.warehouseStaffTv.getText().toString().startsWith("Warehouse Staff: " + now[0] + " "));
            }
        }
        for (int team = 0; team < 3; team++) {
            // Every recorded loss from 100 staff lies between 5 and 10.
            assertTrue("team " + team + " lost " + lost[team], lost[team] >= 5 && lost[team] <= 10);
        }

        // Teams of 9 lose nobody: after 60 rolls the total is still 3 × 9.
        company.warehouseStaff = company.factoryStaff = company.salesStaff = 9;
        for (int month = 0; month < 60; month++) business.CheckRandoms();
        assertEquals(27, company.warehouseStaff + company.factoryStaff + company.salesStaff);
    }

    @Test
    public void closingPaysSeventyPercentAndShowsTheFormAgain() {
        openBusiness();
        create(10000, 5000);
        View oldForm = business.newBusinessParent;
        // Closing pays 70% of the 5,000 account to cash: 5,000 + 3,500. The view goes back to the
        // form, which is rebuilt as a new object.
        tap(activity, R.id.closeCompany);
        assertNull(business.myCompany);
        assertEquals(5000 + 3500, activity.totalCash);
        assertSame(activity.generationPage, activity.currentView);
        assertNotSame(oldForm, business.newBusinessParent);

        // fill reads newBusinessParent on every call, so create works on the rebuilt form; 8,500
        // cash covers the 5,000 deposit.
        create(8500, 5000);
        assertSame(business.ownedBusiness, activity.currentView);
        assertEquals("Business Bank Account: £5,000", business.coffersTv.getText().toString());
    }

    @Test
    public void aLossMakingMonthOverdrawsTheAccountAndClosingItPaysNothing() {
        openBusiness();
        BusinessManager.Company company = create(10000, 5000);
        // With no staff, 10,000 a month in marketing gives an annual profit of −120,000.
        enter(business.marketingEt, "10000", R.id.marketingUpdate);
        enter(business.salaryEt, "10", R.id.salaryUpdate);
        assertEquals("Annual Profit: £-120,000", business.profitTv.getText().toString());

        passMonth(activity);
        // A month takes 108,000 / 12 = 9,000, leaving the account at −4,000 while cash stays at
        // 5,000.
        assertEquals(5000 - 108000 / 12, company.GetBusinessCoffer());
        assertEquals(5000, activity.totalCash);
        // Closing an overdrawn company adds nothing to cash.
        tap(activity, R.id.closeCompany);
        assertNull(business.myCompany);
        assertEquals(5000, activity.totalCash);
    }
}
