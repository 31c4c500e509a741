/*
 * Runs the player's love life through two screens: a swipe-style dating feed on the Siminder
 * screen, and a partner screen built from fields on MainActivity. PickOnlineDate builds a random
 * OnlineDate into currentOnlineDate and UpdateSiminder draws it. The two feed buttons either skip
 * to a new date or roll for a Match; the match popup can roll again and call SetPartner, which
 * copies the date into the activity's partner fields. OpenRelationships and UpdateRelationship
 * read only those activity fields, never the OnlineDate, to draw the partner avatar, details and
 * action buttons. Each screen comes from a ViewStub inflated once, guarded by setRelUi,
 * siminderScreen and siminder_match, and all timed steps run on the main thread through one shared
 * Handler.
 */
package uk.lansadex.lifesimulatorpro;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds one MainActivity reference and reads and writes its public state directly, keeping little
 * state of its own beyond the date on show and the view handles.
 */
public class RelationshipManager {

    //Global Variables
    MainActivity activity;
    /**
     * Bound to the main Looper, so every postDelayed callback below runs on the UI thread and may
     * touch views directly.
     */
    final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Date currently on the Siminder screen; null until the first PickOnlineDate and replaced on
     * every pick. SetPartner and the match texts read it, and the feed buttons stay disabled while
     * the match popup is open, so it is still the matched person when the popup is answered.
     */
    OnlineDate currentOnlineDate;

    //Fixed Data
    final List<String> likesDislikes = new ArrayList<>(Arrays.asList("Playing Guitar", "Playing Piano", "Playing Violin", "Playing the Ukelele", "Playing the Drums", "Singing", "Singing", "The Rain", "TV Shows", "Movies",
            "Chilling", "Lie Ins", "Mornings", "The Dark", "Silence", "Walks in the Park", "Walks on the Beach", "Takeaways", "Ghosts",
            "Listening to Music", "Horror Movies", "Crime Dramas", "Spending time with Friends", "Spending time with Family", "People who are nice", "People who talk too much",
            "A good sense of humour", "Money", "Shopping", "Clothes", "Computers", "Programming", "Drawing", "Painting", "Lazy Days",
            "Construction", "Woodwork", "Gardening", "Decorating", "Sewing", "Beatboxing", "Concerts", "Festivals"));

    /**
     * About-me lines; PickOnlineDate takes one at random for each date and never changes the list.
     */
    final List<String> profiles = new ArrayList<>(Arrays.asList("I enjoy the little things in life.", "Looking for something real, not perfect.", "I laugh at my own jokes, even the bad ones.","Still figuring life out, one decision at a time.",
            "Coffee first. Everything else later.", "I value honesty, even when it’s uncomfortable.","Quiet most of the time, thoughtful all of the time.", "I work hard now so I can relax later.","I enjoy staying in more than going out.",
            "Adventure sounds fun until I leave my house.", "Romantic at heart, realistic in practice.", "I believe relationships are built, not rushed.", "I will absolutely steal food from your plate.","Emotionally stable, financially questionable.",
            "I overthink everything, but it’s because I care.","I’m here to see where things go — slowly.", "Ambitious, but still enjoys lazy days.", "I like routines, plans, and backup plans.", "I’m better at listening than talking.",
            "I enjoy learning new things just for fun.", "I enjoy meaningful conversations and quiet moments.", "I pretend to have my life together.","Not perfect, but genuinely trying to improve.","I value loyalty and long-term commitment.",
            "I talk to myself more than I should.", "I enjoy stability, peace, and low drama.", "I believe effort says more than words.", "I laugh when I’m nervous, which is often.","I’m emotionally available after snacks.",
            "I enjoy small victories and steady progress.", "I want a connection that feels safe and real.", "I’m responsible, except when I’m not.", "I enjoy planning for the future.","I’m not great at texting, but I try.",
            "I value trust and personal space.","I believe kindness is underrated.", "I enjoy calm environments and quiet confidence.", "I’m serious about relationships, not about life.","I enjoy deep talks and dumb humor equally.",
            "I need alone time to recharge.","I’m slow to open up, but loyal once I do.", "I enjoy routines and familiar comfort.", "I believe growth never really stops.","I’m awkward at first, then slightly less awkward.",
            "I enjoy building something meaningful together.","I work on myself, even when it’s hard.", "I value patience and understanding.", "I enjoy honesty more than charm.","I believe love should feel safe.",
            "I’m just trying to do my best."));

    //Online Dating Variables
    final List<String> maleFirstNames = new ArrayList<>(Arrays.asList("Jaydon", "Theodore", "Niko", "Reece", "Hamza", "Jaiden", "German", "Arjun", "Ali", "Emerson", "Sincere", "Joaquin", "Adolfo", "Andre", "Clayton", "Dalton", "Roger",
            "Ulises", "Jase", "Ronald", "Jerome", "Rohan", "Austin", "Cordell", "Tobias", "Brodie", "Roberto", "Dominick", "Remington","Kaiden", "Brent", "Lincoln", "Justus", "Tyrese", "Garrett", "Marquise", "Ari",
            "Tyler", "Harper", "Rishi", "Angelo", "Pablo", "Conor", "Julian", "Tristan", "Camden", "Maximillian", "Matias", "Xavier", "Jose", "Colin", "Easton", "Asher", "Jayden", "Nehemiah", "Andreas","Daniel", "Michael", "Damion",
            "Zavier", "Jonathan", "Camron", "Graham", "Brendan", "Lawson", "Gilberto", "Bailey", "Blaze", "Andres", "Nikolai", "Bobby", "Kelton", "Bryant", "Emilio", "Karter", "Marvin", "Kash", "Angel", "William", "Branson", "Giovanni",
            "Collin", "Zion", "Judah", "Dereon", "Lucas", "Felix", "Chace", "Quinton", "Billy", "Gideon", "Jeffery", "Tristian", "Kingston", "Jake", "Chaz", "Warren", "Leonel", "Reginald", "Randy", "Will", "Memphis", "Jamar", "Rigoberto",
            "Amir", "Valentino", "Eden", "Kody", "Korbin", "Jasper", "King", "Harley", "Jorge", "Jermaine", "Braeden", "Moses", "Peyton", "Yahir", "Melvin", "Rayan", "Tommy", "Yandel", "Landen", "Baron", "Giancarlo", "Roy", "Zackary", "Ryder",
            "Troy", "Arthur", "Beau", "Ayaan", "Maurice", "Damarion", "Lewis", "Abdullah", "Wade", "Greyson", "Stephen", "Markus", "Santino", "Gavin", "Bridger", "Travis", "Darryl", "Logan", "Albert", "Damari", "Cesar", "Abram", "Damian",
            "Nolan", "Alec", "Phillip", "Zechariah", "Cyrus", "Kendrick", "Gabriel", "Atticus", "Jared", "Juan", "Abdiel", "Trenton", "Ryker", "Johan", "Kasey", "Jair", "Draven", "Ian", "Donovan", "Ryan", "Lennon", "Carsen", "Marques",
            "Dennis", "Neil", "Duncan", "Braylon", "Bradyn", "Madden", "Joshua", "Devan", "Elvis", "Alijah", "Ricardo", "Raiden", "Rhys", "Zander", "Eli", "Leon", "Antonio", "Houston", "Gunner", "Ramiro", "Lance", "Jamari", "Jeremiah"));

