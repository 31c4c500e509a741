/*
 * Runs the whole game screen of a life simulation. Character, money, home, partner, stock and
 * other state live in package-visible fields, and the activity is handed to each of the seven
 * managers built in onCreate. onCreate reads the name and gender from the "stats" preferences,
 * sorts jobs into salary tiers, loads bitmaps on a background thread, wires the navigation bars
 * and posts the day clock on the main looper. Each tick advances a calendar of 28-day months, and
 * each month end settles the monthly net cash, the mortgage, savings interest and share prices.
 * Popups and list pages are built in code, reusing one popup and one wrapper layout that every
 * open clears first.
 */
package uk.lansadex.lifesimulatorpro;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ads.RewardedAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The game's main screen. It holds the character's state, builds the seven managers, joins them
 * to the navigation bars, and runs the day clock whose monthly step pays incomings and outgoings.
 */
public class MainActivity extends AppCompatActivity {

    //Views
    View currentView;
    View homeScreen;
    ScrollView generationPage;
    TextView educationLevelTv, educationTooltipTv;
    LinearLayout educationCoursesWrapper;
    TextView homeInfo_living, homeInfo_relationship, homeInfo_followers;
    TextView homeName, homeAge, homeLoading, dateTv, cashTv;
    LinearLayout topNavigation, bottomNavigation;
    /**
     * The one shared popup overlay; ShowPopup refills its title, message, image and buttons each
     * time, and ClosePopup hides it and drops the buttons.
     */
    View popup;
    TextView popupTitle, popupMessage;
    ImageView popupImage;
    LinearLayout popupButtons;
    LayoutInflater inflater;
    Typeface linHeavy, linBold, linReg;
    /**
     * Starts false and becomes true only in onDestroy.
     */
    AtomicBoolean isCancelled = new AtomicBoolean(false);

    //Managers
    BusinessManager businessManager;
    PropertiesManager propertiesManager;
    RelationshipManager relationshipManager;
    SalonManager salonManager;
    ShoppingManager shoppingManager;
    SkillsManager skillsManager;
    SocialManager socialManager;

    //Character
    String charGender = "", charName = "";
    /**
     * Goes up by one each time NextDay rolls the calendar past month 12.
     */
    int currentAge = 18;
    /**
     * All three are 1-based; months have 28 days and years 12 months, and GetMonthName needs
     * monthNumber to stay within 1 to 12.
     */
    int dayNumber = 1, monthNumber = 1, yearNumber = 1;
    int looksValue;
    String sexualOrientation = "";
    /**
     * Set from string resources in onCreate and compared by string equality against the same
     * resources in MoveInTogether and EndRelationship, so any value stored here must be the exact
     * resource text.
     */
    String livingStatus;
    boolean showingRandom;
    List<String> qualificationsList = new ArrayList<>();

    //Money
    long totalCash = 10000, totalIncomings, totalOutgoings, lifetimeEarnings;
    long currentSalary, partnersSalaryIncoming, permaIncome, childrensIncome, adPermaIncome, totalRentalIncome;
    /**
     * In UpdateCash it multiplies only the personal income sum, not CEO or rental income; salary
     * 2,500 with multiplier 2 gives 5,000 before those two are added.
     */
    int currentMutliplier = 1;
    /**
     * Months left of the watched-ad boost; MonthPassed counts it down and clears adPermaIncome
     * when it reaches zero.
     */
    int increasedIncomeTimer;
    /**
     * Each is a monthly amount; UpdateCash sums all nineteen into totalOutgoings.
     */
    long rentMoney, gasElectricCost, waterCost, mortgagePayment, internetCost, studentFinanceOutgoing, childcareCost,
            healthCost, fitnessCost, foodCost, carCost, boatCost, planeCost, clothingCost, libraryOutgoing,
            actingSchoolOutgoing, sportsClubOutgoing, giggingOutgoing, petOutgoings;
    /**
     * Mortgage balance left; MonthPassed takes mortgagePayment off it each month and zeroes both
     * once it reaches zero or below.
     */
    long mortgageValue, studentFinance;
    /**
     * Grows by savings / 100 each month in MonthPassed, so integer division means balances under
     * 100 earn nothing and 150 earns 1.
     */
    long savings;
    // Single person, couple, then families of one to eight children, in OpenFood's order.
    long[] foodCosts = {200, 300, 380, 450, 520, 590, 660, 730, 800, 870};
    /**
     * Fees for each activity; the matching Outgoing fields hold what is actually charged each
     * month.
     */
    long libraryCost = 20, sportsClubCost = 45, actingSchoolCost = 100, giggingCost = 60;
    boolean ownedLibrary, sportsClubMember, actingSchool, activelyGigging;

    //Vehicles, parallel lists; the types are filled in onCreate from the title strings.
    List<String> vehicleNames = new ArrayList<>(Arrays.asList("Hatchback", "Coupe", "Supercar", "Dinghy", "Cruiser", "Crop Duster", "Private Jet"));
    List<String> vehicleType = new ArrayList<>();
    List<Long> vehiclePrices = new ArrayList<>(Arrays.asList(8000L, 25000L, 150000L, 5000L, 120000L, 90000L, 2000000L));
    /**
     * Indexed in step with vehicleNames; a Supercar is index 2, costing 150,000 with a monthly
     * cost of 1,200.
     */
    List<Long> vehicleMonthlyCost = new ArrayList<>(Arrays.asList(150L, 300L, 1200L, 80L, 900L, 1000L, 15000L));
    List<Long> vehicleSpeedIncrease = new ArrayList<>(Arrays.asList(5L, 10L, 20L, 5L, 15L, 10L, 25L));
    List<Integer> vehicleImage = new ArrayList<>(Arrays.asList(R.drawable.car_coupe, R.drawable.car_coupe, R.drawable.car_coupe, R.drawable.boat_cruise, R.drawable.boat_cruise, R.drawable.plane_cropduster, R.drawable.plane_cropduster));
    String currentCar = "", currentBoat = "", currentPlane = "";
    boolean ownedCar, ownedBoat, ownedPlane;
    /**
     * DayLength subtracts carSpeed, boatSpeed and planeSpeed from baseMillisecondsInADay, so with
     * none set a game day lasts 3,000 ms.
     */
    long carSpeed, boatSpeed, planeSpeed, baseMillisecondsInADay = 3000;

