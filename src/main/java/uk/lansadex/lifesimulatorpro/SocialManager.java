/*
 * Runs the in-game phone: an app grid opens a finances summary, a revenue page, the LifeBreach
 * post feed, the VidLife video channel and an upgrades shop, each screen inflated from a ViewStub
 * on first use and then reused through the activity's HideView, currentView, ShowView swap. Posts
 * and videos are stored as slash-separated strings in socialPosts and vidLifeVideos, and the view
 * lists postViews and videoWraps are kept in the same oldest-first order so removing index 0 drops
 * both a record and its card. Random rolls in StartPostProcess and StartPostingVideo turn
 * followers, subscribers and upgrade levels into likes, views, new followers and earnings, which
 * build up here until the revenue page moves them into the activity's cash. The screens index
 * upgradeLevels and productSponsorshipsUnlocked by position, so those lists need one entry per
 * upgrade and per product, which SocialGenerations supplies when they are empty.
 */
package uk.lansadex.lifesimulatorpro;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SocialManager {

    MainActivity activity; // The main activity.
    /**
     * Set once SetListeners has wired the app grid, so opening the phone again does not rebind the
     * app icons and labels.
     */
    boolean listenersSet = false;
    /**
     * Upper bound on saved LifeBreach posts; NewPost and SocialGenerations drop the oldest entries
     * beyond it.
     */
    final int maxPosts = 20;
    /**
     * Upper bound on saved VidLife videos; PostNewVideo and SocialGenerations drop the oldest
     * entries beyond it.
     */
    final int maxVideos = 20;
    /**
     * VidLife subscriber total, raised only by StartPostingVideo and read there for bonus views
     * and for the 5,000-subscriber earning threshold.
     */
    long vidlifeSubs = 0;
    /**
     * Each entry is text/day/month/year/likes/dislikes/paid, oldest first; likes and dislikes
     * start at 0 and paid is the string true or false.
     */
    List<String> socialPosts = new ArrayList<>();
    /**
     * Each entry is title/category/views, oldest first.
     */
    List<String> vidLifeVideos = new ArrayList<>();
    /**
     * Index i here, in vidLifeCategoryIcons and in possibleVideoTitles all describe the same
     * category, and the category grid on the new-video page is read in this same order.
     */
    final List<String> vidLifeCategories = new ArrayList<>(Arrays.asList("Music", "Gaming", "Comedy", "Education", "Sports", "Travel", "Food", "Fashion", "Beauty", "Toys"));
    final List<Integer> vidLifeCategoryIcons = new ArrayList<>(Arrays.asList(R.drawable.vidlife_music, R.drawable.vidlife_gaming, R.drawable.vidlife_comedy, R.drawable.vidlife_education, R.drawable.vidlife_sports, R.drawable.vidlife_travel, R.drawable.vidlife_food, R.drawable.vidlife_fashion, R.drawable.vidlife_beauty, R.drawable.vidlife_toys));
    /**
     * One inner list of suggested titles per category, indexed like vidLifeCategories; the inner
     * lists hold 8 to 10 titles, so a pick uses each list's own size.
     */
    final List<List<String>> possibleVideoTitles = new ArrayList<>(Arrays.asList(Arrays.asList("The Beat Drop", "Vibe Check", "Jammin' Out", "Let's Dance", "Music Makes Me Happy", "Sing Along", "Music Therapy", "Music for the Soul"),
            Arrays.asList("Game with me", "Game and Chill", "The Gamer's Life", "Gaming with Friends", "Let's Play", "Gameplay Review", "Walkthrough of the best game ever!", "Tips and Tricks", "Funny Moments", "Epic Fails"),
            Arrays.asList("The Funny Side of Things", "Laugh Out Loud", "Comedy Gold", "The Joke's on You", "What a Laugh", "Hilarious", "Sidesplitting", "Gut-Wrenching", "ROFL", "Tears of Laughter"),
            Arrays.asList("Learn with Me", "The Knowledge Channel", "School of Hard Knocks", "The Smarter Every Day Show", "The Thoughtful Educator", "The Curious Mind", "The World of Learning", "The Learning Lab", "The Science of Learning", "The Art of Learning"),
            Arrays.asList("The Full 90", "Game Day Hype", "The Big Play", "The Post-Game Show", "The Scouting Report", "The Locker Room Talk", "The Training Ground", "The Fan Zone", "The Stadium Tour", "The Sports Documentary"),
            Arrays.asList("The Travel Bug", "A World of Adventures", "Traveling the Globe", "Seeing the World", "Exploring New Places", "Off the Beaten Path", "Traveling on a Budget", "Backpacking Across Europe", "Hiking the Inca Trail", "Scuba Diving in the Great Barrier Reef"),
            Arrays.asList("Foodie Fun", "Yum Time", "The Tasty Show", "Foodie Paradise", "Kitchen Creations", "Delectable Delights", "Delicious Dishes", "Foodie Cravings", "Savory Snacks", "Sweet Treats"),
            Arrays.asList("Fashionista's Guide to Spring", "Summer Style Must-Haves", "Fall Fashion Trends", "Winter Wardrobe Essentials", "How to Dress for Any Occasion", "Wardrobe Staples for Every Woman", "5 Ways to Update Your Look", "10 Fashion Mistakes to Avoid", "How to Dress for Your Body Type"),
            Arrays.asList("The Everyday Glam", "Nail Art 101", "Easy Hairstyles for Beginners", "Flawless Makeup in 5 Minutes", "Summer Beauty Essentials", "Fall Makeup Trends", "Winter Wonderland Eyes", "Brighten Up Your Day with a Bold Lip", "Natural Beauty: No Makeup Makeup", "Glam It Up for a Special Occasion"),
            Arrays.asList("Toy Review: The Latest and Greatest!", "Toys That Will Blow Your Mind!", "Toys That Are So Much Fun!", "Toys That Will Make You Laugh and Learn!", "Perfect Toys for Any Occasion!", "Toys That Will Make Your Holidays Merry and Bright!", "Toys That Are Sure to Be a Hit!", "Best Quality Toys!", "Toys That Are a Great Value for Your Money!")));
    /**
     * Two to four category names chosen by PickTrending; a video posted in one of them gets a
     * third more views.
     */
    final List<String> vidLifeCategoriesTrending = new ArrayList<>();
    /**
     * ImageViews of the category grid in grid order, collected once on the first new-video page
     * open.
     */
    final List<ImageView> allCategoryImages = new ArrayList<>();
    /**
     * Post cards in the same oldest-first order as socialPosts, so index 0 here pairs with
     * socialPosts index 0 even though the feed shows that card at the bottom.
     */
    final List<LinearLayout> postViews = new ArrayList<>();
    /**
     * Video cards in the same oldest-first order as vidLifeVideos, so RemoveVideo can drop index 0
     * from both.
     */
    final List<LinearLayout> videoWraps = new ArrayList<>();

    /**
     * Used twice on different scales: a 5-in-1,000 roll for a viral video, then a 5-in-100 roll
     * for the middle view tier.
     */
    final int viralVideoChance = 5;

    /**
     * Empty means no category is chosen; both buttons on the new-video page refuse to act while it
     * is empty.
     */
    String categorySelected = "";

    /**
     * Withdrawable VidLife balance; this and lifebreachEarnings are zeroed by the revenue page's
     * withdraw button.
     */
    long vidlifeEarnings = 0;
    long lifebreachEarnings = 0;
    /**
     * Running total of every VidLife and LifeBreach payout; nothing in this class resets it.
     */
    long lifetimeSocialEarnings = 0;

    /**
     * Groups digits in threes, so 1234567 becomes 1,234,567; used for every count and money amount
     * shown on these screens.
     */
    final DecimalFormat format = new DecimalFormat("#,###,###,###,###,###,###");
    /**
     * Texts offered by the random-post button on the new-post form.
     */
    final List<String> possibleSocialPosts = new ArrayList<>(Arrays.asList("I'm not lazy, I'm just on energy saving mode.",
            "I'm not a procrastinator, I'm a 'strategic multitasker'.",
            "I'm not addicted to coffee, I'm just in a committed relationship.",
            "I'm not a bad cook, I'm just an experimental artist.",
            "I'm not a bad driver, I'm just a creative speed demon.",
            "I'm not a bad speller, I'm just dyslexic with a thesaurus.",
            "I'm not a bad person, I'm just misunderstood.",
            "I'm not a bad friend, I'm just a bad texter.",
            "I'm not a bad person, I'm just a bad influence.",
            "I'm not a morning person, I'm a night owl who's been woken up too early.",
            "I'm not a workaholic, I'm just passionate about my job.",
            "I'm not a control freak, I'm just a perfectionist.",
            "I'm not a know-it-all, I'm just really good at Google.",
            "I'm not a bad listener, I'm just thinking about what I'm going to say next.",
            "I'm not a bad dancer, I'm just a creative mover.",
            "I'm not a bad singer, I'm just a unique vocalist.",
            "I'm not a bad actor, I'm just a method actor who's never quite come out of character.",
            "I'm not a bad artist, I'm just a modern expressionist who doesn't believe in traditional forms.",
            "I'm not a bad writer, I'm just a stream-of-consciousness thinker who doesn't believe in punctuation.",
            "I'm not a bad person, I'm just a work in progress.",
            "I'm not a bad friend, I'm just a little too honest sometimes.",
            "I'm not a bad lover, I'm just a little too passionate sometimes.",
            "I'm not a bad parent, I'm just a little too strict sometimes.",
            "I'm not a bad boss, I'm just a little too demanding sometimes.",
            "I'm not a bad employee, I'm just a little too independent sometimes.",
            "I'm not a bad pet owner, I'm just a little too spoiled sometimes.",
            "I'm not a bad neighbor, I'm just a little too nosy sometimes.",
            "I'm not a bad person, I'm just a little too weird sometimes.",
            "I'm not a bad person, I'm just a little too awesome sometimes.",
            "I'm not a bad person, I'm just me. And I'm pretty awesome.",
            "We need to do more to protect our environment. The future of our planet depends on it.",
            "We need to end poverty and hunger. No one should go to bed hungry or live in poverty.",
            "We need to fight for peace and justice. No one should be discriminated against or oppressed.",
            "We need to protect our children. They are our future and we must do everything we can to ensure they have a safe and happy childhood.",
            "We need to care for our elders. They have made a valuable contribution to our society and we must show them our appreciation.",
            "We need to be kind to each other. We are all human beings and we deserve to be treated with respect.",
            "We need to be forgiving. Everyone makes mistakes and we should give people the chance to learn from them.",
            "We need to be hopeful. The world is a beautiful place and we can make it even better if we work together.",
            "We need to be brave. We can overcome any challenge if we stand together and support each other.",
            "We need to be strong. We can make a difference in the world if we are willing to fight for what we believe in.",
            "Feeling inspired to start a new project! What are you working on today?",
            "Just finished a great book, and I can't recommend it enough! What are you reading lately?",
            "I'm so grateful for all of the amazing people in my life. Who are you thankful for today?",
            "I'm feeling creative today, so I'm working on a new project. What are you working on?",
            "I'm so passionate about making a difference in the world. How are you making a difference?",
            "I'm always looking for new ways to learn and grow. What are you learning lately?",
            "I'm so lucky to have such a supportive community. Thank you for always being there for me!",
            "I'm excited to see what the future holds! What are your goals for the year?",
            "I'm always up for a good conversation. What's on your mind?",
            "I'm so proud of myself for everything I have achieved. What have you accomplished lately?",
            "I'm feeling a little down today. What are your favorite things to do when you're feeling down?",
            "I'm so happy! What are you happy about today?",
            "I'm struggling with work at the moment. Any advice?",
            "I'm feeling creative today! What are you working on?",
            "I'm feeling inspired by Lansadex. Who or what inspires you?",
            "I'm learning a new skill! What are you learning lately?",
            "I'm making a difference in the world! How are you making a difference?",
            "I'm so grateful for my health. What are you grateful for today?",
            "I'm so lucky to have such a loving family. Who are you thankful for today?",
            "I'm so proud of my accomplishments. What are you proud of today?"));
    /**
     * Two to four hashtags picked from allHashtags; a post whose text contains any of them is
     * treated as trending.
     */
    final List<String> trendinghashtags = new ArrayList<>();
    /**
     * Pool that trending hashtags are drawn from after a copy of it is shuffled.
     */
    final List<String> allHashtags = new ArrayList<>(Arrays.asList("#funny", "#love", "#life", "#happy", "#instagood", "#photooftheday", "#beautiful", "#cute", "#tbt", "#followme", "#fashion", "#art", "#instadaily", "#travel", "#summer", "#selfie", "#picoftheday", "#nature", "#friends", "#family", "#girl", "#boy", "#instalike", "#follow", "#like4like", "#photoshoot", "#artoftheday", "#repost", "#naturephotography", "#happyday", "#cuteanimals", "#photo", "#instapic", "#picspam", "#beautifulday", "#likeforlike", "#followback", "#summertime", "#instamood", "#amazing", "#instalove", "#tweegram", "#photogrid", "#bestoftheday", "#picstitch", "#instagram", "#followforfollow", "#likeforlikes", "#instapicoftheday", "#photooftheday", "#tbtpic", "#throwbackthursday", "#picspam", "#instagood", "#instadaily", "#cute", "#beautiful", "#fashion", "#art", "#happy", "#smile", "#picoftheday", "#selfie", "#summer", "#friends", "#family", "#nature", "#girl", "#boy", "#instamood", "#explore", "#instatravel", "#wanderlust", "#food", "#fitness", "#music", "#books", "#movies", "#tv", "#tech", "#gaming", "#photography", "#fashionblogger", "#beautyblogger", "#lifestyleblogger", "#travelblogger", "#foodblogger", "#fitnessblogger", "#musicblogger", "#bookblogger", "#movieblogger", "#tvblogger", "#techblogger", "#gamingblogger", "#photoblogger", "#fashionista", "#beautylover", "#lifestyleaddict", "#traveljunkie", "#foodie", "#fitnessfreak", "#musiclover", "#bookworm", "#moviebuff", "#tvaddict", "#techsavy", "#gamer", "#photographer", "#lifesim3", "#lansadex", "#lifesimulator", "#crimecity"));
    /**
     * Products, companies, pay rates and unlock flags are parallel lists: index i in each
     * describes one sponsorship, and several product names appear at two indexes.
     */
    final List<String> possibleProductSponsorshipsProducts = new ArrayList<>(Arrays.asList("Ablaze Aura", "Brisk Breeze", "Captivating Charm", "Dazzling Delight", "Enduring Embrace", "Fascinating Flair", "Glorious Glow", "Heavenly Harmony", "Infinite Inspiration", "Joyful Jolt", "Kindness Keeper", "Life-Giving Light", "Marvelous Melody", "Natural Nirvana", "Open Ocean", "Peaceful Presence", "Radiant Radiance", "Soothing Serenity", "Timeless Treasure", "Unwavering Unity", "Vibrant Vision", "Warm Welcome", "Xtreme Xperience", "Youthful Zeal", "Amazing Adventure", "Brilliant Brilliance", "Charming Charisma", "Daring Destiny", "Elegant Elegance", "Fantastic Freedom", "Graceful Glow", "Heavenly Harmony", "Imaginative Inspiration", "Joyful Journey", "Kindness Keeper", "Legendary Legacy", "Marvelous Melody", "Natural Nirvana", "Open Ocean", "Peaceful Presence", "Powerful Potential", "Quick-Fix Quest", "Radiant Radiance", "Simply Sensational", "Timeless Treasure", "Unwavering Unity", "Vibrant Vision", "Warm Welcome", "Xtreme Xperience", "Youthful Zeal"));
    final List<String> possibleProductSponsorshipsCompanies = new ArrayList<>(Arrays.asList("Ablaze Innovations", "Brisk Solutions", "Captivating Concepts", "Dazzling Designs", "Enduring Enterprises", "Fascinating Fashions", "Glorious Goods", "Heavenly Homes", "Infinite Ideas", "Joyful Journeys", "Kindness Kitchen", "Life-Giving Labs", "Marvelous Makers", "Natural Nutrition", "Open Oceans", "Peaceful Places", "Radiant Realities", "Soothing Services", "Timeless Treasures", "Unwavering Unity", "Vibrant Visions", "Warm Welcomes", "Xtreme Xperience", "Youthful Zeal", "Amazing Adventures", "Brilliant Breakthroughs", "Charming Characters", "Daring Dreamers", "Elegant Expressions", "Fantastic Finds", "Graceful Goods", "Heavenly Homes", "Imaginative Ideas", "Joyful Journeys", "Kindness Keepers", "Legendary Legends", "Marvelous Minds", "Natural Nutrition", "Open Oceans", "Peaceful Places", "Powerful Performers", "Quick-Fix Quests", "Radiant Results", "Simply Sensational", "Timeless Treasures", "Unwavering Unity", "Vibrant Visions", "Warm Welcomes", "Xtreme Xperience", "Youthful Zeal"));
    /**
     * Pay in pounds per 1,000 LifeBreach followers for the sponsorship at the same index.
     */
    final List<Long> productSponsorshipsPay = new ArrayList<>(Arrays.asList(89L, 24L, 38L, 63L, 25L, 54L, 31L, 62L, 59L, 84L, 29L, 42L, 67L, 88L, 87L, 39L, 25L, 31L, 20L, 32L, 29L, 89L, 92L, 95L, 65L, 51L, 61L, 77L, 84L, 56L, 94L, 43L, 58L, 65L, 49L, 59L, 47L, 35L, 32L, 57L, 39L, 75L, 90L, 97L, 42L, 98L, 29L, 72L, 36L, 39L));
    /**
     * One flag per product, created all false by SocialGenerations when empty and switched to true
     * by UnlockNewSponsorship.
     */
    List<Boolean> productSponsorshipsUnlocked = new ArrayList<>();
    /**
     * Name of the product chip tapped on the paid-post form; empty until one is chosen and cleared
     * each time the form opens.
     */
    String selectedProduct = "";
    final int baseSponsorshipChance = 5;
    /**
     * Upgrade names, descriptions, base costs, levels, max levels and buttons are parallel by
     * index; StartPostingVideo and StartPostProcess find levels through indexOf on these names, so
     * renaming an entry changes which level they read.
     */
    final List<String> upgrades = new ArrayList<>(Arrays.asList("Battery", "Camera", "CPU", "GPU", "Keyboard", "Wifi"));
    final List<String> upgradeDescriptions = new ArrayList<>(Arrays.asList("Increases the chance of getting new subscribers on VidLife.",
            "Increases the Base amount of views on VidLife videos.",
            "Lowers the time taken to post videos on VidLife.",
            "Higher chance of subscribers watching your VidLife videos.",
            "Increases the chance of getting new followers on LifeBreach.",
            "Increases the chance of getting sponsorship offers on LifeBreach."));
    /**
     * Base price per level; GetUpgradeCost multiplies it by the current level.
     */
    final List<Long> upgradeCosts = new ArrayList<>(Arrays.asList(50000L, 100000L, 150000L, 40000L, 75000L, 250000L));
    /**
     * Current level per upgrade, starting at 1; every bonus formula subtracts 1 from it or
     * multiplies by it, so level 1 gives no extra bonus.
     */
    List<Integer> upgradeLevels = new ArrayList<>();
    /**
     * Highest level each upgrade can reach; at this level the button shows Max Level and ignores
     * taps.
     */
    final List<Integer> upgradeMaxLevels = new ArrayList<>(Arrays.asList(5, 10, 8, 5, 10, 10));
    /**
     * Price buttons from the upgrades page in upgrade order, collected once.
     */
    final List<TextView> upgradeButtons = new ArrayList<>();
    /**
     * Text lines made by GenerateFinances in the order of the incomings array; UpdateFinances
     * rewrites them by index, as it does the outgoings and debts lists below.
     */
    final List<TextView> incomingsViews = new ArrayList<>();
    final List<TextView> outgoingsViews = new ArrayList<>();
    final List<TextView> debtsViews = new ArrayList<>();

    /**
     * True until PickTrending first runs; OpenNewPost rerolls the trending lists only while it is
     * true.
     */
    boolean pickTrending = true;
    /**
     * Each generated flag makes its screen's content be built once; later opens refresh or reuse
     * what was built.
     */
    boolean generatedFinances = false;
    boolean generatedVideos = false;
    boolean generatedPosts = false;
    boolean setUpgrades = false;

    /**
     * Width of the first measured category image, cached so every image on later opens gets the
     * same square height.
     */
    int vidSize = 0;
    /**
     * Set after the revenue stub is inflated, because a ViewStub can only be inflated once.
     */
    boolean inflatedRevenue = false;

    /**
     * These view fields stay null until their screen's ViewStub is inflated on first open; many of
     * them are then picked by child position, so the layout order of each screen matters.
     */
    ScrollView financesScreen;
    LinearLayout financesParent;
    LinearLayout incomingWrap;
    LinearLayout outgoingWrap;
    LinearLayout debtWrap;

    ScrollView revenueScreen;
    LinearLayout revenue_content;
    TextView totalEarningsTv;
    TextView vidlifeearningstv;
    TextView lifebreachearningstv;
    TextView lifetimeearningstv;
    TextView withdrawearnings;

    ScrollView newVideoScreen;
    LinearLayout postVideo_content;
    EditText vidName;
    LinearLayout trendingWrap;

    ScrollView upgradeScreen;

    ScrollView phoneScreen;
    GridLayout appGrid;

    LinearLayout socialScreen;
    LinearLayout socialProfile_buttons;
    TextView socialProfile_followers;
    TextView socialProfile_likes;
    LinearLayout socialProfile_posts;
    EditText newPostInput;
    LinearLayout trendingTags;

    TextView paidPostMessage;
    TextView paidPostEarnings;
    LinearLayout sponsorsWrap;

    LinearLayout vidLifeScreen;
    TextView vidlife_subscribers;
    TextView vidlife_views;
    TextView vidlife_newvideo;
    LinearLayout vidlife_videos;

    /**
     * Only stores the activity; no views are touched until a screen is opened.
     */
    public SocialManager(MainActivity activity) {
        this.activity = activity; // Sets the main activity when this class is created.
    }

    /**
     * Check the size of all the different social media lists and remove any
     * excess items, oldest first.
     */
    public void SocialGenerations() {
        // Posts and videos can only reach a limited amount in total.
        // If posts or videos grow too big, remove the oldest ones.
        if (socialPosts.size() > maxPosts) {
            // Clears the oldest surplus in one step: with 25 saved posts the range 0 to 5 is
            // removed, leaving the newest 20.
            socialPosts.subList(0, socialPosts.size() - maxPosts).clear();
        }
        if (vidLifeVideos.size() > maxVideos) {
            // Same trimming for videos, keeping the newest 20.
            vidLifeVideos.subList(0, vidLifeVideos.size() - maxVideos).clear();
        }

        // Logs the four sponsorship list sizes, which need to match for the index-based lookups to
        // line up.
        activity.LogIt("Social sizes are: " + possibleProductSponsorshipsProducts.size() + ", " + possibleProductSponsorshipsCompanies.size() + ", " + productSponsorshipsPay.size() + ", " + productSponsorshipsUnlocked.size());

       // Unlocked sponsorships list should always match the position of the lists holding sponsorship data.
        if (productSponsorshipsUnlocked.isEmpty()) {
            // Adds one false flag per product only when nothing was loaded, so a loaded list keeps
            // its unlocks.
            for (int i = 0; i < possibleProductSponsorshipsProducts.size(); i++) {
                productSponsorshipsUnlocked.add(false);
            }
        }

        // If no upgrade levels have been loaded, set the base levels to 1
        if (upgradeLevels.isEmpty()) {
            // Adds level 1 for each of the six upgrades only when no levels were loaded.
            for (int i = 0; i < upgrades.size(); i++) {
                upgradeLevels.add(1);
            }
        }
    }

    /**
     * Open the finances page from the phone
     */
    public void OpenFinances() {
        // The stub is inflated on first open only; children 5, 7 and 9 of its content hold the
        // incoming, outgoing and debt lines.
        if (financesScreen == null) {
            financesScreen = (ScrollView) ((ViewStub) activity.findViewById(R.id.financesStub)).inflate();
            financesParent = (LinearLayout) financesScreen.getChildAt(0);
            incomingWrap = (LinearLayout) financesParent.getChildAt(5);
            outgoingWrap = (LinearLayout) financesParent.getChildAt(7);
            debtWrap = (LinearLayout) financesParent.getChildAt(9);
        }

        // Screen swap used by every page here: hide the current view, record the new one as
        // current, then show it.
        activity.HideView(activity.currentView);
        activity.currentView = financesScreen;
        activity.ShowView(activity.currentView);

        if (!generatedFinances) {
            GenerateFinances();
            generatedFinances = true;
        } else {
            // If the finances page has already been generated,
            // update it instead in case any values have changed.
            UpdateFinances();
        }
    }

    /**
     * Build the finances page views and button listeners for the first time.
     */
    private void GenerateFinances() {
        // Income lines scaled by currentMutliplier, except the CEO income and rental income, which
        // are shown as returned; this order and count must match UpdateFinances because views are
        // rewritten by index.
        String[] incomings = new String[]{activity.getString(R.string.incomingsSalary, activity.FormatCash(activity.currentSalary * activity.currentMutliplier)),
                "Business Salary: £" + activity.FormatCash(activity.businessManager.GetCeoIncome()) + " / month",
                activity.getString(R.string.partnersIncome, activity.FormatCash(activity.partnersSalaryIncoming * activity.currentMutliplier)),
                activity.getString(R.string.incomingsPerma, activity.FormatCash(activity.permaIncome * activity.currentMutliplier)),
                activity.getString(R.string.childrenIncome, activity.FormatCash(activity.childrensIncome * activity.currentMutliplier)),
                activity.getString(R.string.adBoostIncome, activity.FormatCash(activity.adPermaIncome * activity.currentMutliplier)),
                activity.getString(R.string.propertyIncomeStr, activity.FormatCash(activity.totalRentalIncome))};

        // Seventeen outgoing lines; the luxuries line adds car, boat and plane costs into one
        // amount.
        String[] outgoings = new String[]{activity.getString(R.string.outgoingsRent, activity.FormatCash(activity.rentMoney)),
                activity.getString(R.string.outgoingsGasElectric, activity.FormatCash(activity.gasElectricCost)),
                activity.getString(R.string.outgoingsWater, activity.FormatCash(activity.waterCost)),
                activity.getString(R.string.outgoingsMortgage, activity.FormatCash(activity.mortgagePayment)),
                activity.getString(R.string.outgoingsInternet, activity.FormatCash(activity.internetCost)),
                activity.getString(R.string.outgoingsStudentFinance, activity.FormatCash(activity.studentFinanceOutgoing)),
                activity.getString(R.string.outgoingsChildcare, activity.FormatCash(activity.childcareCost)),
                activity.getString(R.string.outgoingsHealt, activity.FormatCash(activity.healthCost)),
                activity.getString(R.string.outgoingsFitness, activity.FormatCash(activity.fitnessCost)),
                activity.getString(R.string.outgoingsFood, activity.FormatCash(activity.foodCost)),
                activity.getString(R.string.outgoingsLuxuries, activity.FormatCash(activity.carCost + activity.boatCost + activity.planeCost)),
                activity.getString(R.string.clothingOutgoing, activity.FormatCash(activity.clothingCost)),
                activity.getString(R.string.libraryOutgoings, activity.FormatCash(activity.libraryOutgoing)),
                activity.getString(R.string.outgoingsActingSchool, activity.FormatCash(activity.actingSchoolOutgoing)),
                activity.getString(R.string.outgoingsSportsClub, activity.FormatCash(activity.sportsClubOutgoing)),
                activity.getString(R.string.outgoingsGigging, activity.FormatCash(activity.giggingOutgoing)),
                activity.getString(R.string.outgoingsPets, activity.FormatCash(activity.petOutgoings))};

        // Two debt lines: the remaining mortgage value and the student finance balance.
        String[] debts = new String[] {activity.getString(R.string.debtMortgage, activity.FormatCash(activity.mortgageValue)),
                activity.getString(R.string.debtStudentFinance, activity.FormatCash(activity.studentFinance))};

        // Creates one styled line per income and keeps it in incomingsViews, so later updates
        // reuse it instead of adding more views.
        for (int j = 0; j < incomings.length; j++) {
            String text = incomings[j];

            TextView tv = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = activity.GetResource(R.dimen._3sdp);
            tv.setLayoutParams(lp);
            tv.setText(text);
            tv.setTypeface(activity.linReg);
            tv.setTextColor(activity.GetColour(R.color.whiteColor));
            tv.setAlpha(0.7f);
            activity.SetTextSize(tv, activity.GetResource(R.dimen._9sdp));
            incomingWrap.addView(tv);
            incomingsViews.add(tv);
        }

        // Same styled line for each outgoing, kept in outgoingsViews.
        for (int j = 0; j < outgoings.length; j++) {
            String text = outgoings[j];

            TextView tv = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = activity.GetResource(R.dimen._3sdp);
            tv.setLayoutParams(lp);
            tv.setText(text);
            tv.setTypeface(activity.linReg);
            tv.setTextColor(activity.GetColour(R.color.whiteColor));
            tv.setAlpha(0.7f);
            activity.SetTextSize(tv, activity.GetResource(R.dimen._9sdp));
            outgoingWrap.addView(tv);
            outgoingsViews.add(tv);
        }

        // Same styled line for each debt, kept in debtsViews.
        for (int j = 0; j < debts.length; j++) {
            String text = debts[j];

            TextView tv = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = activity.GetResource(R.dimen._3sdp);
            tv.setLayoutParams(lp);
            tv.setText(text);
            tv.setTypeface(activity.linReg);
            tv.setTextColor(activity.GetColour(R.color.whiteColor));
            tv.setAlpha(0.7f);
            activity.SetTextSize(tv, activity.GetResource(R.dimen._9sdp));
            debtWrap.addView(tv);
            debtsViews.add(tv);
        }

        // Child 10 leaves finances for the shared generation page and opens the savings content
        // there.
        financesParent.getChildAt(10).setOnClickListener(v -> {
            activity.HideView(activity.currentView);
            activity.currentView = activity.generationPage;
            activity.ShowView(activity.currentView);
            activity.OpenSavings();
        });

        // Child 11 pays the whole mortgage at once: with 300,000 cash and a 200,000 mortgage, cash
        // drops to 100,000 and both the mortgage value and the monthly payment become 0; less cash
        // than the full value is refused with a message.
        financesParent.getChildAt(11).setOnClickListener(v -> {
            if (activity.mortgageValue > 0) {
                if (activity.totalCash >= activity.mortgageValue) {
                    activity.totalCash -= activity.mortgageValue;
                    activity.mortgageValue = 0;
                    activity.mortgagePayment = 0;
                    activity.UpdateCash();
                    UpdateFinances();
                } else activity.ShowToast("You don't have enough cash to pay off your mortgage.");
            } else activity.ShowToast("You don't have a mortgage");
        });

        // Child 12 starts an ad-based income boost, refused while increasedIncomeTimer is above 0;
        // players with ads removed or premium reach the same popup even when no ad is loaded.
        financesParent.getChildAt(12).setOnClickListener(v -> {
            if (activity.increasedIncomeTimer > 0) {
                activity.ShowToast("You already have an income boost active");
            } else {
                if (activity.mAd != null || activity.removedAds || activity.premium) activity.TwoButtonPopup("Watch Ad");
                else {
                    // If there isn't an ad ready, tell the player so.
                    activity.SingleButtonPopup("Ad Not Loaded");
                    // Requests a rewarded ad so a later tap may find one ready.
                    activity.LoadRewardedAd();
                }
            }
        });
    }

    /**
     * Update the finances page when new values are added that already exist.
     */
    public void UpdateFinances() {
        // Rebuilds the texts in the same order and count as GenerateFinances, 7 incomings, 17
        // outgoings and 2 debts, because view j receives array entry j.
        String[] incomings = new String[]{activity.getString(R.string.incomingsSalary, activity.FormatCash(activity.currentSalary * activity.currentMutliplier)),
                "Business Salary: £" + activity.FormatCash(activity.businessManager.GetCeoIncome()) + " / month",
                activity.getString(R.string.partnersIncome, activity.FormatCash(activity.partnersSalaryIncoming * activity.currentMutliplier)),
                activity.getString(R.string.incomingsPerma, activity.FormatCash(activity.permaIncome * activity.currentMutliplier)),
                activity.getString(R.string.childrenIncome, activity.FormatCash(activity.childrensIncome * activity.currentMutliplier)),
                activity.getString(R.string.adBoostIncome, activity.FormatCash(activity.adPermaIncome * activity.currentMutliplier)),
                activity.getString(R.string.propertyIncomeStr, activity.FormatCash(activity.totalRentalIncome))};

        String[] outgoings = new String[]{activity.getString(R.string.outgoingsRent, activity.FormatCash(activity.rentMoney)),
                activity.getString(R.string.outgoingsGasElectric, activity.FormatCash(activity.gasElectricCost)),
                activity.getString(R.string.outgoingsWater, activity.FormatCash(activity.waterCost)),
                activity.getString(R.string.outgoingsMortgage, activity.FormatCash(activity.mortgagePayment)),
                activity.getString(R.string.outgoingsInternet, activity.FormatCash(activity.internetCost)),
                activity.getString(R.string.outgoingsStudentFinance, activity.FormatCash(activity.studentFinanceOutgoing)),
                activity.getString(R.string.outgoingsChildcare, activity.FormatCash(activity.childcareCost)),
                activity.getString(R.string.outgoingsHealt, activity.FormatCash(activity.healthCost)),
                activity.getString(R.string.outgoingsFitness, activity.FormatCash(activity.fitnessCost)),
                activity.getString(R.string.outgoingsFood, activity.FormatCash(activity.foodCost)),
                activity.getString(R.string.outgoingsLuxuries, activity.FormatCash(activity.carCost + activity.boatCost + activity.planeCost)),
                activity.getString(R.string.clothingOutgoing, activity.FormatCash(activity.clothingCost)),
                activity.getString(R.string.libraryOutgoings, activity.FormatCash(activity.libraryOutgoing)),
                activity.getString(R.string.outgoingsActingSchool, activity.FormatCash(activity.actingSchoolOutgoing)),
                activity.getString(R.string.outgoingsSportsClub, activity.FormatCash(activity.sportsClubOutgoing)),
                activity.getString(R.string.outgoingsGigging, activity.FormatCash(activity.giggingOutgoing)),
                activity.getString(R.string.outgoingsPets, activity.FormatCash(activity.petOutgoings))};

        String[] debts = new String[] {activity.getString(R.string.debtMortgage, activity.FormatCash(activity.mortgageValue)),
                activity.getString(R.string.debtStudentFinance, activity.FormatCash(activity.studentFinance))};

        // Walks the stored views rather than the arrays; OpenFinances runs GenerateFinances before
        // the first update, so the views exist by then.
        for (int j = 0; j < incomingsViews.size(); j++) {
            incomingsViews.get(j).setText(incomings[j]);
        }

        for (int j = 0; j < outgoingsViews.size(); j++) {
            outgoingsViews.get(j).setText(outgoings[j]);
        }

        for (int j = 0; j < debtsViews.size(); j++) {
            debtsViews.get(j).setText(debts[j]);
        }

        ((TextView) financesParent.getChildAt(2)).setText("Current Multiplier: " + activity.currentMutliplier);
        ((TextView) financesParent.getChildAt(3)).setText("Perma Income: £" + activity.permaIncome + " / month");
    }

    /**
     * Sprinkle magic dust everywhere and PRESTO! the phone appears
     */
    public void OpenPhone() {
        // The stub is inflated on the first phone open only; afterwards the stored screen is
        // reused.
        if (phoneScreen == null) {
            phoneScreen = (ScrollView) ((ViewStub) activity.findViewById(R.id.phoneStub)).inflate();
            appGrid = phoneScreen.findViewById(R.id.appGrid);
        }

        activity.HideView(activity.currentView);
        activity.currentView = phoneScreen;
        activity.ShowView(activity.currentView);

        // Binds the app grid on the first phone open only.
        if (!listenersSet) SetListeners();
    }

    /**
     * Set the listeners and content for each of the different phone apps
     */
    private void SetListeners() {
        // each entry in these lists corresponds with a different app
        List<Integer> icons = new ArrayList<>(Arrays.asList(R.drawable.lifephone_revenue, R.drawable.lifephone_lifebreach, R.drawable.lifephone_lifevid, R.drawable.lifephone_simatch, R.drawable.lifephone_stocks, R.drawable.lifephone_upgrades));
        // Icons and names are indexed by grid position, so the grid may hold at most six apps and
        // its child order decides which app each slot opens.
        List<String> names = new ArrayList<>(Arrays.asList("Revenue", "LifeBreach", "VidLife", "Simatch", "Stocks", "Upgrades"));

        // Set each app icon and functionality
        for (int j = 0; j < appGrid.getChildCount(); j++) {
            // Each slot is a RelativeLayout whose child 0 is the icon and child 1 the label.
            RelativeLayout wrap = ((RelativeLayout) appGrid.getChildAt(j));
            ((ImageView) wrap.getChildAt(0)).setImageDrawable(activity.GetImage(icons.get(j)));
            ((TextView) wrap.getChildAt(1)).setText(names.get(j));

            // Copies the loop counter into a variable the click lambda can capture, since j itself
            // changes each pass.
            int i = j;
            appGrid.getChildAt(j).setOnClickListener(v -> {
                switch (i) { // Depending on what app is clicked, open that apps page
                    default:
                        break;
                    case 0:
                        OpenRevenue();
                        break;
                    case 1:
                        OpenLifebreach();
                        break;
                    case 2:
                        OpenVidLife();
                        break;
                    case 3:
                        // Simatch needs age 18 or over and a chosen sexual orientation before it
                        // opens; either failure shows a message instead.
                        if (activity.currentAge >= 18) {
                            if (activity.sexualOrientation.isEmpty())
                                activity.ShowToast("You need to set your sexual orientation first. You can do this in relationships.");
                            else activity.relationshipManager.OpenSiminder();
                        } else activity.ShowToast("You must be 18 to use Simatch.");
                        break;
                    case 4:
                        activity.OpenStockMarket();
                        break;
                    case 5:
                        OpenUpgrades();
                        break;
                }
            });
        }

        // Stops the listeners from being set again every time the phone is opened
        listenersSet = true;
    }

    /**
     * Open the LifeBreach feed
     */
    private void OpenLifebreach() {
        if (socialScreen == null) { // Initialise all UI components
            socialScreen = (LinearLayout) ((ViewStub) activity.findViewById(R.id.socialStub)).inflate();
            socialProfile_buttons = socialScreen.findViewById(R.id.socialProfile_buttons);
            socialProfile_followers = socialScreen.findViewById(R.id.socialProfile_followers);
            socialProfile_likes = socialScreen.findViewById(R.id.socialProfile_likes);
            socialProfile_posts = socialScreen.findViewById(R.id.socialProfile_posts);
        }

        // If there aren't any saved trending tags, pick trending tags to display
        if (trendinghashtags.isEmpty()) {
            // Picks two to four hashtags from a shuffled copy only when none are saved, so saved
            // trending tags survive; the pickTrending flag is left as it is.
            List<String> shuffledHashTags = new ArrayList<>(allHashtags);
            Collections.shuffle(shuffledHashTags);
            int amount = activity.GetRandom(2, 4);
            for (int j = 0; j < amount; j++) {
                trendinghashtags.add(shuffledHashTags.get(j));
            }
        }

        activity.HideView(activity.currentView);
        activity.currentView = socialScreen;
        activity.ShowView(activity.currentView);

        // Set onclick listeners for side buttons
        socialProfile_buttons.getChildAt(0).setOnClickListener(v -> OpenNewPost());
        // Both side-button listeners are set again on every open, and setOnClickListener replaces
        // the old one; paid posts need 5,000 or more followers and at least one unlocked
        // sponsorship.
        socialProfile_buttons.getChildAt(1).setOnClickListener(v -> {
            // Can only create paid posts if you have at least 5,000 followers.
            if (activity.socialMediaFollowers >= 5000) {
                // Can't select a product to advertise if you don't have any available.
                if (productSponsorshipsUnlocked.contains(true)) OpenPaidPost();
                else
                    activity.ShowToast("You don't have any product sponsorships yet. Keep an eye on your emails, they will come.");
            } else activity.ShowToast("You must have at least 5,000 Followers to create paid posts.");
        });

        // Update the counts and generate any posts already made (Loading save)
        // once the layout has been updated.
        socialScreen.post(() -> {
            // Runs after the screen's pending layout pass; the counts refresh on every open, while
            // saved posts are drawn only the first time.
            UpdateCounts();
            if (!generatedPosts) {
                GeneratePosts();
                generatedPosts = true;
            }
        });
    }

    /**
     * Dynamically alter the followers / likes counter every time the player
     * interacts with LifeBreach
     */
    private void UpdateCounts() {
        // Shows the activity's follower count and the likes summed over all saved posts.
        socialProfile_followers.setText(format.format(activity.socialMediaFollowers));
        socialProfile_likes.setText(format.format(GetTotalLikes()));
    }

    /**
     * Calculate the total number of likes across all previously made posts
     */
    private long GetTotalLikes() {
        long likes = 0;
        for (int j = 0; j < socialPosts.size(); j++) {
            // Splits on slashes with surrounding spaces dropped and adds field 4, the likes; posts
            // with 12 and 30 likes give 42.
            String[] split = socialPosts.get(j).split("\\s*/\\s*");
            activity.LogIt("Adding: " + split[4]);
            likes += Long.parseLong(split[4]);
        }

        return likes;
    }

    /**
     * Called every time a new post is created
     * Creates a string containing the new post details and adds it to the saved posts
     */
    public void NewPost(String post, String paid) {
        // Builds the seven-field record text/day/month/year/0/0/paid from the game date, with
        // likes and dislikes starting at 0.
        socialPosts.add(post + "/" + activity.dayNumber + "/" + activity.monthNumber + "/" + activity.yearNumber + "/" + 0 + "/" + 0 + "/" + paid);
        // Only one entry can be over the limit right after a single add, so removing one oldest
        // post is enough.
        if (socialPosts.size() > maxPosts) RemovePost();
        // Draws the new post with like generation on, passing its index in socialPosts so
        // StartPostProcess can write its counts back.
        AddPost(socialPosts.get(socialPosts.size() - 1), true, socialPosts.size() - 1);
    }

    /**
     * Called when a post is created but there are already too many posts saved.
     */
    private void RemovePost() {
        socialPosts.remove(0); // Delete oldest post first
        if (!postViews.isEmpty()) { // Only remove if a view exists (should always exist but check just in case)
            socialProfile_posts.removeView(postViews.get(0)); // Remove the oldest post's view from the feed.
            postViews.remove(0); // Forget the oldest post's view.
        }
    }

    /**
     * Add a post to the visible LifeBreach feed.
     *
     * @param textToSplit    The string that contains all the post's data.
     * @param canEditViews   If likes and dislikes should be generated for the post. False when loading saved posts.
     * @param currentViewNum The position of the post in socialPosts.
     */
    public void AddPost(String textToSplit, boolean canEditViews, int currentViewNum) {
        // Split post string into usable data
        List<String> splitList = new ArrayList<>(Arrays.asList(textToSplit.split("\\s*/\\s*")));

        // Create the post UI
        LinearLayout postWrap = new LinearLayout(activity);
        // Each post card is built in code: character name, date, post text, then a row of like and
        // dislike counts.
        postWrap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        postWrap.setOrientation(LinearLayout.VERTICAL);
        postWrap.setBackground(activity.GetImage(R.drawable.socialpostbg));
        postWrap.setPadding(activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp));

        TextView username = new TextView(activity);
        username.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        username.setText(activity.charName);
        activity.SetTextSize(username, activity.GetResource(R.dimen._12sdp));
        username.setTextColor(activity.GetColour(R.color.whiteColor));
        username.setTypeface(activity.linBold);
        postWrap.addView(username);

        TextView datePosted = new TextView(activity);
        LinearLayout.LayoutParams datePostedLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        datePostedLp.topMargin = activity.GetResource(R.dimen._2sdp);
        datePosted.setLayoutParams(datePostedLp);
        // Fields 1 to 3 are day, month and year, shown joined by slashes.
        datePosted.setText(splitList.get(1) + "/" + splitList.get(2) + "/" + splitList.get(3));
        activity.SetTextSize(datePosted, activity.GetResource(R.dimen._9sdp));
        datePosted.setTextColor(activity.GetColour(R.color.whiteColor));
        datePosted.setTypeface(activity.linReg);
        datePosted.setAlpha(0.3f);
        postWrap.addView(datePosted);

        TextView postText = new TextView(activity);
        LinearLayout.LayoutParams postTextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        postTextLp.topMargin = activity.GetResource(R.dimen._5sdp);
        postText.setLayoutParams(postTextLp);
        // Field 0 is the post text; a slash in it would shift every later field, which is why both
        // post forms reject /.
        postText.setText(splitList.get(0));
        activity.SetTextSize(postText, activity.GetResource(R.dimen._10sdp));
        postText.setTextColor(activity.GetColour(R.color.whiteColor));
        postText.setTypeface(activity.linReg);
        postText.setAlpha(0.6f);
        postText.setLineSpacing(0, 1.3f);
        postWrap.addView(postText);

        LinearLayout buttonWrap = new LinearLayout(activity);
        LinearLayout.LayoutParams buttonWrapLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.GetResource(R.dimen._20sdp));
        buttonWrapLp.topMargin = activity.GetResource(R.dimen._5sdp);
        buttonWrap.setLayoutParams(buttonWrapLp);
        buttonWrap.setOrientation(LinearLayout.HORIZONTAL);
        buttonWrap.setGravity(Gravity.CENTER_VERTICAL);

        ImageView likeIcon = new ImageView(activity);
        likeIcon.setLayoutParams(new LinearLayout.LayoutParams(activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp)));
        likeIcon.setAdjustViewBounds(true);
        likeIcon.setImageDrawable(activity.GetImage(R.drawable.social_like));
        buttonWrap.addView(likeIcon);

        TextView likeCount = new TextView(activity);
        LinearLayout.LayoutParams likeCountLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        likeCountLp.leftMargin = activity.GetResource(R.dimen._4sdp);
        likeCount.setLayoutParams(likeCountLp);
        // Field 4 holds the likes, parsed and shown with thousands separators.
        likeCount.setText(format.format(Long.parseLong(splitList.get(4))));
        activity.SetTextSize(likeCount, activity.GetResource(R.dimen._10sdp));
        likeCount.setTextColor(activity.GetColour(R.color.whiteColor));
        likeCount.setTypeface(activity.linReg);
        likeCount.setAlpha(0.8f);
        likeCount.setLineSpacing(0, 1.2f);
        buttonWrap.addView(likeCount);

        ImageView dislikeIcon = new ImageView(activity);
        LinearLayout.LayoutParams dislikeIconLp = new LinearLayout.LayoutParams(activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp));
        dislikeIconLp.leftMargin = activity.GetResource(R.dimen._10sdp);
        dislikeIcon.setLayoutParams(dislikeIconLp);
        dislikeIcon.setAdjustViewBounds(true);
        dislikeIcon.setImageDrawable(activity.GetImage(R.drawable.social_dislike));
        buttonWrap.addView(dislikeIcon);

        TextView dislikeCount = new TextView(activity);
        LinearLayout.LayoutParams dislikeCountLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dislikeCountLp.leftMargin = activity.GetResource(R.dimen._4sdp);
        dislikeCount.setLayoutParams(dislikeCountLp);
        // Field 5 holds the dislikes, shown the same way.
        dislikeCount.setText(format.format(Long.parseLong(splitList.get(5))));
        activity.SetTextSize(dislikeCount, activity.GetResource(R.dimen._10sdp));
        dislikeCount.setTextColor(activity.GetColour(R.color.whiteColor));
        dislikeCount.setTypeface(activity.linReg);
        dislikeCount.setAlpha(0.8f);
        dislikeCount.setLineSpacing(0, 1.2f);
        buttonWrap.addView(dislikeCount);

        postWrap.addView(buttonWrap);
        // Inserting at index 0 puts the newest card at the top of the feed, while postViews
        // appends, keeping it oldest-first like socialPosts.
        socialProfile_posts.addView(postWrap, 0);
        postViews.add(postWrap);

        // Likes and dislikes are rolled only for fresh posts, after the card is laid out; saved
        // posts keep their stored counts.
        postWrap.post(() -> { // Add the post, but make sure the layout has been updated
            if (canEditViews) StartPostProcess(likeCount, dislikeCount, currentViewNum);
        });
    }

    /**
     * Wipe all posts and generate them again.
     */
    public void GeneratePosts() {
        // Clears the feed and redraws every saved post oldest first; each card goes to the top, so
        // the newest ends up first, and no counts are rolled again.
        socialProfile_posts.removeAllViews();
        for (int j = 0; j < socialPosts.size(); j++) {
            AddPost(socialPosts.get(j), false, j);
        }
    }

    /**
     * Open the Revenue page from the phone
     */
    private void OpenRevenue() {
        // The flag guards the one-time stub inflation; the text views are then taken from children
        // 2, 5, 8, 11 and 13 of the content.
        if (!inflatedRevenue) {
            ((ViewStub) activity.findViewById(R.id.revenueStub)).inflate();
            revenueScreen = activity.findViewById(R.id.revenueScreen);
            revenue_content = activity.findViewById(R.id.revenue_content);
            totalEarningsTv = (TextView) revenue_content.getChildAt(2);
            vidlifeearningstv = (TextView) revenue_content.getChildAt(5);
            lifebreachearningstv = (TextView) revenue_content.getChildAt(8);
            lifetimeearningstv = (TextView) revenue_content.getChildAt(11);
            withdrawearnings = (TextView) revenue_content.getChildAt(13);
            inflatedRevenue = true;
        }

        activity.HideView(activity.currentView);
        activity.currentView = revenueScreen;
        activity.ShowView(activity.currentView);

        // The total shows only the two withdrawable balances; lifetime earnings are shown on their
        // own line.
        totalEarningsTv.setText("£" + format.format(vidlifeEarnings + lifebreachEarnings));
        vidlifeearningstv.setText("£" + format.format(vidlifeEarnings));
        lifebreachearningstv.setText("£" + format.format(lifebreachEarnings));
        lifetimeearningstv.setText("£" + format.format(lifetimeSocialEarnings));

        // Moves both balances into the activity's cash: with 120 from VidLife and 80 from
        // LifeBreach, cash rises by 200, both balances drop to 0 and lifetimeSocialEarnings stays
        // the same.
        withdrawearnings.setOnClickListener(v -> {
            if (vidlifeEarnings + lifebreachEarnings > 0) {
                activity.totalCash += vidlifeEarnings + lifebreachEarnings;
                activity.ShowToast("Withdrawn: £" + format.format(vidlifeEarnings + lifebreachEarnings));
                vidlifeEarnings = 0;
                lifebreachEarnings = 0;
                activity.UpdateCash();
                totalEarningsTv.setText("£" + format.format(vidlifeEarnings + lifebreachEarnings));
                vidlifeearningstv.setText("£" + format.format(vidlifeEarnings));
                lifebreachearningstv.setText("£" + format.format(lifebreachEarnings));
                lifetimeearningstv.setText("£" + format.format(lifetimeSocialEarnings));
            } else activity.ShowToast("You have no earnings available to withdraw.");
        });
    }

    /**
     * Open the upgrades page from the phone.
     */
    private void OpenUpgrades() {
        // The stub is inflated on first open only.
        if (upgradeScreen == null) {
            upgradeScreen = (ScrollView) ((ViewStub) activity.findViewById(R.id.phoneUpgradesStub)).inflate();
        }

        activity.HideView(activity.currentView);
        activity.currentView = upgradeScreen;
        activity.ShowView(activity.currentView);

        // Change initial TextViews to match names and descriptions of upgrades.
        if (!setUpgrades) {
            // The flag is set first so the names, descriptions and button list are built only
            // once.
            setUpgrades = true;

            LinearLayout wrap = (LinearLayout) upgradeScreen.getChildAt(0);
            // Child 0 of the wrap is not an upgrade row, so row u shows upgrade u - 1 and its
            // child 2 is the price button.
            for (int u = 1; u < wrap.getChildCount(); u++) {
                RelativeLayout upgradeWrap = ((RelativeLayout) wrap.getChildAt(u));
                ((TextView) upgradeWrap.getChildAt(0)).setText(upgrades.get(u - 1));
                ((TextView) upgradeWrap.getChildAt(1)).setText(upgradeDescriptions.get(u - 1));

                // Upgrade button
                upgradeButtons.add(((TextView) upgradeWrap.getChildAt(2)));
            }
        }

        // Runs on every open to refresh prices and rebind listeners; upgradeLevels needs an entry
        // per button, which SocialGenerations supplies.
        for (int u = 0; u < upgradeButtons.size(); u++) {
            // Captured index for the click lambda, as the loop counter keeps changing.
            int upgradeNum = u;
            int currentLevel = upgradeLevels.get(u);
            int maxLevel = upgradeMaxLevels.get(u);

            // Don't set the upgrade cost if the upgrade is already at its max level.
            if (currentLevel < maxLevel)
                upgradeButtons.get(u).setText("£" + format.format(GetUpgradeCost(u)));
            else upgradeButtons.get(u).setText("Max Level");

            // Purchase the upgrade as long as the player has enough money and
            // the upgrade is not at its maximum level yet.
            upgradeButtons.get(u).setOnClickListener(v -> {
                Log.e("LifePhone", "Attempting to upgrade");
                // Taps on an upgrade already at its max level do nothing.
                if (upgradeLevels.get(upgradeNum) < upgradeMaxLevels.get(upgradeNum)) {
                    Log.e("LifePhone", "Attempting to upgrade, need " + GetUpgradeCost(upgradeNum));

                    // The affordability check and the charge both use the price at the level
                    // before the increase.
                    if (activity.totalCash >= GetUpgradeCost(upgradeNum)) { // Player can afford upgrade.
                        activity.totalCash -= GetUpgradeCost(upgradeNum); // Charge the player
                        upgradeLevels.set(upgradeNum, upgradeLevels.get(upgradeNum) + 1); // Increase upgrade level
                        activity.UpdateCash();
                        Log.e("LifePhone", "Attempting to upgrade. Complete.");

                        // The price is read again after the level rises, so the button shows the
                        // next price: Keyboard at level 2 costs 150,000 and then shows 225,000 for
                        // level 3.
                        if (upgradeLevels.get(upgradeNum) < upgradeMaxLevels.get(upgradeNum)) { // Not at the max level yet.
                            upgradeButtons.get(upgradeNum).setText("£" + format.format(GetUpgradeCost(upgradeNum))); // Set new cost
                        } else upgradeButtons.get(upgradeNum).setText("Max Level"); // Set max level text.
                    } else { // Player cannot afford the upgrade.
                        // Too little cash opens the shared popup and leaves the level unchanged.
                        activity.TwoButtonPopup("No Cash");
                    }
                }
            });
        }
    }

    /**
     * Get the current cost for a specific upgrade.
     *
     * @param i The position in all the arrays referring to the upgrade the player wants to buy.
     * @return The current cost, based on its current level.
     */
    private long GetUpgradeCost(int i) {
        // Price grows linearly with level: Camera, base 100,000, costs 100,000 at level 1 and
        // 400,000 at level 4.
        return upgradeCosts.get(i) * (upgradeLevels.get(i));
    }

    /**
     * When a post is created, give it likes and dislikes based on follower count and if the post
     * is promotional or not.
     */
    public void StartPostProcess(TextView likeCount, TextView dislikeCount, int postNum) {
        // Reads the stored record for this post to get its text and paid flag.
        String[] splitList = socialPosts.get(postNum).split("\\s*/\\s*");

        // Determine if the post is trending or not.
        boolean trendingPost = false;
        // Loop through trending tags
        for (int j = 0; j < trendinghashtags.size(); j++) {
            // Substring match on the post text, so a trending #art also matches a post that
            // contains #artoftheday.
            if (splitList[0].trim().contains(trendinghashtags.get(j).trim())) {
                trendingPost = true; // You found a trending tag! Victory is yours.
                break;
            }
        }

        // Farm out random likes / dislikes
        int randomLikes = activity.GetRandom(0, Math.max((int) (activity.socialMediaFollowers / 12), 20)) * 2;
        // Dislikes use followers / 50 with a floor of 5, also doubled: 600 followers give
        // GetRandom(0, 12) times 2.
        int randomDislikes = activity.GetRandom(0, Math.max((int) (activity.socialMediaFollowers / 50), 5)) * 2;

        // Provide a bonus multiplier for trending posts.
        if (trendingPost && randomLikes >= 3) {
            // A trending post gains a third more likes by integer division: 60 becomes 80.
            randomLikes += randomLikes / 3;
        }

        // If the post is a paid post
        if (splitList[6].equals("true")) {
            // A paid post keeps a third of its likes, so 80 becomes 26, and costs 10% of followers
            // by integer division, so 600 becomes 540.
            if (randomLikes >= 3) {
                randomLikes = randomLikes / 3;
            }

            // Charge the player a flat-rate of 10% of their followers
            activity.socialMediaFollowers -= (activity.socialMediaFollowers / 10);
        }

        // Award new followers for unpaid posts
        if (randomLikes >= 10 && splitList[6].equals("false")) {
            // Only unpaid posts with 10 or more likes gain followers; the divisor is 10 minus
            // (Keyboard level - 1), so 80 likes give GetRandom(1, 8) at level 1 and GetRandom(1,
            // 80) at level 10.
            activity.socialMediaFollowers += activity.GetRandom(1, randomLikes / (10 - (upgradeLevels.get(upgrades.indexOf("Keyboard")) - 1)));
        }

        likeCount.setText(format.format(randomLikes));
        dislikeCount.setText(format.format(randomDislikes));
        // Writes the rolled counts back into the record, keeping the text, date and paid flag, so
        // GetTotalLikes and later redraws see them.
        socialPosts.set(postNum, splitList[0] + "/" + splitList[1] + "/" + splitList[2] + "/" + splitList[3] + "/" + randomLikes + "/" + randomDislikes + "/" + splitList[6]);
        activity.LogIt("Updated post to: " + socialPosts.get(postNum));

        UpdateCounts();
        // Keeps the home screen's follower label in step with the new total.
        activity.homeInfo_followers.setText("LifeBreach Followers: " + activity.FormatCash(activity.socialMediaFollowers));
    }

    /**
     * Load the VidLife homepage
     */
    private void OpenVidLife() {
        // The stub is inflated on first open only, and its views are found by id.
        if (vidLifeScreen == null) {
            vidLifeScreen = (LinearLayout) ((ViewStub) activity.findViewById(R.id.vidlifeStub)).inflate();
            vidlife_videos = vidLifeScreen.findViewById(R.id.vidlife_videos);
            vidlife_subscribers = vidLifeScreen.findViewById(R.id.vidlife_subscribers);
            vidlife_views = vidLifeScreen.findViewById(R.id.vidlife_views);
            vidlife_newvideo = vidLifeScreen.findViewById(R.id.vidlife_newvideo);
        }

        activity.HideView(activity.currentView);
        activity.currentView = vidLifeScreen;
        activity.ShowView(activity.currentView);

        // Rebinds the new-video button on every open; setOnClickListener replaces the previous
        // listener.
        vidlife_newvideo.setOnClickListener(v -> OpenPostNewVideo());

        // If no trending categories have been saved, grab some random ones to add
        if (vidLifeCategoriesTrending.isEmpty()) PickTrending();

        // Saved videos are drawn only on the first open; later videos are added by PostNewVideo.
        if (!generatedVideos) {
            GenerateVideos();
            generatedVideos = true;
        }

        UpdateVideoCounts();
    }

    /**
     * Load all the player's videos into the feed.
     */
    public void GenerateVideos() {
        // Adds saved videos oldest first; each card goes to the top, so the newest shows first.
        for (int j = 0; j < vidLifeVideos.size(); j++) {
            AddNewVideo(vidLifeVideos.get(j));
        }
    }

    /**
     * Add a new VidLife video to the feed.
     *
     * @param videoDetails The string that defines the details of the video
     */
    private void AddNewVideo(String videoDetails) {
        // Split the details up into something more easily readable
        String[] splitDetails = videoDetails.split("\\s*/\\s*");
        // Field 0 is the title, 1 the category and 2 the view count; a slash in the title would
        // shift these, so the post button rejects /.
        String videoTitle = splitDetails[0];
        String videoCategory = splitDetails[1];
        String videoViews = splitDetails[2];

        LinearLayout videoWrapper = new LinearLayout(activity);
        videoWrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        videoWrapper.setBackground(activity.GetImage(R.drawable.sectionbottomborder));
        videoWrapper.setOrientation(LinearLayout.VERTICAL);
        videoWrapper.setPadding(activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp));
        videoWrapper.setGravity(Gravity.CENTER_VERTICAL);

        TextView category = new TextView(activity);
        category.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        category.setText(videoCategory);
        activity.SetTextSize(category, activity.GetResource(R.dimen._9sdp));
        category.setTextColor(activity.GetColour(R.color.blueColor));
        category.setTypeface(activity.linReg);
        category.setAlpha(0.6f);
        category.setLineSpacing(0, 1.2f);
        videoWrapper.addView(category);

        TextView title = new TextView(activity);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setText(videoTitle);
        activity.SetTextSize(title, activity.GetResource(R.dimen._14sdp));
        title.setTextColor(activity.GetColour(R.color.whiteColor));
        title.setTypeface(activity.linBold);
        title.setLineSpacing(0, 1.2f);
        videoWrapper.addView(title);

        LinearLayout views = new LinearLayout(activity);
        views.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        views.setOrientation(LinearLayout.HORIZONTAL);
        views.setGravity(Gravity.CENTER_VERTICAL);
        ImageView viewIcon = new ImageView(activity);
        viewIcon.setLayoutParams(new LinearLayout.LayoutParams(activity.GetResource(R.dimen._10sdp), activity.GetResource(R.dimen._10sdp)));
        viewIcon.setAdjustViewBounds(true);
        viewIcon.setImageDrawable(activity.GetImage(R.drawable.vidlife_views));
        views.addView(viewIcon);
        TextView viewCount = new TextView(activity);
        LinearLayout.LayoutParams viewCountLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewCountLp.leftMargin = activity.GetResource(R.dimen._4sdp);
        viewCount.setLayoutParams(viewCountLp);
        // Views are parsed from text and shown with thousands separators.
        viewCount.setText(format.format(Long.parseLong(videoViews)));
        activity.SetTextSize(viewCount, activity.GetResource(R.dimen._10sdp));
        viewCount.setTextColor(activity.GetColour(R.color.whiteColor));
        viewCount.setTypeface(activity.linReg);
        viewCount.setAlpha(0.8f);
        viewCount.setLineSpacing(0, 1.2f);
        views.addView(viewCount);
        videoWrapper.addView(views);

        // Newest card goes to the top of the feed while videoWraps appends, keeping it
        // oldest-first like vidLifeVideos.
        vidlife_videos.addView(videoWrapper, 0);
        videoWraps.add(videoWrapper);
    }

    /**
     * Update all subscriber and view counts on the VidLife homepage.
     */
    private void UpdateVideoCounts() {
        // Shows subscribers and the views summed over all saved videos.
        vidlife_subscribers.setText(format.format(vidlifeSubs));
        vidlife_views.setText(format.format(GetTotalViews()));
    }

    /**
     * Get the sum total of all views across all VidLife videos.
     */
    private long GetTotalViews() {
        long views = 0;

        for (int j = 0; j < vidLifeVideos.size(); j++) {
            // Adds field 2 of each record: videos with 300 and 1,200 views give 1,500.
            String[] splitDetails = vidLifeVideos.get(j).split("\\s*/\\s*");
            String videoViews = splitDetails[2];
            views += Long.parseLong(videoViews);
        }

        return views;
    }

    /**
     * Save a new VidLife video and add it to the feed.
     */
    private void PostNewVideo(String videoTitle, String videoCategory, long videoViews) {
        // Saves the three-field record, trims the oldest if over 20, then draws the newest record.
        vidLifeVideos.add(videoTitle + "/" + videoCategory + "/" + videoViews);
        if (vidLifeVideos.size() > maxVideos) RemoveVideo();
        AddNewVideo(vidLifeVideos.get(vidLifeVideos.size() - 1));
    }

    /**
     * Remove the oldest posted video (bottom of feed), if too many videos have been saved
     * and remove the visible UI view from the VidLife page.
     */
    private void RemoveVideo() {
        // Drops the oldest record and its card together, relying on both lists sharing
        // oldest-first order.
        vidLifeVideos.remove(0); // Remove the saved string
        vidlife_videos.removeView(videoWraps.get(0)); // Remove the visible view
        videoWraps.remove(0);
    }

    /**
     * Load the post new video page on VidLife.
     */
    public void OpenPostNewVideo() {
        // First time load.
        // Initialise all different components and views.
        if (newVideoScreen == null) {
            // The stub is inflated once; child 1 holds the trending icons and child 5 the title
            // input.
            newVideoScreen = (ScrollView) ((ViewStub) activity.findViewById(R.id.newVideoStub)).inflate();
            postVideo_content = newVideoScreen.findViewById(R.id.postVideo_content);
            trendingWrap = (LinearLayout) postVideo_content.getChildAt(1);
            vidName = (EditText) postVideo_content.getChildAt(5);
        }

        // If the list of category ImageViews has never been added, add them now.
        if (allCategoryImages.isEmpty()) {
            // Grid child j becomes category j, so the grid order must follow vidLifeCategories and
            // its icon list.
            GridLayout categories = (GridLayout) postVideo_content.getChildAt(3);
            for (int j = 0; j < categories.getChildCount(); j++) {
                allCategoryImages.add(((ImageView) categories.getChildAt(j)));
            }

            // Icons are assigned once, when the images are first collected.
            SetCategories();
        }

        activity.HideView(activity.currentView);
        activity.currentView = newVideoScreen;
        activity.ShowView(activity.currentView);

        // Make sure all the Views are enabled and can be interacted with
        activity.EnableLayout(newVideoScreen);

        // Reset previously selected category.
        UpdateCategories(-1);

        // Remove any previously entered input (if any).
        vidName.setText("");
        // Clears the choice along with the title so each visit starts with nothing selected.
        categorySelected = "";

        for (int j = 0; j < allCategoryImages.size(); j++) {
            // Set the height of the ImageView after the layout has been updated, so
            // the height and width is equal across all devices.
            int finalI = j;
            // After layout, each image's height is set to the first measured width so the cells
            // are square; vidSize is kept for later opens.
            allCategoryImages.get(j).post(() -> {
                GridLayout.LayoutParams caImageLp = ((GridLayout.LayoutParams) allCategoryImages.get(finalI).getLayoutParams());
                if (vidSize == 0) vidSize = allCategoryImages.get(finalI).getWidth();
                caImageLp.height = vidSize;
                allCategoryImages.get(finalI).setLayoutParams(caImageLp);
            });

            // A tap highlights that image, records its category by the same index and clears the
            // title, since suggested titles depend on the category.
            allCategoryImages.get(j).setOnClickListener(v -> {
                activity.LogIt("Selected: " + finalI);
                UpdateCategories(finalI); // Change the UI to show you selected this category
                categorySelected = vidLifeCategories.get(finalI); // Set the currently selected category
                activity.LogIt("Category selected: " + categorySelected);
                vidName.setText("");
            });
        }

        postVideo_content.getChildAt(6).setOnClickListener(v -> { // Pick from a random list of valid titles based on category.
            if (categorySelected.isEmpty()) activity.ShowToast("You need to select a category first.");
            else {
                // Suggests a random title from the list at the selected category's index.
                List<String> possibleTitles = possibleVideoTitles.get(vidLifeCategories.indexOf(categorySelected));
                vidName.setText(possibleTitles.get(new Random().nextInt(possibleTitles.size())));
            }
        });

        // Checks run in order: a category must be chosen, the title must be non-empty and must not
        // contain & or /, then the video is posted.
        postVideo_content.getChildAt(7).setOnClickListener(v -> {
            if (categorySelected.isEmpty()) activity.ShowToast("You need to select a category first.");
            else if (vidName.getText().toString().isEmpty())
                activity.ShowToast("You need to name your video.");
            else if (vidName.getText().toString().contains("&") || vidName.getText().toString().contains("/"))
                activity.ShowToast("Your video title cannot contain the characters & or /");
            else StartPostingVideo();
        });

        // Rebuilds the trending icons each open; width 0 with weight 1 gives each icon an equal
        // share of the row.
        trendingWrap.removeAllViews();
        for (int j = 0; j < vidLifeCategoriesTrending.size(); j++) {
            ImageView tagWrap = new ImageView(activity);
            LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            if (j > 0) tagLp.leftMargin = activity.GetResource(R.dimen._5sdp);
            tagWrap.setLayoutParams(tagLp);
            tagWrap.setPadding(activity.GetResource(R.dimen._5sdp), activity.GetResource(R.dimen._5sdp), activity.GetResource(R.dimen._5sdp), activity.GetResource(R.dimen._5sdp));
            tagWrap.setAdjustViewBounds(true);
            // Finds the icon through the trending name's index in vidLifeCategories.
            tagWrap.setImageDrawable(activity.GetImage(vidLifeCategoryIcons.get(vidLifeCategories.indexOf(vidLifeCategoriesTrending.get(j)))));
            tagWrap.setBackground(activity.GetImage(R.drawable.appiconbg));
            trendingWrap.addView(tagWrap);
        }
    }

    /**
     * Builds the plain-post form inside the activity's shared generation page; the poststatus
     * layout is inflated fresh on each call, so its buttons get new listeners every time.
     */
    public void OpenNewPost() {
        activity.HideView(activity.currentView); // Hide current page
        activity.currentView = activity.generationPage; // Set screen as current page
        activity.ShowView(activity.currentView); // Show new page

        activity.educationCoursesWrapper.removeAllViews(); // Remove any old views
        activity.generationPage.scrollTo(0, 0);

        activity.educationLevelTv.setText("LifeBreach Post");
        activity.HideView(activity.educationTooltipTv);

        // The inflated layout holds two sections: child 0 the plain form and child 1 the sponsored
        // form.
        LinearLayout generationHolder = (LinearLayout) View.inflate(activity, R.layout.poststatus, null);
        activity.educationCoursesWrapper.addView(generationHolder);

        LinearLayout postMethodWrap = ((LinearLayout) generationHolder.getChildAt(0));
        LinearLayout sponsoredPostWrap = ((LinearLayout) generationHolder.getChildAt(1));

        // Shows only the plain form.
        activity.HideView(sponsoredPostWrap);
        activity.ShowView(postMethodWrap);

        // Sort trending hashtags
        trendingTags = ((LinearLayout) ((HorizontalScrollView) postMethodWrap.getChildAt(1)).getChildAt(0));
        // Child 3 is the text input, cleared on each open.
        newPostInput = (EditText) postMethodWrap.getChildAt(3);
        newPostInput.setText("");

        ((LinearLayout) postMethodWrap.getChildAt(4)).getChildAt(0).setOnClickListener(v -> newPostInput.setText(possibleSocialPosts.get(new Random().nextInt(possibleSocialPosts.size()))));
        ((LinearLayout) postMethodWrap.getChildAt(4)).getChildAt(1).setOnClickListener(v -> {
            // Posting needs non-empty text without / or &; the post is saved as unpaid and the
            // feed is reopened, where its likes are rolled.
            if (!newPostInput.getText().toString().isEmpty()) {
                if (newPostInput.getText().toString().contains("/") || newPostInput.getText().toString().contains("&")) {
                    activity.ShowToast("Your post cannot contain the characters & or /");
                } else {
                    NewPost(newPostInput.getText().toString(), "false");
                    OpenLifebreach();
                }
            } else activity.ShowToast("You must enter your post first.");
        });

        // If trending is not already generated, generate it.
        if (pickTrending) PickTrending();

        // Redraws one chip per trending hashtag; the first chip has no left margin.
        trendingTags.removeAllViews();
        for (int j = 0; j < trendinghashtags.size(); j++) {
            TextView tv = new TextView(activity);
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (j > 0) tvLp.leftMargin = activity.GetResource(R.dimen._5sdp);
            tv.setLayoutParams(tvLp);
            tv.setGravity(Gravity.CENTER);
            tv.setText(trendinghashtags.get(j));
            tv.setTextColor(activity.GetColour(R.color.whiteColor));
            tv.setBackground(activity.GetImage(R.drawable.trendingtagbg));
            tv.setPadding(activity.GetResource(R.dimen._10sdp), 0, activity.GetResource(R.dimen._10sdp), 0);
            tv.setTypeface(activity.linReg);
            trendingTags.addView(tv);
        }
    }

    /**
     * Builds the sponsored-post form in the same shared page, showing child 1 of the poststatus
     * layout instead of the plain form.
     */
    public void OpenPaidPost() {
        activity.HideView(activity.currentView); // Hide current page
        activity.currentView = activity.generationPage; // Set screen as current page
        activity.ShowView(activity.currentView); // Show new page

        activity.educationCoursesWrapper.removeAllViews(); // Remove any old views
        activity.generationPage.scrollTo(0, 0);

        activity.educationLevelTv.setText("LifeBreach Post");

        LinearLayout generationHolder = (LinearLayout) View.inflate(activity, R.layout.poststatus, null);
        activity.educationCoursesWrapper.addView(generationHolder);

        LinearLayout postMethodWrap = ((LinearLayout) generationHolder.getChildAt(0));
        LinearLayout sponsoredPostWrap = ((LinearLayout) generationHolder.getChildAt(1));

        activity.HideView(postMethodWrap);
        activity.ShowView(sponsoredPostWrap);

        // Submit needs both a message and a chosen product, then rejects a message containing / or
        // &.
        sponsoredPostWrap.getChildAt(5).setOnClickListener(v -> {
            if (paidPostMessage.getText().toString().isEmpty() || selectedProduct.isEmpty())
                activity.ShowToast("You must select a product to advertise first.");
            else {
                if (paidPostMessage.getText().toString().contains("/") || paidPostMessage.getText().toString().contains("&"))
                    activity.ShowToast("Your post cannot contain the characters & or /");
                else {
                    // Pay is based on followers, the product's rate and the current multiplier.
                    float pay = (activity.socialMediaFollowers / 1000f) * productSponsorshipsPay.get(possibleProductSponsorshipsProducts.indexOf(selectedProduct)) * activity.currentMutliplier;
                    // Pay is followers / 1000 times the product's rate times the multiplier;
                    // 12,345 followers at rate 89 and multiplier 1 give 1,098.705, and += on a
                    // long drops the fraction, adding 1,098. The rate is looked up by name with
                    // indexOf, so the first entry with that name supplies it.
                    lifebreachEarnings += pay;
                    lifetimeSocialEarnings += pay;
                    activity.lifetimeEarnings += pay;
                    // Saved with the paid flag true, so StartPostProcess cuts its likes to a third
                    // and takes 10% of followers.
                    NewPost(paidPostMessage.getText().toString(), "true");
                    OpenLifebreach();
                }
            }
        });

        // Child 1 scrolls the product chips, child 2 shows the rate and child 4 holds the message.
        sponsorsWrap = ((LinearLayout) ((HorizontalScrollView) sponsoredPostWrap.getChildAt(1)).getChildAt(0));
        paidPostMessage = (TextView) sponsoredPostWrap.getChildAt(4);
        paidPostEarnings = (TextView) sponsoredPostWrap.getChildAt(2);
        paidPostMessage.setText("");
        paidPostEarnings.setText("");
        // Clears the chosen product so a new choice is needed on each open.
        selectedProduct = "";

        sponsorsWrap.removeAllViews();
        for (int j = 0; j < possibleProductSponsorshipsProducts.size(); j++) {
            // Only unlocked sponsorships get a chip, each starting dimmed at 0.4 alpha.
            if (productSponsorshipsUnlocked.get(j)) {
                TextView tv = new TextView(activity);
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (j > 0) tvLp.leftMargin = activity.GetResource(R.dimen._5sdp);
                tv.setLayoutParams(tvLp);
                tv.setGravity(Gravity.CENTER);
                tv.setText(possibleProductSponsorshipsProducts.get(j));
                tv.setTextColor(activity.GetColour(R.color.whiteColor));
                tv.setBackground(activity.GetImage(R.drawable.trendingtagbg));
                tv.setPadding(activity.GetResource(R.dimen._10sdp), 0, activity.GetResource(R.dimen._10sdp), 0);
                tv.setTypeface(activity.linReg);
                tv.setAlpha(0.4f);
                sponsorsWrap.addView(tv);

                int finalJ = j;
                // A tap dims every chip, highlights this one, records the product and fills the
                // message; hashtags drop spaces, so Warm Welcome by Warm Welcomes ends with
                // #WarmWelcomes #WarmWelcome.
                tv.setOnClickListener(v -> {
                    for (int k = 0; k < sponsorsWrap.getChildCount(); k++) {
                        sponsorsWrap.getChildAt(k).setAlpha(0.4f);
                    }

                    tv.setAlpha(1.0f);
                    selectedProduct = possibleProductSponsorshipsProducts.get(finalJ);
                    paidPostEarnings.setText("This post will earn you £" + productSponsorshipsPay.get(finalJ) + " per 1,000 Followers");
                    paidPostMessage.setText("Check out the new " + possibleProductSponsorshipsProducts.get(finalJ) + "! This awesome product was created by " + possibleProductSponsorshipsCompanies.get(finalJ) + ". Check it out using my affiliate link! #ad #sponsorship #influencer #" + possibleProductSponsorshipsCompanies.get(finalJ).trim().replace(" ", "") + " #" + possibleProductSponsorshipsProducts.get(finalJ).trim().replace(" ", ""));
                });
            }
        }
    }

    /**
     * Pick a certain amount of random categories and tags to feature on the VidLife and LifeBreach pages.
     */
    public void PickTrending() {
        // Clears the flag so OpenNewPost stops rerolling, then replaces both trending lists.
        pickTrending = false;
        vidLifeCategoriesTrending.clear();
        trendinghashtags.clear();

        List<String> shuffledCategories = new ArrayList<>(vidLifeCategories);
        Collections.shuffle(shuffledCategories); // Randomise all categories

        List<String> shuffledHashTags = new ArrayList<>(allHashtags);
        Collections.shuffle(shuffledHashTags); // Randomise all hashtags

        // One random count serves both lists; with 3, the first three entries of each shuffled
        // copy are taken.
        int amount = activity.GetRandom(2, 4); // Pick between 2-4 trending categories and hashtags.
        for (int j = 0; j < amount; j++) { // Fetch all the new entries
            vidLifeCategoriesTrending.add(shuffledCategories.get(j));
            trendinghashtags.add(shuffledHashTags.get(j));
        }
    }

    /**
     * Calculate if the video posted goes viral, if it earns the player money and gains them subscribers
     */
    private void StartPostingVideo() {
        // Views come from one of three tiers: a 5-in-1,000 roll gives 1,000,000 to 5,000,000,
        // otherwise a 5-in-100 roll gives 2,500 to 5,000 times the Camera level, and the rest give
        // 50 to 100 times the Camera level, so 150 to 300 at Camera level 3.
        long views;
        // Viral videos!
        if (activity.GetRandom(1, 1000) <= viralVideoChance)
            views = (activity.GetRandom(1000000, 5000000));
        else {
            // Base number of views
            if (activity.GetRandom(1, 100) <= viralVideoChance)
                views = (activity.GetRandom(2500, 5000) * (upgradeLevels.get(upgrades.indexOf("Camera"))));
            else
                views = (activity.GetRandom(50, 100) * (upgradeLevels.get(upgrades.indexOf("Camera"))));
        }

        // Bonus views from existing subscribers
        if (vidlifeSubs / 10 > 0) {
            // Channels with 10 or more subscribers add bonus views between subs / 15 and subs /
            // 10: 3,000 subscribers give GetRandom(200, 300).
            long bonus = (activity.GetRandom((int) (vidlifeSubs / 15), (int) (vidlifeSubs / 10)));
            // A bonus of 20 or more gains (bonus / 20) times (GPU level - 1): 240 at GPU level 3
            // becomes 264.
            if (bonus >= 20) bonus += ((bonus / 20) * (upgradeLevels.get(upgrades.indexOf("GPU")) - 1));
            views += bonus;
        }

        // Bonus views for trending categories
        if (vidLifeCategoriesTrending.contains(categorySelected)) views += (views / 3);

        // Videos only earn money once the channel has 5,000 subscribers and the video has at least 500 views.
        if (vidlifeSubs >= 5000 && views >= 500) {
            // Trending categories have already added a third of the views; pay needs 5,000
            // subscribers and 500 views, and 2,000 views at multiplier 1 give 2000 / 500 x 10 =
            // 40, with any fraction dropped by += on a long.
            float cash = (views / 500f) * 10f * activity.currentMutliplier; // Earn £10 for every 500 views the video gets, scaled by your multiplier.
            vidlifeEarnings += cash;
            lifetimeSocialEarnings += cash;
            activity.lifetimeEarnings += cash;
        }

        // New subscribers are GetRandom(views / 15, views / 10), then Battery adds (subs / 20)
        // times (level - 1) from 20 up: 1,200 views give 80 to 120, and 100 at Battery level 2
        // becomes 105.
        long subscribers = activity.GetRandom((int) (views / 15), (int) (views / 10));
        if (subscribers >= 20)
            subscribers += ((subscribers / 20) * (upgradeLevels.get(upgrades.indexOf("Battery")) - 1));
        vidlifeSubs += subscribers;
        // LifeBreach followers grow by GetRandom(subscribers / 15, subscribers / 10); 105
        // subscribers give GetRandom(7, 10).
        activity.socialMediaFollowers += activity.GetRandom((int) (subscribers / 15), (int) (subscribers / 10));

        activity.homeInfo_followers.setText("LifeBreach Followers: " + activity.FormatCash(activity.socialMediaFollowers));
        // Saves and draws the video with its title, category and views, then reopens VidLife so
        // the subscriber and view totals refresh.
        PostNewVideo(vidName.getText().toString(), categorySelected, views);
        OpenVidLife();
    }

    /**
     * Update the category selection page appearance when a new category is selected
     */
    private void UpdateCategories(int selected) {
        // Full alpha for the chosen index and 0.3 for the rest; passing -1 dims every image to
        // clear the selection.
        for (int j = 0; j < allCategoryImages.size(); j++) {
            if (j == selected) allCategoryImages.get(j).setAlpha(1f);
            else allCategoryImages.get(j).setAlpha(0.3f);
        }
    }

    /**
     * Gives grid image j the icon of category j; called once when the grid is first collected.
     */
    private void SetCategories() {
        for (int j = 0; j < allCategoryImages.size(); j++) {
            allCategoryImages.get(j).setImageDrawable(activity.GetImage(vidLifeCategoryIcons.get(j)));
        }
    }

    /**
     * Unlock a random sponsorship that is still locked.
     */
    public void UnlockNewSponsorship() {
        // Collects the names of every product whose flag is still false.
        List<String> locked = new ArrayList<>();
        // Scan for locked products
        for (int j = 0; j < productSponsorshipsUnlocked.size(); j++) {
            if (!productSponsorshipsUnlocked.get(j)) {
                locked.add(possibleProductSponsorshipsProducts.get(j));
            }
        }

        // Pick a random sponsorship from the locked ones
        if (!locked.isEmpty()) {
            // When every product is already unlocked the list is empty and nothing changes.
            Collections.shuffle(locked);
            String selectedProduct = locked.get(new Random().nextInt(locked.size()));
            // The name is mapped back to the first position that holds it and is still locked.
            int productIndex = 0;
            while (productSponsorshipsUnlocked.get(productIndex) || !possibleProductSponsorshipsProducts.get(productIndex).equals(selectedProduct)) productIndex++;
            // If Heavenly Harmony is picked while index 7 is already unlocked, the loop passes 7
            // and unlocks index 31.
            productSponsorshipsUnlocked.set(productIndex, true);
        }
    }
}