    /**
     * Besides naming dates, UpdateRelationship checks the partner's first word against this list
     * to choose the female avatar lists, because the partner's gender is not stored.
     */
    final List<String> femaleFirstNames = new ArrayList<>(Arrays.asList("Annabella", "Marie", "Abril", "Precious", "Perla", "Jenna", "Kali", "Layla", "Jessica", "Alyvia", "Camille", "Giana", "Emely", "Courtney", "Reina",
            "Carolina", "Jaylen", "Viviana", "Kadence", "Aspen", "Jaylee", "Jaqueline", "Chana", "Lara", "Natalya", "Brielle", "Gabriella", "Hope", "Amiya", "Lillianna", "Helen", "Allisson", "Allie", "Skyla", "Kaleigh", "Marley",
            "Gillian", "Jada", "Giovanna", "Kyra", "Kaiya", "Iris", "Shaylee", "Jazlynn", "Susan", "Frida", "Olivia", "Selina", "Sandra", "Rhianna", "Lauryn", "Mattie", "Reagan", "Briley", "Areli", "Raina", "Aracely", "Claudia",
            "Diana", "Raelynn", "Mylie", "Madilyn", "Mallory", "Martha", "Dayanara", "Bridget", "Teagan", "Ansley", "Marianna", "Hillary", "Cierra", "Annika", "Jaden", "Claire", "Joslyn", "Lesly", "Dayana", "Lisa", "Arabella", "Carlee",
            "Keyla", "Madelyn", "Jaylynn", "Amy", "Naomi", "Kaitlynn", "Eva", "Mia", "Krista", "Maci", "Mariela", "Patience", "Macy", "Kinsley", "Leanna", "Gloria", "Jamie", "Karli", "Madalyn", "Adelyn", "Cristal", "Karina", "Micaela",
            "Isabel", "Ivy", "Amina", "Theresa", "Catherine", "Serenity", "Jaylyn", "Micah", "Donna", "Vivian", "Dayami", "Linda", "April", "Elaina", "Gwendolyn", "Bailee", "Kylee", "Monique", "Haley", "Mya", "Sloane", "Adelaide", "Zaria",
            "Ingrid", "Kassidy", "Marin", "Chaya", "Kaylyn", "Riley", "Jazlyn", "Mira", "Stella", "Adison", "Allison", "Michaela", "Natalia", "Maia", "Kiersten", "Addisyn", "Giuliana", "Isabelle", "Sophie", "Valentina", "Emmalee",
            "Guadalupe", "Alma", "Karlee", "Zoey", "Leticia", "Yasmin", "Hailee", "Mireya", "Janessa", "Riya", "Camryn", "Deja", "Rihanna", "Nyasia", "Monica", "Brenda", "Lailah", "Madilynn", "Skye", "Kenley", "Amber",
            "Priscilla", "Cailyn", "Jennifer", "Meghan", "Rosa", "Tatum", "Laney", "Hailie", "Eve", "Emilie", "Hayden", "Tessa", "Aria", "Amiyah", "Jewel", "Kenya", "Journey", "Adeline", "Cameron", "Georgia", "Sabrina", "Jessie",
            "Lilyana", "Lorelai", "Arielle", "Kirsten", "Noelle", "Kyleigh", "Amaya"));

    /**
     * Surnames are joined to a first name with one space, which is why UpdateRelationship can
     * split the full name on spaces and take the first word back as the first name.
     */
    final List<String> familyNames = new ArrayList<>(Arrays.asList("Mcbride", "Dennis", "Holder", "Simon", "Prince", "Erickson", "Carson", "Jackson", "Adams", "Marsh", "Collier", "Smith", "Potts", "Gilmore", "Burke", "Watson", "Knight", "Knox",
            "Gillespie", "Peters", "Holt", "Romero", "Jenkins", "Larson", "Rocha", "Washington", "Reed", "Robertson", "Giles", "Dougherty", "Irwin", "Arroyo", "Wheeler", "Burch", "Diaz", "Fuentes", "Pham", "Rhodes", "Allen", "Howard",
            "Lane", "Hooper", "Roman", "Hall", "Boyer", "Mann", "Bullock", "Mcintosh", "Sellers", "Melendez", "Olson", "Gibbs", "Berg", "Davis", "Lucas", "Buck", "Shields", "Cooper", "Hines", "Hardin", "Bright", "Powers", "Hebert",
            "Duarte", "Anthony", "Freeman", "English", "Kidd", "Murillo", "Quinn", "Cortez", "Wood", "Stokes", "Guerrero", "Fitzgerald", "Kelley", "Hodge", "Tyler", "Mahoney", "Garner", "Keller", "Rodriguez", "Benton", "Carrillo",
            "Ramos", "Douglas", "Lindsey", "Mata", "Mccann", "Potter", "Petty", "Crawford", "Mitchell", "Schroeder", "Zamora", "Ritter", "Cross", "Campos", "Rosales", "Camacho", "Krueger", "Livingston", "Grimes", "Steele", "Trevino",
            "Salas", "Shaffer", "Warren", "Maldonado", "Hatfield", "Weaver", "Becker", "Vazquez", "Stewart", "Heath", "Montgomery", "Matthews", "Hartman", "Yoder", "Nelson", "Gould", "Cowan", "Webster", "Mathews", "Cobb",
            "Tucker", "Wilkins", "Harrell", "Watkins", "Vasquez", "Wang", "Pollard", "Dawson", "Tran", "George", "Odom", "Rosario", "Mosley", "Bradshaw", "Roberts", "Byrd", "Mathis", "Stanley", "Kennedy", "Wilcox", "Orozco",
            "Murray", "Parrish", "Hodges", "Robbins", "Gallagher", "Weeks", "Walter", "Evans", "Marquez", "Obrien", "Finley", "Pace", "Vaughn", "Poole", "Stevenson", "Mcgrath", "Taylor", "Olsen", "Moss", "Garrison", "Monroe",
            "Turner", "Baird", "Skinner", "Hardy", "Raymond", "Miranda", "Gay", "Flores", "Underwood", "Fowler", "Rose", "Hawkins", "Lucero", "Stafford", "Dyer", "Strickland", "Medina", "Hopkins", "Rogers", "Kemp", "Nguyen",
            "Caldwell", "Friedman", "Leon", "Valencia", "Paul", "Hester", "Simpson", "Pope", "Vincent", "Randall", "Phillips", "Gill"));