    //Homes, parallel lists, one entry a row of the properties screen
    List<String> propertyList = new ArrayList<>(Arrays.asList("Studio Flat", "One Bed Flat", "Two Bed House", "Three Bed House"));
    List<Integer> propertyImages = new ArrayList<>(Arrays.asList(R.drawable.property_house, R.drawable.property_house, R.drawable.property_house, R.drawable.property_house));
    /**
     * Indexed in step with propertyList; each deposit is a tenth of its value, e.g. the Two Bed
     * House is worth 150,000 with a deposit of 15,000 and rent of 800.
     */
    List<Long> propertyValues = new ArrayList<>(Arrays.asList(60000L, 90000L, 150000L, 250000L));
    List<Long> propertyRentCosts = new ArrayList<>(Arrays.asList(400L, 550L, 800L, 1200L));
    List<Long> propertyMortgageValues = new ArrayList<>(Arrays.asList(300L, 450L, 700L, 1100L));
    List<Long> propertyMortgageDeposit = new ArrayList<>(Arrays.asList(6000L, 9000L, 15000L, 25000L));
    List<Long> propertyGasElectricCost = new ArrayList<>(Arrays.asList(80L, 100L, 130L, 170L));
    List<Long> propertyWaterCost = new ArrayList<>(Arrays.asList(30L, 35L, 45L, 55L));
    List<Long> propertyInternetCost = new ArrayList<>(Arrays.asList(30L, 30L, 35L, 40L));
    List<Integer> propertyBedrooms = new ArrayList<>(Arrays.asList(1, 1, 2, 3));
    String currentProperty = "";
    long currentPropertyValue;
    boolean ownedHouse;
    int numberOfBedrooms, bedroomsNeeded;
    /**
     * Kept in step with childrenNames by index; SelectGender appends to both together, and
     * OpenChildren treats the string "true" as living at home and anything else as moved out.
     */
    List<String> childrenLivingAtHome = new ArrayList<>();
    List<String> childrenNames = new ArrayList<>();

    //Rental investments, parallel lists
    List<String> rentalProperties = new ArrayList<>(Arrays.asList("Studio Let", "Terraced House", "Apartment Block"));
    List<Integer> rentalImages = new ArrayList<>(Arrays.asList(R.drawable.rental_house, R.drawable.rental_house, R.drawable.rental_house));
    List<Long> rentalPropertiesCost = new ArrayList<>(Arrays.asList(9000L, 60000L, 400000L));
    List<Long> rentalPropertiesIncome = new ArrayList<>(Arrays.asList(650L, 900L, 5000L));
    List<Boolean> rentalPropertiesOwned = new ArrayList<>(Arrays.asList(false, false, false));

    //Partner
    String relationshipStatus;
    /**
     * relationshipsLength counts months with a partner: MonthPassed adds one whenever the status
     * isn't single, and EndRelationship resets it to zero.
     */
    int relationshipStrength, relationshipsLength;
    String currentPartnersName = "", partnersJob = "";
    long partnersSalary;
    int partnersAge, partnersDayOfBirth, partnersMonthOfBirth, anniversaryDay, anniversaryMonth, partnerBody, partnerTop, partnerHair, partnerFacialHair;
    boolean haveEngagementRing, tryingForBaby;
    /**
     * Once this reaches 5,000, MonthPassed starts rolling for a new sponsorship each month.
     */
    long socialMediaFollowers;
    /**
     * Indexed in step: a gift costs presentPrices[i] and adds presentPoints[i] to
     * relationshipStrength, e.g. Holiday costs 5,000 for 20 points.
     */
    List<String> presentNames = new ArrayList<>(Arrays.asList("Chocolates", "Flowers", "Perfume", "Jewellery", "Holiday"));
    List<Long> presentPrices = new ArrayList<>(Arrays.asList(30L, 50L, 150L, 1000L, 5000L));
    List<Integer> presentPoints = new ArrayList<>(Arrays.asList(1, 2, 5, 10, 20));

    //Jobs, parallel lists with monthly salaries
    List<String> jobTitlesList = new ArrayList<>(Arrays.asList("Cashier", "Waiter", "Cleaner", "Teacher", "Nurse", "Electrician", "Architect", "Lawyer", "Doctor", "Pilot", "Surgeon", "Chief Executive"));
    /**
     * Monthly salaries indexed in step with jobTitlesList; onCreate bands them, so Teacher at
     * 2,500 goes to mediumJobs and Pilot at 8,500 to epicJobs.
     */
    List<Long> jobSalariesList = new ArrayList<>(Arrays.asList(1400L, 1500L, 1300L, 2500L, 2600L, 3000L, 4500L, 5500L, 6000L, 8500L, 9000L, 15000L));
    /**
     * Assigned in onCreate to the same list object as relationshipManager.femaleFirstNames, not a
     * copy.
     */
    List<String> femaleNamesList;