    /**
     * Job titles by rarity, starting empty. PickOnlineDate indexes whichever tier it rolls with
     * Random.nextInt(size), which throws when the size is zero. It also looks each title up in
     * activity.jobTitlesList, so every entry must appear there.
     */
    final List<String> commonJobs = new ArrayList<>();
    final List<String> mediumJobs = new ArrayList<>();
    final List<String> highJobs = new ArrayList<>();
    final List<String> epicJobs = new ArrayList<>();

    /**
     * A ViewStub can only be inflated once, so OpenRelationships and UpdateRelationship both check
     * this flag before calling SetRelationshipUI.
     */
    boolean setRelUi = false;
    ScrollView relationshipScreen;
    /**
     * Its children are found by position: 0 is the orientation picker, 1 the singles panel, 2 the
     * partner panel and 3 the link to the children screen.
     */
    LinearLayout relationshipContent;
    LinearLayout selectOri, singleWrap, relWrap, relOverview;
    /**
     * The three sections that HideRelViews hides before OpenRelationships or an orientation button
     * shows exactly one of them.
     */
    List<LinearLayout> relViews;
    RelativeLayout relAvatar;
    /**
     * Avatar layers held so UpdateRelationship can swap their bitmaps without looking them up
     * again.
     */
    ImageView relBody, relTop, relHair, relBeard;

    /**
     * Only stores the activity; no views exist until SetRelationshipUI or OpenSiminder inflates
     * their stubs.
     */
    public RelationshipManager(MainActivity mainActivity){
        //Create global reference to main activity
        activity = mainActivity;
    }

    //Get Relationship UI View
    public void SetRelationshipUI(){

        ((ViewStub) activity.findViewById(R.id.relationshipStub)).inflate();
        // Looked up after inflate, once the layout has taken the stub's place. Every view below is
        // then reached by child position, so reordering the layout would rebind these handles and
        // click actions to different views.
        relationshipScreen = activity.findViewById(R.id.relationshipScreen);

        //Create child views
        relationshipContent = activity.findViewById(R.id.relationshipContent);

        //Add click actions for the top navigation
        relationshipContent.getChildAt(3).setOnClickListener(view -> activity.OpenChildren());

        //Get main screens
        selectOri = (LinearLayout) relationshipContent.getChildAt(0);
        singleWrap = (LinearLayout) relationshipContent.getChildAt(1);
        relWrap = (LinearLayout) relationshipContent.getChildAt(2);
        // Order does not matter here; HideRelViews only walks the list to hide each section.
        relViews = new ArrayList<>(Arrays.asList(selectOri, singleWrap, relWrap));
        // The first row of the partner panel holds the avatar at position 0 and the column of
        // overview texts at position 1.
        relAvatar = (RelativeLayout) ((LinearLayout) relWrap.getChildAt(0)).getChildAt(0);
        relOverview = (LinearLayout) ((LinearLayout) relWrap.getChildAt(0)).getChildAt(1);

        //Add actions to selection
        ((LinearLayout) selectOri.getChildAt(2)).getChildAt(0).setOnClickListener(view -> {activity.sexualOrientation = activity.getString(R.string.straight_sexuality); activity.ShowToast("Sexual Orientation set to: " + activity.sexualOrientation); HideRelViews(); activity.ShowView(singleWrap);});
        ((LinearLayout) selectOri.getChildAt(2)).getChildAt(1).setOnClickListener(view -> {activity.sexualOrientation = activity.getString(R.string.gay_sexuality); activity.ShowToast("Sexual Orientation set to: " + activity.sexualOrientation); HideRelViews(); activity.ShowView(singleWrap);});
        ((LinearLayout) selectOri.getChildAt(2)).getChildAt(2).setOnClickListener(view -> {activity.sexualOrientation = activity.getString(R.string.bisexual_sexuality); activity.ShowToast("Sexual Orientation set to: " + activity.sexualOrientation); HideRelViews(); activity.ShowView(singleWrap);});

        //Set relationship avatar
        relBody = (ImageView) relAvatar.getChildAt(0);
        // Read in stacking order, body at 0 under top, beard and hair, since later children of a
        // RelativeLayout draw over earlier ones.
        relTop = (ImageView) relAvatar.getChildAt(1);
        relBeard = (ImageView) relAvatar.getChildAt(2);
        relHair = (ImageView) relAvatar.getChildAt(3);

        //Set actions on relationship buttons
        relWrap.getChildAt(3).setOnClickListener(view -> activity.OpenPresents());
        // Gift and interaction buttons only hand off to MainActivity; their labels are set in
        // UpdateRelationship.
        relWrap.getChildAt(4).setOnClickListener(view -> activity.InteractionWithPartner());

        // Moving in is refused with a toast when livingStatus already equals the
        // living-with-partner string; UpdateRelationship labels this button "Living together" in
        // that same case.
        relWrap.getChildAt(5).setOnClickListener(view -> {
            if(activity.livingStatus.equals(activity.getString(R.string.living_with_partner))){
                activity.ShowToast("You are already living together");
            }else{
                activity.MoveInTogether();
            }
        });

        // The click always goes to TryForBaby, while UpdateRelationship switches the label between
        // start and stop from activity.tryingForBaby.
        relWrap.getChildAt(6).setOnClickListener(view -> activity.TryForBaby());

        // One button covers every marriage step by relationshipStatus: married gives a toast,
        // engaged calls GetMarried and any other status calls Propose, matching the Married, Get
        // Married and Propose labels UpdateRelationship gives it. Child 7, the ring button, gets
        // its listener in UpdateRelationship instead, because it needs the ring price worked out
        // there.
        relWrap.getChildAt(8).setOnClickListener(view -> {
            if(activity.relationshipStatus.equals(activity.getString(R.string.relationshipstatus_married))){
                activity.ShowToast("You are already married");
            }else{

                if(activity.relationshipStatus.equals(activity.getString(R.string.relationshipstatus_engaged))){
                    activity.GetMarried();
                }else{
                    activity.Propose();
                }

            }
        });

        relWrap.getChildAt(9).setOnClickListener(view -> activity.TwoButtonPopup(activity.getString(R.string.end_relationship)));

        setRelUi = true;

    }