    //Shop choices of GenerateApplications: names, descriptions and monthly costs
    final String[] petNames = {"No Pet", "Goldfish", "Cat", "Dog", "Horse"};
    final String[] petDescriptions = {"No pet to look after.", "A quiet friend in a bowl.", "Independent, but loves a lap.", "A loyal companion for walks.", "Needs a stable and a field."};
    final Long[] petCosts = {0L, 10L, 40L, 60L, 300L};
    final String[] clothingNames = {"Basic", "High Street", "Designer", "Luxury"};
    final String[] clothingDescriptions = {"Plain clothes that do the job.", "The latest looks at fair prices.", "Labels that turn heads.", "Made to measure, money no object."};
    final Long[] clothingCosts = {0L, 80L, 300L, 1500L};
    /**
     * Status labels of the rows on the current pets or clothing page, in row order;
     * GenerateApplications clears it and ChooseApplication rewrites each label from costs at the
     * same index.
     */
    final List<TextView> applicationStatusViews = new ArrayList<>();

    //Stocks, parallel lists
    List<String> stockNames = new ArrayList<>(Arrays.asList("Bolt Motors", "Green Grocers", "Sky Airlines", "Sun Energy", "Tiny Tech"));
    List<Long> stockPrices = new ArrayList<>(Arrays.asList(120L, 45L, 300L, 80L, 15L));
    /**
     * Share counts indexed in step with stockNames and stockPrices; TradeShare changes them one at
     * a time.
     */
    List<Integer> sharesOwned = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0));

    //Ads and purchases; no billing exists, so nothing sets removedAds or premium.
    RewardedAd mAd;
    boolean removedAds, premium;

    /**
     * Groups thousands with commas, e.g. 1234567 becomes "1,234,567" and -1500 becomes "-1,500".
     */
    final DecimalFormat format = new DecimalFormat("#,###");
    final Random random = new Random();
    /**
     * Bound to the main looper, so each tick runs on the UI thread and may touch views directly.
     */
    final Handler clock = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after every day, asking DayLength again each time, so a change in vehicle
     * speeds affects the next day; onDestroy removes it.
     */
    final Runnable dayTick = new Runnable() {
        @Override
        public void run() {
            NextDay();
            clock.postDelayed(this, DayLength());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only these two keys are read here; a missing key keeps the empty default.
        SharedPreferences sharedPref = getSharedPreferences("stats", MODE_PRIVATE);
        charGender = sharedPref.getString("charGender", charGender);
        charName = sharedPref.getString("charName", charName);

        // The status fields are filled from resources here because getString needs the activity
        // context, which field initialisers don't have.
        livingStatus = getString(R.string.living_with_parents);
        relationshipStatus = getString(R.string.relationshipstatus_single);
        // Seven entries to line up with vehicleNames by index: three cars, two boats and two
        // planes.
        vehicleType.addAll(Arrays.asList(getString(R.string.carsTitle), getString(R.string.carsTitle), getString(R.string.carsTitle),
                getString(R.string.boatsTitle), getString(R.string.boatsTitle), getString(R.string.planesTitle), getString(R.string.planesTitle)));

        homeScreen = findViewById(R.id.homeScreen);
        generationPage = findViewById(R.id.generationPage);
        educationLevelTv = findViewById(R.id.educationLevelTv);
        educationTooltipTv = findViewById(R.id.educationTooltipTv);
        educationCoursesWrapper = findViewById(R.id.educationCoursesWrapper);
        homeName = findViewById(R.id.homeName);
        homeAge = findViewById(R.id.homeAge);
        homeInfo_living = findViewById(R.id.homeInfo_living);
        homeInfo_relationship = findViewById(R.id.homeInfo_relationship);
        homeInfo_followers = findViewById(R.id.homeInfo_followers);
        homeLoading = findViewById(R.id.homeLoading);
        dateTv = findViewById(R.id.dateTv);
        cashTv = findViewById(R.id.cashTv);
        topNavigation = findViewById(R.id.topNavigation);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        popup = findViewById(R.id.popup);
        popupTitle = findViewById(R.id.popupTitle);
        popupMessage = findViewById(R.id.popupMessage);
        popupImage = findViewById(R.id.popupImage);
        popupButtons = findViewById(R.id.popupButtons);
        inflater = getLayoutInflater();
        linHeavy = Typeface.create("sans-serif-black", Typeface.NORMAL);
        linBold = Typeface.DEFAULT_BOLD;
        linReg = Typeface.DEFAULT;

        // Every manager receives this activity; femaleNamesList below can only be taken once
        // relationshipManager exists.
        businessManager = new BusinessManager(this);
        propertiesManager = new PropertiesManager(this);
        relationshipManager = new RelationshipManager(this);
        salonManager = new SalonManager(this);
        shoppingManager = new ShoppingManager(this);
        skillsManager = new SkillsManager(this);
        socialManager = new SocialManager(this);
        femaleNamesList = relationshipManager.femaleFirstNames;

        // Job tiers by monthly salary band, for the partners drawn on Simatch.
        for (int i = 0; i < jobTitlesList.size(); i++) {
            long salary = jobSalariesList.get(i);
            // A salary of exactly 2,000 falls into mediumJobs and one of exactly 8,000 into
            // epicJobs, because every test is strictly less than.
            if (salary < 2000) relationshipManager.commonJobs.add(jobTitlesList.get(i));
            else if (salary < 4000) relationshipManager.mediumJobs.add(jobTitlesList.get(i));
            else if (salary < 8000) relationshipManager.highJobs.add(jobTitlesList.get(i));
            else relationshipManager.epicJobs.add(jobTitlesList.get(i));
        }
        socialManager.SocialGenerations();
        skillsManager.GenerateSkillLists();

        // CreateBitmaps runs on its own thread, and each progress report is moved to the UI thread
        // before touching homeLoading, which is hidden at 100 or more.
        new Thread(() -> salonManager.CreateBitmaps(progress -> runOnUiThread(() -> {
            homeLoading.setText("Loading: " + progress + "%");
            if (progress >= 100) HideView(homeLoading);
        }))).start();
        LoadRewardedAd();

        findViewById(R.id.navHome).setOnClickListener(v -> OpenHome());
        findViewById(R.id.navBusiness).setOnClickListener(v -> businessManager.OpenBusiness());
        findViewById(R.id.navProperties).setOnClickListener(v -> propertiesManager.OpenProperties());
        findViewById(R.id.navRelationships).setOnClickListener(v -> relationshipManager.OpenRelationships());
        findViewById(R.id.navSalon).setOnClickListener(v -> salonManager.OpenSalon());
        findViewById(R.id.navShopping).setOnClickListener(v -> shoppingManager.OpenShopping());
        findViewById(R.id.navSkills).setOnClickListener(v -> skillsManager.OpenSkills());
        findViewById(R.id.navPhone).setOnClickListener(v -> socialManager.OpenPhone());
        findViewById(R.id.navFinances).setOnClickListener(v -> socialManager.OpenFinances());

        homeName.setText(charName);
        homeInfo_living.setText(livingStatus);
        homeInfo_relationship.setText(relationshipStatus);
        homeInfo_followers.setText("LifeBreach Followers: " + FormatCash(socialMediaFollowers));
        // OpenHome hides currentView before showing home, so it is set to the home screen first;
        // the home screen ends up visible.
        currentView = homeScreen;
        OpenHome();
        ShowDate();
        UpdateCash();
        // The first tick is posted one day length ahead, so no day passes at launch.
        clock.postDelayed(dayTick, DayLength());
    }

    @Override
    protected void onDestroy() {
        isCancelled.set(true);
        // Removing the pending tick stops the clock, so NextDay never runs after the activity is
        // destroyed.
        clock.removeCallbacks(dayTick);
        super.onDestroy();
    }

    /**
     * Switches back to the home screen, refreshing the age text, which NextDay also updates at
     * each new year.
     */
    public void OpenHome() {
        HideView(currentView);
        currentView = homeScreen;
        homeAge.setText("Age: " + currentAge);
        ShowView(currentView);
    }

    //The day clock
    private long DayLength() {
        return baseMillisecondsInADay - carSpeed - boatSpeed - planeSpeed;
    }

    /**
     * Advances one day; after day 28 of month 12 it goes to day 1 of month 1, raises the year and
     * age, and only then runs MonthPassed, so the month-end settlement sees the new age.
     */
    private void NextDay() {
        dayNumber++;
        if (dayNumber > 28) {
            dayNumber = 1;
            monthNumber++;
            if (monthNumber > 12) {
                monthNumber = 1;
                yearNumber++;
                currentAge++;
                homeAge.setText("Age: " + currentAge);
            }
            MonthPassed();
        }
        ShowDate();
    }

    private void ShowDate() {
        dateTv.setText(dayNumber + " " + GetMonthName(monthNumber) + ", Year " + yearNumber);
    }

    /**
     * Order matters: totals are refreshed first, so this month's charges use the values set during
     * the month. With incomings of 3,000 that include a 500 CEO share and outgoings of 1,800, cash
     * rises by 700 here before CheckRandoms runs.
     */
    private void MonthPassed() {
        UpdateCash();
        // CheckRandoms pays the CEO share into cash itself.
        totalCash += totalIncomings - businessManager.GetCeoIncome() - totalOutgoings;
        // The payment was already charged in totalOutgoings above; with 500 left and a payment of
        // 700 the balance hits -200, is clamped to 0, and the payment is cleared so later totals
        // drop it.
        if (mortgageValue > 0) {
            mortgageValue -= mortgagePayment;
            if (mortgageValue <= 0) {
                mortgageValue = 0;
                mortgagePayment = 0;
            }
        }
        businessManager.CheckRandoms();
        if (!relationshipStatus.equals(getString(R.string.relationshipstatus_single))) relationshipsLength++;
        // GiveAdReward sets 12; the boost is counted in the net of each of the next 12 month ends,
        // and the twelfth countdown reaches zero and clears it.
        if (increasedIncomeTimer > 0) {
            increasedIncomeTimer--;
            if (increasedIncomeTimer == 0) adPermaIncome = 0;
        }
        savings += savings / 100;
        // Each price moves by a random whole percent from -5 to 5, rounded and kept at least 1; 45
        // at +3% becomes 45 + round(1.35) = 46, and 15 at -5% becomes 15 + round(-0.75) = 14.
        for (int i = 0; i < stockPrices.size(); i++) {
            long price = stockPrices.get(i);
            stockPrices.set(i, Math.max(1, price + Math.round(price * GetRandom(-5, 5) / 100.0)));
        }
        if (socialMediaFollowers >= 5000) {
            // Needs socialManager.upgrades to contain "Wifi" at an index that upgradeLevels also
            // holds; the chance in percent is baseSponsorshipChance plus the Wifi level minus one,
            // so a base of 10 at Wifi level 3 gives 12.
            int wifiLevel = socialManager.upgradeLevels.get(socialManager.upgrades.indexOf("Wifi"));
            if (GetRandom(1, 100) <= socialManager.baseSponsorshipChance + wifiLevel - 1) {
                socialManager.UnlockNewSponsorship();
                ShowToast("You have been offered a new sponsorship on LifeBreach!");
            }
        }
        // A 25% chance each month while trying; SelectGender replaces whatever screen is open with
        // the new-baby form.
        if (tryingForBaby && GetRandom(1, 100) <= 25) SelectGender();
        // Refreshes the totals and the cash label after everything above has changed them.
        UpdateCash();
    }

    //Helpers
    public void HideView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public void ShowView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public void ShowToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void LogIt(String message) {
        Log.d("LifeSimulator", message);
    }

    public Drawable GetImage(int id) {
        return getDrawable(id);
    }

    /**
     * Returns the dimension in whole pixels, which SetTextSize and the layout code use as pixel
     * values.
     */
    public int GetResource(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public int GetColour(int id) {
        return getColor(id);
    }

    /**
     * Sets the size in pixels, so a value from GetResource is used as-is instead of being scaled
     * again as sp.
     */
    public void SetTextSize(TextView textView, int px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public String FormatCash(long cash) {
        return format.format(cash);
    }

    /**
     * Both ends are included, so GetRandom(1, 100) gives 1 to 100; max below min makes nextInt
     * throw for its non-positive bound.
     */
    public int GetRandom(int min, int max) {
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * month must be 1 to 12; 1 gives "January".
     */
    public String GetMonthName(int month) {
        return new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"}[month - 1];
    }

    public void EnableLayout(ViewGroup viewGroup) {
        SetLayoutEnabled(viewGroup, true);
    }

    public void DisableLayout(ViewGroup viewGroup) {
        SetLayoutEnabled(viewGroup, false);
    }

    /**
     * Sets the group and every descendant, as setEnabled on a group leaves its children alone.
     */
    private void SetLayoutEnabled(ViewGroup viewGroup, boolean enabled) {
        // Each nested group is handled by a recursive call, so leaves at any depth are reached.
        viewGroup.setEnabled(enabled);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) SetLayoutEnabled((ViewGroup) child, enabled);
            else child.setEnabled(enabled);
        }
    }

    /**
     * Totals the incomings and outgoings that the finances page lists and shows the cash. It may
     * run off the UI thread, so the view is set through runOnUiThread.
     */
    public void UpdateCash() {
        // Salary 2,000, partner 1,500, multiplier 1, a CEO share of 300 and rent of 650 give
        // 4,450.
        totalIncomings = (currentSalary + partnersSalaryIncoming + permaIncome + childrensIncome + adPermaIncome) * currentMutliplier
                + businessManager.GetCeoIncome() + totalRentalIncome;
        totalOutgoings = rentMoney + gasElectricCost + waterCost + mortgagePayment + internetCost + studentFinanceOutgoing
                + childcareCost + healthCost + fitnessCost + foodCost + carCost + boatCost + planeCost + clothingCost
                + libraryOutgoing + actingSchoolOutgoing + sportsClubOutgoing + giggingOutgoing + petOutgoings;
        // The cash is copied to a local first, because the lambda can only capture an effectively
        // final value and should show the amount at this moment.
        long cash = totalCash;
        runOnUiThread(() -> cashTv.setText("£" + FormatCash(cash)));
    }

    public void RemoveCash(long amount) {
        // No check here; callers test totalCash before calling when it must not go below zero.
        totalCash -= amount;
    }

    public void GiveCash(long amount) {
        totalCash += amount;
    }

    //Popup
    public void ShowPopup(String title, String message, Drawable image) {
        popupTitle.setText(title);
        popupMessage.setText(message);
        if (image == null) {
            HideView(popupImage);
        } else {
            popupImage.setImageDrawable(image);
            ShowView(popupImage);
        }
        popupButtons.removeAllViews();
        ShowView(popup);
    }

    public TextView AddPopupButton(String text, String colour, boolean gap) {
        return AddButton(popupButtons, text, colour, gap);
    }

    public void ClosePopup() {
        HideView(popup);
        popupButtons.removeAllViews();
    }

    /**
     * The key is both the popup title and the message selector; a key matching none of the tests
     * gets the home-selling message, and the mortgage case compares against a string resource.
     */
    public void SingleButtonPopup(String key) {
        String message;
        if (key.equals("First Move")) message = "You have moved out of your parents' home. From now on you pay your own bills.";
        else if (key.equals("Ad Not Loaded")) message = "No ad is ready yet. Please try again in a moment.";
        else if (key.equals("No Food Needed")) message = "You live with your parents, so they buy your food.";
        else if (key.equals("Already have this food")) message = "This is already your food shop.";
        else if (key.equals(getString(R.string.alreadyMortgageTitle))) message = "Pay off your mortgage before buying another home.";
        else message = "You don't own a home to sell.";
        ShowPopup(key, message, null);
        AddPopupButton("Close", "red", false).setOnClickListener(v -> ClosePopup());
    }

    /**
     * Keys other than the three matched get "View Finances", with the "No Cash" message for that
     * key and the income message for any other.
     */
    public void TwoButtonPopup(String key) {
        String message, action;
        Runnable onAction;
        if (key.equals(getString(R.string.end_relationship))) {
            message = "Are you sure you want to end your relationship with " + currentPartnersName + "?";
            action = "End Relationship";
            onAction = this::EndRelationship;
        } else if (key.equals("Watch Ad")) {
            message = "Watch an ad to earn an extra £500 a month for 12 months.";
            action = "Watch Ad";
            onAction = this::WatchAd;
        } else if (key.equals("Already own house")) {
            message = "You already own a home. Sell it before buying another?";
            action = "Sell Home";
            onAction = propertiesManager::SellProperty;
        } else {
            message = key.equals("No Cash") ? "You don't have enough cash for this." : "Your monthly income can't cover these outgoings.";
            action = "View Finances";
            onAction = socialManager::OpenFinances;
        }
        ShowPopup(key, message, null);
        // The popup is closed before the action runs, so an action that shows a popup of its own
        // isn't hidden again by this close.
        AddPopupButton(action, "blue", false).setOnClickListener(v -> {
            ClosePopup();
            onAction.run();
        });
        AddPopupButton("Close", "red", true).setOnClickListener(v -> ClosePopup());
    }

    //Generation page rows
    private void OpenGenerationPage(String title) {
        HideView(currentView);
        currentView = generationPage;
        ShowView(currentView);
        educationCoursesWrapper.removeAllViews();
        generationPage.scrollTo(0, 0);
        HideView(educationTooltipTv);
        educationLevelTv.setText(title);
    }

    /**
     * Adds a row like OpenFood's to the generation page: a title, then a faded line that is
     * returned as the row's second child.
     */
    private LinearLayout AddRow(String title, String line) {
        LinearLayout row = new LinearLayout(this);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, GetResource(R.dimen._5sdp), 0, 0);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackground(GetImage(R.drawable.sectionbox));
        row.setPadding(GetResource(R.dimen._10sdp), GetResource(R.dimen._10sdp), GetResource(R.dimen._10sdp), GetResource(R.dimen._10sdp));
        TextView titleTv = new TextView(this);
        titleTv.setText(title);
        titleTv.setTypeface(linHeavy);
        titleTv.setTextColor(GetColour(R.color.whiteColor));
        SetTextSize(titleTv, GetResource(R.dimen._10sdp));
        row.addView(titleTv);
        TextView lineTv = new TextView(this);
        lineTv.setText(line);
        lineTv.setTypeface(linReg);
        lineTv.setTextColor(GetColour(R.color.fadedColor));
        SetTextSize(lineTv, GetResource(R.dimen._9sdp));
        row.addView(lineTv);
        educationCoursesWrapper.addView(row);
        return row;
    }

    /**
     * Adds a button-like TextView whose background the colour ("blue", "pink" or "red") picks,
     * with a top gap when asked.
     */
    private TextView AddButton(ViewGroup parent, String text, String colour, boolean gap) {
        TextView button = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (gap) params.topMargin = GetResource(R.dimen._5sdp);
        button.setLayoutParams(params);
        // Any colour other than "pink" or "red" gets the blue button.
        button.setBackground(GetImage(colour.equals("pink") ? R.drawable.button_pink : colour.equals("red") ? R.drawable.button_red : R.drawable.button_blue));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, GetResource(R.dimen._5sdp), 0, GetResource(R.dimen._5sdp));
        button.setText(text);
        button.setTextColor(GetColour(R.color.whiteColor));
        parent.addView(button);
        return button;
    }

    private EditText AddField(ViewGroup parent, String hint, boolean number) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setTextColor(GetColour(R.color.whiteColor));
        field.setHintTextColor(GetColour(R.color.fadedColor));
        // Number input limits the keyboard to digits; without it the field takes any text.
        if (number) field.setInputType(InputType.TYPE_CLASS_NUMBER);
        parent.addView(field);
        return field;
    }

    //Shop choices: pets and clothing
    public void GenerateApplications(String type, String filter) {
        // Any type other than "Pets" shows clothing.
        boolean pets = type.equals("Pets");
        String[] names = pets ? petNames : clothingNames;
        String[] descriptions = pets ? petDescriptions : clothingDescriptions;
        Long[] costs = pets ? petCosts : clothingCosts;
        long current = pets ? petOutgoings : clothingCost;
        OpenGenerationPage(type);
        applicationStatusViews.clear();
        for (int i = 0; i < names.length; i++) {
            LinearLayout row = AddRow(names[i], descriptions[i]);
            TextView status = new TextView(this);
            status.setTextColor(GetColour(R.color.blueColor));
            // A row is marked Current when its cost equals the current monthly amount, so
            // clothingCost of 300 marks Designer, and a zero amount marks No Pet or Basic.
            status.setText(current == costs[i] ? "Current" : getString(R.string.clearMonthlyCost, FormatCash(costs[i])));
            row.addView(status);
            applicationStatusViews.add(status);
            row.setOnClickListener(new GenerateApplicationsClickListener(this, names, i, status, descriptions, costs));
        }
    }

    /**
     * Stores the chosen cost as the monthly amount, relabels every row from costs and marks the
     * chosen one; picking Dog puts 60 into petOutgoings for the next totals.
     */
    public void ChooseApplication(String[] names, int index, TextView textView, String[] descriptions, Long[] costs, View view) {
        if (names == petNames) petOutgoings = costs[index];
        else clothingCost = costs[index];
        for (int i = 0; i < applicationStatusViews.size(); i++) {
            applicationStatusViews.get(i).setText(getString(R.string.clearMonthlyCost, FormatCash(costs[i])));
        }
        textView.setText("Current");
        UpdateCash();
        ShowToast(names[index] + ": £" + FormatCash(costs[index]) + " / month");
    }

    //Relationship actions
    public void OpenPresents() {
        OpenGenerationPage("Gifts");
        GenerateShop(presentPoints, presentPrices, presentNames);
    }

    /**
     * One row per item, showing its price; each row's listener gets the three lists and its index.
     */
    private void GenerateShop(List<Integer> points, List<Long> prices, List<String> names) {
        for (int i = 0; i < names.size(); i++) {
            AddRow(names.get(i), "£" + FormatCash(prices.get(i))).setOnClickListener(new GenerateShopClickListener(this, points, i, prices, names));
        }
    }

    /**
     * Buying Perfume costs 150 and adds 5 points; when cash is short nothing changes but the
     * toast.
     */
    public void BuyShopItem(List<Integer> points, int index, List<Long> prices, List<String> names, View view) {
        long price = prices.get(index);
        if (totalCash >= price) {
            totalCash -= price;
            relationshipStrength += points.get(index);
            UpdateCash();
            relationshipManager.UpdateRelationship();
            ShowToast("You gave " + currentPartnersName + " " + names.get(index));
        } else {
            ShowToast("You don't have enough cash.");
        }
    }

    public void InteractionWithPartner() {
        // Each outing adds 1 to 5 points, both included.
        relationshipStrength += GetRandom(1, 5);
        ShowToast("You spent some time with " + currentPartnersName);
        relationshipManager.UpdateRelationship();
    }

    /**
     * Refused only while living with parents or homeless; any other status proceeds, and from then
     * on the partner's salary counts in incomings.
     */
    public void MoveInTogether() {
        if (livingStatus.equals(getString(R.string.living_with_parents)) || livingStatus.equals(getString(R.string.living_homeless))) {
            ShowToast("You need a home of your own to move in together");
            return;
        }
        livingStatus = getString(R.string.living_with_partner);
        homeInfo_living.setText(livingStatus);
        partnersSalaryIncoming = partnersSalary;
        UpdateCash();
        relationshipManager.UpdateRelationship();
    }

    public void TryForBaby() {
        // Each call flips the flag; MonthPassed only rolls for a baby while it is true.
        tryingForBaby = !tryingForBaby;
        relationshipManager.UpdateRelationship();
    }

    public void Propose() {
        if (!haveEngagementRing) {
            ShowToast("You need an engagement ring to propose");
            return;
        }
        // The chance in percent equals relationshipStrength: 60 gives a yes on rolls 1 to 60, and
        // 100 or more always gives yes; a no costs 10 points, floored at 0.
        if (GetRandom(1, 100) <= relationshipStrength) {
            relationshipStatus = getString(R.string.relationshipstatus_engaged);
            homeInfo_relationship.setText(relationshipStatus);
            ShowToast(currentPartnersName + " said yes!");
        } else {
            relationshipStrength = Math.max(0, relationshipStrength - 10);
            ShowToast(currentPartnersName + " said no");
        }
        relationshipManager.UpdateRelationship();
    }

    public void GetMarried() {
        // No checks are made here, so callers decide when marriage is offered.
        relationshipStatus = getString(R.string.relationshipstatus_married);
        homeInfo_relationship.setText(relationshipStatus);
        ShowToast("You married " + currentPartnersName);
        relationshipManager.UpdateRelationship();
    }

    /**
     * Clears every partner field and drops the partner's income; living with a partner becomes
     * living alone, and any other living status stays.
     */
    private void EndRelationship() {
        relationshipStatus = getString(R.string.relationshipstatus_single);
        homeInfo_relationship.setText(relationshipStatus);
        currentPartnersName = "";
        partnersJob = "";
        partnersSalary = 0;
        partnersSalaryIncoming = 0;
        relationshipStrength = 0;
        relationshipsLength = 0;
        tryingForBaby = false;
        if (livingStatus.equals(getString(R.string.living_with_partner))) {
            livingStatus = getString(R.string.living_alone);
            homeInfo_living.setText(livingStatus);
        }
        UpdateCash();
        relationshipManager.OpenRelationships();
    }

    public void OpenChildren() {
        OpenGenerationPage("Children");
        // With no children it shows one placeholder row; otherwise one row per child, reading both
        // parallel lists at the same index.
        if (childrenNames.isEmpty()) AddRow("You don't have any children yet", "");
        for (int i = 0; i < childrenNames.size(); i++) {
            AddRow(childrenNames.get(i), childrenLivingAtHome.get(i).equals("true") ? "Lives at home" : "Moved out");
        }
    }

    /**
     * The new-baby form: pick a gender, then name the baby.
     */
    public void SelectGender() {
        OpenGenerationPage("New Baby");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        LinearLayout images = new LinearLayout(this);
        ImageView male = new ImageView(this);
        male.setImageDrawable(GetImage(R.drawable.male_body_white));
        male.setAlpha(0.2f);
        ImageView female = new ImageView(this);
        female.setImageDrawable(GetImage(R.drawable.female_body_white));
        female.setAlpha(0.2f);
        images.addView(male, GetResource(R.dimen._60sdp), GetResource(R.dimen._60sdp));
        images.addView(female, GetResource(R.dimen._60sdp), GetResource(R.dimen._60sdp));
        form.addView(images);
        LinearLayout words = new LinearLayout(this);
        for (String word : new String[]{"Boy", "Girl"}) {
            TextView wordTv = new TextView(this);
            wordTv.setText(word);
            wordTv.setGravity(Gravity.CENTER);
            wordTv.setTextColor(GetColour(R.color.whiteColor));
            words.addView(wordTv, GetResource(R.dimen._60sdp), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        form.addView(words);
        TextView label = new TextView(this);
        label.setTextColor(GetColour(R.color.whiteColor));
        label.setText("Choose the baby's gender");
        form.addView(label);
        EditText first = AddField(form, "First name", false);
        EditText last = AddField(form, "Last name", false);
        // The lambda and both listeners share this holder, since a captured local must be
        // effectively final but the choice changes after the form is built; it stays empty until
        // an image is tapped.
        AtomicReference<String> selected = new AtomicReference<>("");
        male.setOnClickListener(new SelectGenderClickListener(this, male, female, selected, label, first, last));
        female.setOnClickListener(new SelectGenderClickListener(this, male, female, selected, label, first, last));
        AddButton(form, "Confirm", "blue", true).setOnClickListener(v -> {
            if (selected.get().isEmpty()) {
                ShowToast("Please choose the baby's gender");
            } else if (first.getText().toString().trim().isEmpty()) {
                ShowToast("Please enter the baby's first name");
            } else {
                // The joined name is trimmed again, so a blank last name leaves just the first
                // name.
                childrenNames.add((first.getText().toString().trim() + " " + last.getText().toString().trim()).trim());
                childrenLivingAtHome.add("true");
                ShowToast("Welcome to the family, " + first.getText().toString().trim() + "!");
                OpenChildren();
            }
        });
        educationCoursesWrapper.addView(form);
    }

    public void ChooseBabyGender(ImageView male, ImageView female, AtomicReference<String> selected, TextView label, EditText first, EditText last, View view) {
        // The tapped view is compared with the male image by reference; anything else counts as
        // female.
        boolean isMale = view == male;
        male.setAlpha(isMale ? 1f : 0.2f);
        female.setAlpha(isMale ? 0.2f : 1f);
        selected.set(isMale ? "male" : "female");
        label.setText(isMale ? "It's a boy!" : "It's a girl!");
        List<String> names = isMale ? relationshipManager.maleFirstNames : relationshipManager.femaleFirstNames;
        first.setText(names.get(random.nextInt(names.size())));
        // Takes charName after its first space; with no space indexOf gives -1, so the whole name
        // is used.
        last.setText(charName.substring(charName.indexOf(' ') + 1).trim());
    }

    //Phone and finances actions
    public void OpenStockMarket() {
        OpenGenerationPage("Stocks");
        ShowView(educationTooltipTv);
        educationTooltipTv.setText("Share prices move each month. Tap a company to trade.");
        // The index is copied to a final local because the click lambda can't capture the changing
        // loop variable.
        for (int i = 0; i < stockNames.size(); i++) {
            int index = i;
            AddRow(stockNames.get(i), "Share Price: £" + FormatCash(stockPrices.get(i)) + " | Shares Owned: " + sharesOwned.get(i))
                    .setOnClickListener(v -> ViewStock(index));
        }
    }

    /**
     * Buying needs cash at least the share price and selling needs at least one share owned; each
     * failure leaves state alone and only shows a toast.
     */
    private void ViewStock(int i) {
        ShowPopup(stockNames.get(i), "Share Price: £" + FormatCash(stockPrices.get(i)) + "\nShares Owned: " + sharesOwned.get(i), null);
        AddPopupButton("Buy Share", "blue", false).setOnClickListener(v -> {
            if (totalCash >= stockPrices.get(i)) TradeShare(i, 1, "You bought a share of ");
            else ShowToast("You don't have enough cash.");
        });
        AddPopupButton("Sell Share", "pink", true).setOnClickListener(v -> {
            if (sharesOwned.get(i) > 0) TradeShare(i, -1, "You sold a share of ");
            else ShowToast("You don't own any shares of " + stockNames.get(i));
        });
        AddPopupButton("Close", "red", true).setOnClickListener(v -> ClosePopup());
    }

    /**
     * Buys (count 1) or sells (count -1) one share of company i at its price, then shows the
     * market again.
     */
    private void TradeShare(int i, int count, String message) {
        totalCash -= stockPrices.get(i) * count;
        sharesOwned.set(i, sharesOwned.get(i) + count);
        ShowToast(message + stockNames.get(i));
        UpdateCash();
        ClosePopup();
        OpenStockMarket();
    }

    public void OpenSavings() {
        OpenGenerationPage("Savings");
        ShowView(educationTooltipTv);
        educationTooltipTv.setText("Savings earn 1% interest each month.");
        LinearLayout row = AddRow("Savings Balance", "£" + FormatCash(savings));
        // Child 1 of the row is the faded line AddRow added, reused to show the balance after each
        // move.
        TextView balance = (TextView) row.getChildAt(1);
        EditText amountEt = AddField(row, "Amount", true);
        AddButton(row, "Deposit", "blue", true).setOnClickListener(v -> MoveSavings(amountEt, balance, 1));
        AddButton(row, "Withdraw", "blue", true).setOnClickListener(v -> MoveSavings(amountEt, balance, -1));
    }

    /**
     * Moves the typed amount from cash into savings (direction 1) or back (direction -1) when its
     * source holds it.
     */
    private void MoveSavings(EditText amountEt, TextView balance, int direction) {
        if (amountEt.getText().toString().isEmpty()) {
            ShowToast("Enter an amount first");
            return;
        }
        long amount;
        try {
            amount = Long.parseLong(amountEt.getText().toString());
        } catch (NumberFormatException e) {
            ShowToast("That amount is too large.");
            return;
        }
        if (amount > (direction > 0 ? totalCash : savings)) {
            ShowToast(direction > 0 ? "You don't have enough cash." : "You don't have that much in savings.");
            return;
        }
        totalCash -= amount * direction;
        savings += amount * direction;
        balance.setText("£" + FormatCash(savings));
        UpdateCash();
    }

    public void LoadRewardedAd() {
        // Only loads when no ad is held; the callback stores the loaded ad in mAd.
        if (mAd == null) RewardedAd.load(this, ad -> mAd = ad);
    }

    /**
     * With premium or removedAds set the reward is given at once; otherwise the held ad is taken
     * and mAd cleared before showing, so it can't be shown twice, and a new load starts. With no
     * ad held, nothing happens.
     */
    private void WatchAd() {
        if (premium || removedAds) {
            GiveAdReward();
        } else if (mAd != null) {
            RewardedAd ad = mAd;
            mAd = null;
            ad.show(this, this::GiveAdReward);
            LoadRewardedAd();
        }
    }

    /**
     * Sets rather than adds, so watching again keeps the boost at 500 and restarts the 12-month
     * timer.
     */
    private void GiveAdReward() {
        adPermaIncome = 500;
        increasedIncomeTimer = 12;
        UpdateCash();
        ShowToast("Your income is boosted by £500 a month for 12 months");
    }
}