    /**
     * Turns currentOnlineDate into the player's partner by copying its fields into MainActivity,
     * so currentOnlineDate must not be null. The date's gender is not copied, so
     * UpdateRelationship later works it out from the name.
     */
    public void SetPartner(){

        //Set relationship status
        activity.relationshipStatus = activity.getString(R.string.relationshipstatus_inarelationship);
        // The home screen label is set here directly; UpdateRelationship does not touch it.
        activity.homeInfo_relationship.setText(activity.relationshipStatus);

        //Set persons details to player
        activity.partnersJob = currentOnlineDate.GetJob();
        activity.partnersSalary = currentOnlineDate.GetSalary();

        // The anniversary becomes today's in-game day and month, shown later on the partner
        // screen.
        activity.anniversaryDay = activity.dayNumber;
        activity.anniversaryMonth = activity.monthNumber;

        activity.partnersDayOfBirth = currentOnlineDate.GetDayBirth();
        activity.partnersMonthOfBirth = currentOnlineDate.GetMonthBirth();
        activity.partnersAge = currentOnlineDate.GetAge();

        // These are list positions drawn in PickOnlineDate for the date's gender, not image ids;
        // UpdateRelationship resolves them against the male or female SalonManager lists it
        // chooses from the name.
        activity.partnerBody = currentOnlineDate.GetSkin();
        activity.partnerTop = currentOnlineDate.GetTop();
        activity.partnerHair = currentOnlineDate.GetHair();
        activity.partnerFacialHair = currentOnlineDate.GetFacialHair();

        activity.currentPartnersName = currentOnlineDate.GetName();

        // Length counts months, shown as length/12 years and length%12 months, so a new partner
        // starts at 0 years 0 months with strength 40 out of the 100 cap.
        activity.relationshipsLength = 0;
        activity.relationshipStrength = 40;

    }

    /**
     * Draws an age from the player's age minus 10 up to plus 24, and raises anything under 18 to
     * 18.
     */
    public int PickPartnersAge(){

        Random r = new Random();
        // The bound is always (age+25)-(age-10) = 35, so nextInt gives 0 to 34 and the offset
        // shifts that to age-10 through age+24; for a player of 30 that is 20 to 54.
        // Math.toIntExact throws ArithmeticException if a long sum leaves the int range.
        int partnerAge = r.nextInt(Math.toIntExact(activity.currentAge + 25L) - Math.toIntExact(activity.currentAge - 10L)) + Math.toIntExact(activity.currentAge - 10L);

        // For a young player every low draw lands on 18: at age 20 the draws 10 to 18 all become
        // 18, so 18 comes up nine times in 35 while every other age comes up once.
        if(partnerAge < 18){
            partnerAge = 18;
        }

        return partnerAge;
    }

    //Siminder Details
    LinearLayout siminder_buttons;
    /**
     * Null until the first OpenSiminder; that null check makes the stub inflate and the view
     * lookups happen only once.
     */
    RelativeLayout siminderScreen;
    LinearLayout siminder_content;
    AvatarView simAvatar;
    TextView simName, simAge, simJob, aboutText, likesText, dislikesText;
    LinearLayout simAbout, simLikes, simDislikes;

    //Match page details
    ConstraintLayout siminder_match;
    TextView matchNo, matchYes, matchDesc, matchTitle;
    ImageView matchIcon;

    /**
     * Shows the dating feed, building it on first use, and draws a fresh date with new button
     * listeners on each open. With no sexual orientation set, the screen still opens but no date
     * is picked and no listeners are set.
     */
    public void OpenSiminder(){

        // Inflating returns the root, and the headers of the three info cards are written once
        // here.
        if(siminderScreen == null){
            siminderScreen = (RelativeLayout) ((ViewStub) activity.findViewById(R.id.siminderStub)).inflate();
            siminder_content = siminderScreen.findViewById(R.id.siminder_content);
            siminder_buttons = siminderScreen.findViewById(R.id.siminder_buttons);
            simAvatar = siminderScreen.findViewById(R.id.simAvatar);
            simLikes = siminderScreen.findViewById(R.id.likes);
            simAbout = siminderScreen.findViewById(R.id.about);
            simDislikes = siminderScreen.findViewById(R.id.dislikes);
            simName = siminderScreen.findViewById(R.id.simInfoName);
            simAge = siminderScreen.findViewById(R.id.simInfoAge);
            simJob = siminderScreen.findViewById(R.id.simInfoCareer);
            aboutText = (TextView) simAbout.getChildAt(1);
            likesText = (TextView) simLikes.getChildAt(1);
            dislikesText = (TextView) simDislikes.getChildAt(1);

            ((TextView) simAbout.getChildAt(0)).setText("About Me");
            ((TextView) simLikes.getChildAt(0)).setText("Thing I Like");
            ((TextView) simDislikes.getChildAt(0)).setText("Things I Dislike");
        }

        // Swaps MainActivity's current screen to the feed in the same hide, assign, show order
        // that OpenRelationships uses.
        activity.HideView(activity.currentView);
        activity.currentView = siminderScreen;
        activity.ShowView(activity.currentView);

        // Enabled on every open so the buttons start usable even if an earlier visit left them
        // disabled.
        activity.EnableLayout(siminder_buttons);

        if(!activity.sexualOrientation.isEmpty()){

            // PickOnlineDate must run first: on a null date UpdateSiminder would only pick one and
            // draw nothing.
            PickOnlineDate();
            UpdateSiminder();

            // Like button: disables the feed and both navigation bars and plays the 400 ms
            // grow-and-fade. The roll comes 600 ms later, when the animation has finished.
            siminder_buttons.getChildAt(0).setOnClickListener(view -> {
                DisableSiminder();
                AnimateButton(siminder_buttons.getChildAt(0));
                // The threshold is max(looksValue, 100), so looks of 40 still count as 100 and
                // looks of 750 cover half of the 1 to 1500 range. A hit opens Match, which resets
                // this button itself; a miss restores the button, shows a new date and re-enables
                // the feed.
                main.postDelayed(() -> {
                    //Get random score between 1 and 1500 and see what decision the siminder makes
                    if(activity.GetRandom(1, 1500) <= Math.max(activity.looksValue, 100)){
                        Match();
                    }else{
                        ResetButton(siminder_buttons.getChildAt(0));
                        PickOnlineDate();
                        UpdateSiminder();
                        EnableSiminder();
                    }
                }, 600);
            });

            // Pass button: the same disable, animation and delay, then always moves on to a new
            // date with no roll.
            siminder_buttons.getChildAt(1).setOnClickListener(view -> {
                DisableSiminder();
                AnimateButton(siminder_buttons.getChildAt(1));
                main.postDelayed(() -> {
                    ResetButton(siminder_buttons.getChildAt(1));
                    PickOnlineDate();
                    UpdateSiminder();
                    EnableSiminder();
                }, 600);
            });
        }

    }

    /**
     * Shows the match popup for currentOnlineDate and, if the player accepts, rolls whether the
     * date becomes a partner. Each of the three ways out fades the popup, hides it, picks and
     * draws a new date, re-enables the feed and clears showingRandom.
     */
    private void Match(){

        //Set Tracker
        activity.showingRandom = true;

        //Inflate match page or set existing UI
        if(siminder_match == null){
            siminder_match = (ConstraintLayout) ((ViewStub) activity.findViewById(R.id.matchStub)).inflate();
            matchNo = siminder_match.findViewById(R.id.noThanks);
            matchYes = siminder_match.findViewById(R.id.yesPlease);
            matchDesc = siminder_match.findViewById(R.id.info);
            matchIcon = siminder_match.findViewById(R.id.icon);
            matchTitle = siminder_match.findViewById(R.id.match);
        }else{
            // A reused popup can still carry the last outcome, with No hidden, a changed title,
            // text or dislike icon, and alpha 0 from the fade, so each of these is put back before
            // it is shown.
            matchNo.setText("No Thanks");
            matchYes.setText("Yes Please");
            matchTitle.setText("It's a Match!");
            activity.ShowView(matchNo);
            matchIcon.setImageDrawable(activity.GetImage(R.drawable.siminder_like));
            siminder_match.setAlpha(1);
            activity.ShowView(siminder_match);
        }
        // Input stays off for 400 ms. On a reused popup, Yes still holds the last close listener
        // until the delayed block replaces it, so an early tap would close the popup with no
        // decision.
        activity.DisableLayout(siminder_match);

        //Reset button
        ResetButton(siminder_buttons.getChildAt(0));

        //Add match details
        matchDesc.setText("It turns out " + currentOnlineDate.GetName() + " likes you too! Would you like to try to arrange a date?");

        //Present match to the player
        main.postDelayed(() -> {
            // Listeners are attached only here, after the delay, replacing any left from the
            // previous match.
            activity.EnableLayout(siminder_match);

            //Add listener to match reveal
            matchYes.setOnClickListener(view -> {
                // An even chance: a roll of 1 to 50 out of 100 makes the date a partner, and
                // anything higher ends in a failed date.
                int roll = activity.GetRandom(1,100);
                if(roll <= 50){
                    activity.HideView(matchNo);
                    // Runs before the texts change and before the close, while currentOnlineDate
                    // is still this match; the close handler then replaces the date.
                    SetPartner();
                    matchTitle.setText("New Partner!");
                    matchDesc.setText("Congratulations, you are now in a relationship with " + currentOnlineDate.GetName() + "! Head to the relationship screen to find out more!");
                    matchYes.setText("Awesome!");
                    // Yes is rebound from inside its own listener, so the next tap closes the
                    // popup instead of rolling again. No was hidden above, which leaves this as
                    // the only choice.
                    matchYes.setOnClickListener(close -> siminder_match.animate().alpha(0f).setDuration(300).withEndAction(() -> {
                        activity.HideView(siminder_match);
                        PickOnlineDate();
                        UpdateSiminder();
                        EnableSiminder();
                        activity.showingRandom = false;
                    }));
                }else{
                    activity.HideView(matchNo);
                    matchIcon.setImageDrawable(activity.GetImage(R.drawable.siminder_dislike));
                    matchTitle.setText("Seperate Ways");
                    matchDesc.setText("You went on a date with " + currentOnlineDate.GetName() + ", however you both agreed it wasn't going to work and went seperate ways.");
                    matchYes.setText("Fair Enough");
                    matchYes.setOnClickListener(close -> siminder_match.animate().alpha(0f).setDuration(300).withEndAction(() -> {
                        activity.HideView(siminder_match);
                        PickOnlineDate();
                        UpdateSiminder();
                        EnableSiminder();
                        activity.showingRandom = false;
                    }));
                }
            });

            // Declining skips any roll and closes the popup the same way the outcomes do; the
            // alpha of 0 left by the fade is reset the next time Match reuses the popup.
            matchNo.setOnClickListener(view -> siminder_match.animate().alpha(0f).setDuration(300).withEndAction(() -> {
                    activity.HideView(siminder_match);
                    PickOnlineDate();
                    UpdateSiminder();
                    EnableSiminder();
                    activity.showingRandom = false;
            }));

        }, 400);

    }

    /**
     * Re-enables the feed after a miss, a pass or any close of the match popup.
     */
    private void EnableSiminder(){

        activity.EnableLayout(siminder_buttons);
        activity.EnableLayout(activity.topNavigation);
        activity.EnableLayout(activity.bottomNavigation);

    }

    /**
     * Locks the feed buttons and both navigation bars for the length of a swipe, so the player can
     * neither swipe twice nor leave the screen mid-animation.
     */
    private void DisableSiminder(){

        activity.DisableLayout(siminder_buttons);
        activity.DisableLayout(activity.topNavigation);
        activity.DisableLayout(activity.bottomNavigation);

    }

    /**
     * Leaves the view at twice its size and fully transparent; nothing restores it until
     * ResetButton, so each path after a swipe must call that.
     */
    public void AnimateButton(View v){
        v.animate().scaleX(2).scaleY(2).alpha(0).setDuration(400).start();
    }

    /**
     * Sets scale and alpha back at once with no animation; every caller runs after the 600 ms
     * delay, when the 400 ms animation is no longer moving these values.
     */
    public void ResetButton(View v){
        v.setScaleX(1);
        v.setScaleY(1);
        v.setAlpha(1);
    }

    //Online Partners Details
    public static class OnlineDate{

        /**
         * Every field is final, so a date never changes once built; showing someone else means
         * building a new OnlineDate.
         */
        final String name;
        final String gender;
        final String job;
        final int age;
        final long salary;
        final int dayBirth;
        final int monthBirth;
        /**
         * Positions in the gender's SalonManager lists, not drawable ids; facialHair is 0 for
         * female dates and ignored when drawing them.
         */
        final int hair, facialHair, skin, top;
        /**
         * Likes and dislikes arrive as finished multi-line text, one "- " item per line, and are
         * shown exactly as stored.
         */
        final String likes, dislikes, aboutMe;

        /**
         * The argument order differs from the field order: facial hair, top, hair and skin come
         * before gender, and skin takes the body index, so PickOnlineDate passes beard, top, hair,
         * body in that sequence.
         */
        public OnlineDate(String nameIn, int facialHairIn, int topIn, int hairIn, int skinIn, String genderIn, String jobIn, int ageIn, int dayBirthIn, int monthBirthIn, long salaryIn, String likesIn, String dislikesIn, String aboutIn){
            name = nameIn;
            facialHair = facialHairIn;
            top = topIn;
            hair = hairIn;
            skin = skinIn;
            gender = genderIn;
            job = jobIn;
            age = ageIn;
            salary = salaryIn;
            dayBirth = dayBirthIn;
            monthBirth = monthBirthIn;
            likes = likesIn;
            dislikes = dislikesIn;
            aboutMe  = aboutIn;
        }

        /**
         * Plain getters; OnlineDate has no setters.
         */
        public String GetName(){return name;}
        public String GetGender(){return gender;}
        public String GetJob(){return job;}
        public int GetAge(){return age;}
        public int GetHair(){return hair;}
        public int GetFacialHair(){return facialHair;}
        public int GetSkin(){return skin;}
        public int GetTop(){return top;}
        public int GetDayBirth(){return dayBirth;}
        public int GetMonthBirth(){return monthBirth;}
        public long GetSalary(){return salary;}
        public String GetLikes(){return likes;}
        public String GetDislikes(){return dislikes;}
        public String GetAbout(){return aboutMe;}

    }

     /**
      * Builds a new random date and stores it in currentOnlineDate, replacing the previous one;
      * nothing is drawn until UpdateSiminder runs.
      */
     public void PickOnlineDate(){

        //Set a random birthday
        int dayOfBirth = activity.GetRandom(1, 27) + 1;
        int monthOfBirth = activity.GetRandom(1, 10) + 1;

        //Set partners age
        int ageOfPartner = PickPartnersAge();

        //Calculate a job of the partner based on the jobSalariesList but ensuring there is a chance of the person having a luxury career
        String partnersJob;
        long partnersSalary;
        // About 2 dates in 10,000 get the legend title with a fixed salary of 20,000 × 5 =
        // 100,000, bypassing the tier lists and the salary lookup.
        if(activity.GetRandom(1, 10000) <= 2){
            partnersJob = activity.getString(R.string.totalLegend);
            partnersSalary = 20000 * 5;
        }else{

            //Generate a random number between 1 to 1000 to determine the rarity of the job
            int jobChance = activity.GetRandom(1, 1000);
            activity.LogIt("Random job number is: " + jobChance);

            //Determine this person's job to add to the list of the available dates to select from
            if(jobChance < 10){
                // Tiers by cut-off: with draws of 1 to 1000, values 1 to 9 (9 in 1000) pick epic,
                // 10 to 49 (40) pick high, 50 to 299 (250) pick medium, and the remaining 701 pick
                // common.
                partnersJob = epicJobs.get(new Random().nextInt(epicJobs.size()));
                // Salary comes from parallel lists: the title's position in jobTitlesList indexes
                // jobSalariesList. A title missing from jobTitlesList gives -1, and get(-1) throws
                // IndexOutOfBoundsException.
                partnersSalary = activity.jobSalariesList.get(activity.jobTitlesList.indexOf(partnersJob)).longValue();
            }else if(jobChance < 50) {
                partnersJob = highJobs.get(new Random().nextInt(highJobs.size()));
                partnersSalary = activity.jobSalariesList.get(activity.jobTitlesList.indexOf(partnersJob)).longValue();
            }else if(jobChance < 300) {
                partnersJob = mediumJobs.get(new Random().nextInt(mediumJobs.size()));
                partnersSalary = activity.jobSalariesList.get(activity.jobTitlesList.indexOf(partnersJob)).longValue();
            }else{
                partnersJob = commonJobs.get(new Random().nextInt(commonJobs.size()));
                partnersSalary = activity.jobSalariesList.get(activity.jobTitlesList.indexOf(partnersJob)).longValue();
            }
        }


        // Gender follows the player's orientation and charGender. Any orientation other than
        // straight or bisexual, the gay one included, gives the player's own gender.
        String gender;
        //Determine the sex of the partner based on their sexual orientation
        //If the sex has been set to straight then the gender should be the opposite to the char gender
        if(activity.sexualOrientation.equals(activity.getString(R.string.straight_sexuality))){

            if(activity.charGender.equals(activity.getString(R.string.male))){
                gender = activity.getString(R.string.female);
            }else{
                gender = activity.getString(R.string.male);
            }

        }else if(activity.sexualOrientation.equals(activity.getString(R.string.bisexual_sexuality))){

            // Female when the draw is below 5, which is 4 chances in 10 if GetRandom gives 1 to
            // 10, and male otherwise.
            if(activity.GetRandom(1, 10) < 5){
                gender = activity.getString(R.string.female);
            }else{
                gender = activity.getString(R.string.male);
            }

        }else{

            //If not then it should be the same as the gender of the player
            if(activity.charGender.equals(activity.getString(R.string.male))){
                gender = activity.getString(R.string.male);
            }else{
                gender = activity.getString(R.string.female);
            }

        }

        //Set premade variables of the character
        int body, top, hair, beard = 0;
        // beard, declared above as 0, is only redrawn for male dates, so female dates carry 0 as
        // their facial hair.
        String firstName;

        //Set avatar details based on the gender of the partner
        if(gender.equals(activity.getString(R.string.male))){

            // Each index is drawn below its list's size, so it is a valid position as long as the
            // list is non-empty; nextInt throws on an empty list.
            body = new Random().nextInt(activity.salonManager.maleBodies.size());
            top = new Random().nextInt(activity.salonManager.maleTops.size());
            hair = new Random().nextInt(activity.salonManager.maleHairStyles.size());
            beard = new Random().nextInt(activity.salonManager.maleFacialHair.size());

            //Set the persons partner name
            firstName = maleFirstNames.get(new Random().nextInt(maleFirstNames.size()));

        }else{

            body = new Random().nextInt(activity.salonManager.femaleBodies.size());
            top = new Random().nextInt(activity.salonManager.femaleTops.size());
            hair = new Random().nextInt(activity.salonManager.femaleHairStyles.size());

            //Set the persons partner name
            firstName = femaleFirstNames.get(new Random().nextInt(femaleFirstNames.size()));
        }

        //Set the persons full name
        String fullName = firstName + " " + familyNames.get(new Random().nextInt(familyNames.size()));

        //Sent the about me of the persons
        String about = profiles.get(new Random().nextInt(profiles.size()));

        //Select a random number of likes and dislikes and ensure they are taken out after they are selected
        List<String> likesDislikesPool = new ArrayList<>(likesDislikes);
        // Works on a copy so the master list keeps all 43 entries. Picked items are removed from
        // the copy, so nothing is both liked and disliked, except "Singing", which is listed twice
        // and loses one copy per removal.
        Collections.shuffle(likesDislikesPool);
        int numberOfLikes = activity.GetRandom(3,6);
        int numberOfHates = activity.GetRandom(3,6);

        //Add randomised likes
        StringBuilder likes = new StringBuilder();//Create a base dummy like list
        // The first item is written as "- X" and each later one after a newline, so the text never
        // starts with a blank line; three likes give "- A\n- B\n- C".
        for(int i = 0; i<numberOfLikes; i++){
            String thisLike = likesDislikesPool.get(new Random().nextInt(likesDislikesPool.size()));//Pick random thing they may like

            if(likes.toString().isEmpty()){//Add like to list
                likes.append("- ").append(thisLike);
            }else{
                likes.append("\n- ").append(thisLike);
            }

            // remove(Object) drops the first equal entry, so later draws come from what is left.
            likesDislikesPool.remove(thisLike);//Take it out of the data list
        }

        // Dislikes draw from the pool after the likes were taken out, so no dislike repeats a
        // like.
        StringBuilder dislikes = new StringBuilder();//Create a base dummy dislike list
        for(int i = 0; i<numberOfHates; i++){
            String thisHate = likesDislikesPool.get(new Random().nextInt(likesDislikesPool.size()));//Pick random thing they may dislike

            if(dislikes.toString().isEmpty()){//Add dislike to list
                dislikes.append("- ").append(thisHate);
            }else{
                dislikes.append("\n- ").append(thisHate);
            }

            likesDislikesPool.remove(thisHate);//Take it out of the data list
        }

        //Create the onlineDate class and fill it
        currentOnlineDate = new OnlineDate(fullName, beard, top, hair, body, gender, partnersJob, ageOfPartner, dayOfBirth, monthOfBirth, partnersSalary, likes.toString(), dislikes.toString(), about);

    }

    /**
     * Draws currentOnlineDate onto the feed: avatar layers from the gender's SalonManager lists,
     * then name, age, job and the three info cards. With no date yet it only picks one and
     * returns, so a second call is needed to show it.
     */
    public void UpdateSiminder(){

        //If no current date has been set, pick a random one and stop
        if(currentOnlineDate == null){
            PickOnlineDate();
            return;
        }

        activity.LogIt("Our date: " + currentOnlineDate.GetGender() + ", " + currentOnlineDate.GetName() + ", " + currentOnlineDate.GetFacialHair());

        //Set the avatar from the current date's data
        Bitmap body, hair, beard = null, top;

        // Male and female dates read different lists with the same stored indexes, and only the
        // male branch builds a beard.
        if(currentOnlineDate.GetGender().equals(activity.getString(R.string.female))){

            body = activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.femaleBodies, currentOnlineDate.GetSkin()));
            top = activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.femaleTops, currentOnlineDate.GetTop()));
            hair = activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.femaleHairStyles, currentOnlineDate.GetHair()));

        }else{

            body = activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.maleBodies, currentOnlineDate.GetSkin()));
            top = activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.maleTops, currentOnlineDate.GetTop()));
            hair = activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.maleHairStyles, currentOnlineDate.GetHair()));
            // safeAvatarIdNullable can return null, in which case the avatar's beard layer is
            // given null instead of a bitmap.
            Integer facialHair = activity.salonManager.safeAvatarIdNullable(activity.salonManager.maleFacialHair, currentOnlineDate.GetFacialHair());
            if(facialHair == null){
                beard = null;
            }else{
                beard = activity.salonManager.CreateAvatarBitmap(facialHair);
            }

        }

        //Set the avatar to the siminder
        simAvatar.setTop(top);
        simAvatar.setBody(body);
        simAvatar.setBeard(beard);
        simAvatar.setHair(hair);

        //Set this users global details
        simName.setText(currentOnlineDate.GetName());
        simAge.setText(currentOnlineDate.GetAge() + " Years Old");
        simJob.setText(currentOnlineDate.GetJob());
        likesText.setText(currentOnlineDate.GetLikes());
        dislikesText.setText(currentOnlineDate.GetDislikes());
        aboutText.setText(currentOnlineDate.GetAbout());

    }

    /**
     * Opens the partner screen, building it on first use. It hides all three sections and shows
     * one: the orientation picker if no orientation is set, the singles panel if single, otherwise
     * the partner panel refreshed through UpdateRelationship.
     */
    public void OpenRelationships(){

        if(!setRelUi){
            SetRelationshipUI();
        }

        //Open relationship screen
        activity.HideView(activity.currentView);
        activity.currentView = relationshipScreen;
        activity.ShowView(activity.currentView);

        //Hide relationship views
        HideRelViews();

        //Confirm the char has a sexual orientation
        if(activity.sexualOrientation.isEmpty()){
            //Ask the player to pick a sexual orientation
            activity.ShowView(selectOri);
        }else{

            // Any status other than single, such as in a relationship, engaged or married, counts
            // as having a partner.
            if(activity.relationshipStatus.equals(activity.getString(R.string.relationshipstatus_single))){
                //Show player the singles screen
                activity.ShowView(singleWrap);
            }else{

                activity.ShowView(relWrap);

                //Call relationship update function
                UpdateRelationship();
            }

        }
    }

    /**
     * Redraws the partner panel from MainActivity's partner fields and can run while the screen is
     * closed. In that case it builds the UI itself and hides the screen again, so building it does
     * not change what is on show.
     */
    public void UpdateRelationship(){

        if(!setRelUi){
            SetRelationshipUI();
            activity.HideView(relationshipScreen);
        }

        //Calculate cost of ring
        long ringCost = (activity.totalIncomings - activity.totalOutgoings) * 5L;

        //Prevent relationship ability to exceed 100
        if(activity.relationshipStrength >= 100){
            activity.relationshipStrength = 100;
        }

        //Set partners avatar
        if(!activity.femaleNamesList.contains(activity.currentPartnersName) && !femaleFirstNames.contains(activity.currentPartnersName.split(" ")[0].trim())){

            // Shown again here because the female branch hides the beard layer.
            activity.ShowView(relBeard);

            relBody.setImageBitmap(activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.maleBodies, activity.partnerBody)));
            relTop.setImageBitmap(activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.maleTops, activity.partnerTop)));
            relHair.setImageBitmap(activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.maleHairStyles, activity.partnerHair)));

            Integer facialHair = activity.salonManager.safeAvatarIdNullable(activity.salonManager.maleFacialHair, activity.partnerFacialHair);
            if(facialHair == null){
                relBeard.setImageBitmap(null);
            }else{
                relBeard.setImageBitmap(activity.salonManager.CreateAvatarBitmap(facialHair));
            }

        }else{//Partner has to be female

            activity.HideView(relBeard);

            relBody.setImageBitmap(activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.femaleBodies, activity.partnerBody)));
            relTop.setImageBitmap(activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.femaleTops, activity.partnerTop)));
            relHair.setImageBitmap(activity.salonManager.CreateAvatarBitmap(activity.salonManager.safeAvatarId(activity.salonManager.femaleHairStyles, activity.partnerHair)));
        }

        //Set this users global details
        ((TextView)relOverview.getChildAt(0)).setText(activity.currentPartnersName);
        ((TextView)relOverview.getChildAt(1)).setText(activity.getString(R.string.partner_age, activity.partnersAge));
        ((TextView)relOverview.getChildAt(2)).setText(activity.getString(R.string.partner_career, activity.partnersJob));
        ((TextView)relOverview.getChildAt(3)).setText(activity.getString(R.string.partner_salary, activity.FormatCash(activity.partnersSalary)));
        ((TextView)relOverview.getChildAt(4)).setText(activity.getString(R.string.partner_birthday, activity.partnersDayOfBirth, activity.GetMonthName(activity.partnersMonthOfBirth)));
        ((TextView)relOverview.getChildAt(5)).setText(activity.getString(R.string.partner_anniversary, activity.anniversaryDay, activity.GetMonthName(activity.anniversaryMonth)));

        //Update relationship screen
        ((TextView) relWrap.getChildAt(1)).setText("Relationship Strength: " +activity.relationshipStrength + "%");
        ((TextView) relWrap.getChildAt(2)).setText(activity.getString(R.string.relationshipLengthString, activity.relationshipsLength/12, activity.relationshipsLength%12));

        //Set relationship buttons
        ((TextView) relWrap.getChildAt(3)).setText("Buy Gifts");
        ((TextView) relWrap.getChildAt(4)).setText("Interact with your Partner");

        //Check the living status and set a button based on this
        if(activity.livingStatus.equals(activity.getString(R.string.living_with_partner))){
            ((TextView) relWrap.getChildAt(5)).setText("Living together");
        }else{
            ((TextView) relWrap.getChildAt(5)).setText("Move in Together");
        }

        //Update the relationship button based on the partners ability to have a baby
        if(activity.tryingForBaby){
            ((TextView) relWrap.getChildAt(6)).setText("Stop trying for a baby");
        }else{
            ((TextView) relWrap.getChildAt(6)).setText("Try for a baby");
        }

        //Check if the player has an engagement ring
        if(activity.haveEngagementRing){
            ((TextView) relWrap.getChildAt(7)).setText("You own an engagement ring");
        }else{
            ((TextView) relWrap.getChildAt(7)).setText("Buy Engagement Ring (£" + activity.FormatCash(ringCost) + ")");
        }

        //Configure the marriage button
        if(activity.relationshipStatus.equals(activity.getString(R.string.relationshipstatus_married))){
            ((TextView) relWrap.getChildAt(8)).setText("Married");
        }else if(activity.relationshipStatus.equals(activity.getString(R.string.relationshipstatus_engaged))){
            ((TextView) relWrap.getChildAt(8)).setText("Get Married");
        }else{
            ((TextView) relWrap.getChildAt(8)).setText("Propose");
        }

        //Set buttons for items that need events
        relWrap.getChildAt(7).setOnClickListener(view -> {

            // This listener is set on every refresh and captures that refresh's ringCost, so the
            // price charged is the one on the label when the panel was last drawn.
            if(activity.haveEngagementRing){
                activity.ShowToast("You already have a ring");
            }else{
                // With too little cash the tap does nothing at all, not even a toast.
                if(activity.totalCash >= ringCost){
                        activity.totalCash -= ringCost;
                        activity.UpdateCash();

                        // The label still offers the ring until the next UpdateRelationship call,
                        // though a second tap now reaches the already-have toast.
                        activity.haveEngagementRing = true;
                        activity.ShowToast("You purchased an engagement ring");
                }
            }

        });

    }

    //Hides all relationship views
    private void HideRelViews(){
        // relViews exists only after SetRelationshipUI, so this must not run before the
        // relationship UI is built; it hides all three sections so the caller can show exactly
        // one.
        for(View v : relViews){
            activity.HideView(v);
        }
    }

}
