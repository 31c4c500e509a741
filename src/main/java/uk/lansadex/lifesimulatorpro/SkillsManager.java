/*
 * Holds the game's skill data as parallel tables and builds the Skills screens inside the
 * activity's shared generation page. GenerateSkillLists must run first. It pads the per-skill
 * experience list and turns the activity tables into Skill objects, which GetActivities filters by
 * skill name. OpenSkills lists every skill with its level, tapping a skill calls LoadSkill to list
 * that skill's activities, and tapping an unlocked activity starts a timed run in
 * StartSkillActivity. The doingActivity flag, checked by every click handler, allows one run at a
 * time; the run's finish adds experience, which GetSkillLevel turns back into a level through
 * expTable, and may add cash.
 */
package uk.lansadex.lifesimulatorpro;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes MainActivity's shared views and fields (currentView, generationPage,
 * educationCoursesWrapper, totalCash), so each screen it builds replaces whatever that page showed
 * before.
 */
public class SkillsManager {

    /**
     * Owning activity, used for view helpers, resources, toasts, random numbers and the cash
     * total.
     */
    MainActivity activity;

    /**
     * Cumulative experience needed for each level, in ascending order, with each step about 2.25
     * times the one before (45/20, 101/45). GetSkillLevel counts how many entries a skill's
     * experience has reached, so the first entry of 0 makes level 1 the minimum and the 15 entries
     * make 15 the maximum.
     */
    final List<Long> expTable = new ArrayList<>(Arrays.asList(
            0L,
            20L,
            45L,
            101L,
            228L,
            513L,
            1153L,
            2595L,
            5839L,
            13137L,
            29558L,
            66505L,
            149637L,
            336682L,
            757535L));

    /**
     * Skill names, used as keys. A skill's position here is its index into skillExps, and the same
     * strings appear in skillActivitiesSkills to group activities.
     */
    final List<String> allSkills = new ArrayList<>(Arrays.asList(
            "Programming",
            "Guitar",
            "Writing",
            "Painting",
            "Piano",
            "Singing",
            "Fishing"
            ));

    /**
     * One drawable per skill, in the same order as allSkills.
     */
    final List<Integer> allSkillIcons = new ArrayList<>(Arrays.asList(
            R.drawable.skill_programming,
            R.drawable.skill_guitar,
            R.drawable.skill_writing,
            R.drawable.skill_painting,
            R.drawable.skill_piano,
            R.drawable.skill_singing,
            R.drawable.skill_fishing
    ));

    /**
     * Activity names. This list and the eight lists that follow are read by position in
     * GenerateSkillLists, so an entry at index i in each belongs to the same activity. Entries
     * must be added or removed in all of them together, or activities will get another activity's
     * data or the build loop will run past a shorter list.
     */
    final List<String> skillActivities = new ArrayList<>(Arrays.asList(
            "Practice",
            "Freelance Job",
            "Hack",
            "Make Website",
            "Make Mobile App",
            "Make Video Game",
            "Make AAA Video Game",
            "Practice",
            "Go Busking",
            "Freelance Song Writer",
            "Perform in Club",
            "Record a Song",
            "Play a Music Festival",
            "Practice",
            "Write a Poem",
            "Write a Short Story",
            "Freelance Writer",
            "Self Publish a Novel",
            "Sell a Novel to a Publisher",
            "Practice",
            "Cartoon Painting",
            "Self Portrait",
            "Freelance Portraits",
            "Sell art online",
            "Sell art to a gallery",
            "Practice",
            "Go Busking",
            "Freelance Song Writer",
            "Perform in a Concert Hall",
            "Record a Song",
            "Write a Movie Soundtrack",
            "Practice",
            "Go Busking",
            "Perform in Club",
            "Record a Song",
            "Play a Festival",
            "Local Pond",
            "Local Canal",
            "Local River",
            "Pier Fishing",
            "Deep Sea Fishing"
    ));

    /**
     * Skill owning each activity. The name must match an allSkills entry exactly, or GetActivities
     * will never list the activity and the level check on it will fail.
     */
    final List<String> skillActivitiesSkills = new ArrayList<>(Arrays.asList(
            "Programming",
            "Programming",
            "Programming",
            "Programming",
            "Programming",
            "Programming",
            "Programming",
            "Guitar",
            "Guitar",
            "Guitar",
            "Guitar",
            "Guitar",
            "Guitar",
            "Writing",
            "Writing",
            "Writing",
            "Writing",
            "Writing",
            "Writing",
            "Painting",
            "Painting",
            "Painting",
            "Painting",
            "Painting",
            "Painting",
            "Piano",
            "Piano",
            "Piano",
            "Piano",
            "Piano",
            "Piano",
            "Singing",
            "Singing",
            "Singing",
            "Singing",
            "Singing",
            "Fishing",
            "Fishing",
            "Fishing",
            "Fishing",
            "Fishing"
    ));

    /**
     * Skill level needed to start each activity; compared against GetSkillLevel in the row click
     * handler. Every skill's first activity needs level 1, which every skill already has.
     */
    final List<Integer> skillActivitiesLevel = new ArrayList<>(Arrays.asList(
            1,
            3,
            5,
            8,
            11,
            13,
            15,
            1,
            5,
            8,
            10,
            12,
            15,
            1,
            3,
            5,
            8,
            12,
            15,
            1,
            3,
            6,
            9,
            13,
            15,
            1,
            5,
            8,
            10,
            12,
            15,
            1,
            5,
            10,
            13,
            15,
            1,
            5,
            9,
            12,
            15
    ));

    /**
     * Drawable per activity; several rows share the same image.
     */
    final List<Integer> skillActivitiesIcons = new ArrayList<>(Arrays.asList(
            R.drawable.skill_programming,
            R.drawable.programming_freelance,
            R.drawable.programming_hacking,
            R.drawable.programming_website,
            R.drawable.programming_app,
            R.drawable.programming_game,
            R.drawable.programming_aaagame,
            R.drawable.skill_guitar,
            R.drawable.guitar_busking,
            R.drawable.programming_freelance,
            R.drawable.guitar_club,
            R.drawable.guitar_record,
            R.drawable.singing_festival,
            R.drawable.skill_writing,
            R.drawable.skill_writing,
            R.drawable.writing_shortstory,
            R.drawable.programming_freelance,
            R.drawable.writing_novel,
            R.drawable.writing_novel,
            R.drawable.skill_painting,
            R.drawable.painting_cartoon,
            R.drawable.painting_selfportrait,
            R.drawable.painting_selfportrait,
            R.drawable.programming_website,
            R.drawable.painting_gallery,
            R.drawable.skill_piano,
            R.drawable.guitar_busking,
            R.drawable.programming_freelance,
            R.drawable.guitar_club,
            R.drawable.guitar_record,
            R.drawable.piano_soundtrack,
            R.drawable.skill_singing,
            R.drawable.guitar_busking,
            R.drawable.guitar_club,
            R.drawable.guitar_record,
            R.drawable.singing_festival,
            R.drawable.fishing_pond,
            R.drawable.fishing_canal,
            R.drawable.fishing_river,
            R.drawable.fishing_pier,
            R.drawable.fishing_deepsea
    ));

    final List<String> skillActivitiesDescriptions = new ArrayList<>(Arrays.asList(
            "Practice Programming, learn some skills",
            "Complete a Freelance Job to earn some spare cash",
            "Hack into a random Network",
            "Make a fully functioning Website",
            "Develop and Publish a Mobile App",
            "Develop and Publish a Video Game",
            "Develop and Pubish a AAA Video Game",
            "Learn some new chords and songs",
            "Go busking in the street",
            "Complete a Freelance Job to earn some spare cash",
            "Perform in a club to a live audience",
            "Record your own song",
            "Perform at a big Music Festival",
            "Practice your writing skills",
            "Write some nice poetry",
            "Write a short story and post it online",
            "Complete a Freelance Job to earn some spare cash",
            "Write a Novel and publish it online",
            "Write a Novel and sell it to a book publisher",
            "Practice new painting skills",
            "Paint some funny cartoons and post them online",
            "Try painting yourself, learn some new skills",
            "Complete a Freelance Job to earn some spare cash",
            "Sell some of your paintings online",
            "Sell your paintings to an art gallery",
            "Learn some new chords and songs",
            "Go busking in the street",
            "Complete a Freelance Job to earn some spare cash",
            "Perform in a club to a live audience",
            "Record your own song",
            "Write the soundtrack for a Movie",
            "Practice your singing, maybe in the shower",
            "Go busking in the street",
            "Perform in a club to a live audience",
            "Record your own song and post it online",
            "Play at a big music festival",
            "Pop down to the local pond to get started",
            "The local canal is a great place to hone your skills",
            "Test your fishing skills down by the river",
            "Fish off the end of a pier at the beach",
            "Hire a boat and head out for a spot of deep sea fishing"
    ));

    /**
     * Run length of each activity in seconds; StartSkillActivity multiplies it by 1000 for the
     * timer.
     */
    final List<Long> skillActivitiesTime = new ArrayList<>(Arrays.asList(
            10L,
            15L,
            30L,
            40L,
            60L,
            90L,
            120L,
            10L,
            30L,
            40L,
            60L,
            90L,
            120L,
            10L,
            20L,
            30L,
            40L,
            60L,
            120L,
            10L,
            20L,
            30L,
            40L,
            60L,
            120L,
            10L,
            30L,
            40L,
            60L,
            120L,
            180L,
            10L,
            30L,
            40L,
            60L,
            120L,
            10L,
            30L,
            40L,
            60L,
            120L
    ));

    /**
     * Experience added to the owning skill when a run finishes. For example, three Programming
     * Practice runs give 15 exp, still level 1, and a fourth gives 20 exp, reaching the second
     * threshold and level 2.
     */
    final List<Long> skillActivitiesExp = new ArrayList<>(Arrays.asList(
            5L,
            10L,
            50L,
            500L,
            1500L,
            5000L,
            10000L,
            5L,
            50L,
            500L,
            1000L,
            1500L,
            10000L,
            5L,
            10L,
            50L,
            500L,
            1500L,
            10000L,
            5L,
            10L,
            50L,
            500L,
            1500L,
            10000L,
            5L,
            50L,
            500L,
            1500L,
            8000L,
            15000L,
            5L,
            50L,
            1000L,
            1500L,
            10000L,
            5L,
            50L,
            500L,
            1500L,
            10000L
    ));

    /**
     * Lower bound of the cash reward. A value of 0 means the run pays nothing, because onFinish
     * only rolls earnings when this is above 0, and every entry that is 0 here is also 0 in the
     * max list.
     */
    final List<Long> skillActivitiesMinEarnings = new ArrayList<>(Arrays.asList(
            0L,
            25L,
            125L,
            250L,
            500L,
            5000L,
            10000L,
            0L,
            20L,
            25L,
            100L,
            500L,
            5000L,
            0L,
            0L,
            25L,
            50L,
            150L,
            1250L,
            0L,
            0L,
            0L,
            125L,
            1250L,
            8000L,
            0L,
            20L,
            50L,
            500L,
            2500L,
            8000L,
            0L,
            20L,
            50L,
            500L,
            25000L,
            10L,
            25L,
            50L,
            100L,
            250L
    ));

    /**
     * Upper bound of the cash reward, passed with the minimum to activity.GetRandom after a cast
     * to int.
     */
    final List<Long> skillActivitiesMaxEarnings = new ArrayList<>(Arrays.asList(
            0L,
            120L,
            250L,
            500L,
            2500L,
            15000L,
            50000L,
            0L,
            50L,
            120L,
            250L,
            2500L,
            50000L,
            0L,
            0L,
            100L,
            250L,
            800L,
            12000L,
            0L,
            0L,
            0L,
            500L,
            5000L,
            25000L,
            0L,
            50L,
            250L,
            5000L,
            10000L,
            10000L,
            0L,
            100L,
            250L,
            2500L,
            60000L,
            25L,
            50L,
            100L,
            150L,
            500L
    ));

    /**
     * Total experience per skill as decimal strings, indexed like allSkills. It is not final, so
     * it can be replaced as a whole; GenerateSkillLists then pads it with "0" entries, and any
     * entry that is not a valid long makes Long.parseLong throw in GetSkillLevel and onFinish.
     */
    List<String> skillExps = new ArrayList<>();
    /**
     * Every activity as a Skill object, filled by GenerateSkillLists and stays empty until that
     * runs, which leaves every skill page without rows.
     */
    final List<Skill> allActivites = new ArrayList<>();

    final List<TextView> skillLevelViews = new ArrayList<>();

    /**
     * True while a timed run is in progress. Set by StartSkillActivity, cleared in onFinish, and
     * checked by both the skill and activity click handlers.
     */
    boolean doingActivity = false;

    /**
     * Groups digits in threes for the earnings toasts, so 50000 is shown as "50,000".
     */
    final DecimalFormat format = new DecimalFormat("#,###,###,###,###,###,###");

    public SkillsManager(MainActivity mainActivity)
    {
        activity = mainActivity;
    }
    /**
     * Must be called before the screens are opened, since both the experience lookups and the
     * activity rows depend on the lists it fills.
     */
    public void GenerateSkillLists()
    {
        if(skillExps.isEmpty())
        {
            for(int i=0;i<allSkills.size();i++)
            {
                skillExps.add("0");
            }
        }
        // Pads a shorter list with zero entries so every skill, including one added to allSkills
        // after skillExps was filled, has an entry. For example, 5 stored entries against 7 skills
        // appends two "0" values.
        if(skillExps.size() < allSkills.size())
        {
            int missing = allSkills.size() - skillExps.size();
            for(int i=0;i<missing;i++)
            {
                skillExps.add("0");
            }
        }

        // Builds one Skill per row of the parallel tables. The loop runs to
        // skillActivities.size(), so each other table must be at least that long.
        for(int i=0;i<skillActivities.size();i++)
        {
            allActivites.add(new Skill(skillActivitiesSkills.get(i),skillActivities.get(i),skillActivitiesDescriptions.get(i),skillActivitiesTime.get(i),skillActivitiesExp.get(i),skillActivitiesLevel.get(i),skillActivitiesMinEarnings.get(i),skillActivitiesMaxEarnings.get(i),skillActivitiesIcons.get(i)));
        }
    }

    /**
     * Builds the skill list on the shared generation page, clearing what was there and scrolling
     * to the top first. Levels are read once here, so they show the experience held when the page
     * was built.
     */
    public void OpenSkills()
    {
        activity.HideView(activity.currentView);
        activity.currentView = activity.generationPage;
        activity.ShowView(activity.currentView);
        activity.educationCoursesWrapper.removeAllViews();
        activity.generationPage.scrollTo(0,0);
        activity.HideView(activity.educationTooltipTv);
        activity.educationLevelTv.setText("Skills");

        for(int i=0;i<allSkills.size();i++)
        {
            // Inflated with no parent, so the view has no layout params until addView gives it
            // LinearLayout params; the cast on the next lines depends on adding it first.
            LinearLayout skillSection = (LinearLayout) View.inflate(activity,R.layout.skill_main,null);
            activity.educationCoursesWrapper.addView(skillSection);
            LinearLayout.LayoutParams skillParams = (LinearLayout.LayoutParams) skillSection.getLayoutParams();
            skillParams.bottomMargin = activity.GetResource(R.dimen._5sdp);
            skillSection.setLayoutParams(skillParams);

            // Depends on skill_main having the name TextView as child 0 and the level TextView as
            // child 1; reordering the layout breaks these casts.
            TextView skillName = (TextView) skillSection.getChildAt(0);
            skillName.setText(allSkills.get(i));
            TextView skillLevel = (TextView) skillSection.getChildAt(1);
            skillLevel.setText("Level "+GetSkillLevel(allSkills.get(i)));

            // Copies the loop counter into a final local so the click lambda can capture it.
            final int index = i;

            // While a run is active, opening another skill's page is refused, so the countdown
            // text view of the running activity stays the one shown.
            skillSection.setOnClickListener(view ->
            {
                if(doingActivity)
                {
                    activity.ShowToast("You are already doing an activity, so please wait until it is finished.");
                }
                else
                {
                    LoadSkill(index);
                }
            });
        }
    }

    /**
     * Rebuilds the same page for one skill: the skill name goes in the heading, the current level
     * in the tooltip, and one row per activity in the wrapper.
     */
    private void LoadSkill(int skillIndex)
    {
        activity.HideView(activity.currentView);
        activity.currentView = activity.generationPage;
        activity.ShowView(activity.currentView);
        activity.educationCoursesWrapper.removeAllViews();
        activity.educationLevelTv.setText(allSkills.get(skillIndex));
        activity.ShowView(activity.educationTooltipTv);
        activity.educationTooltipTv.setText("Level "+GetSkillLevel(allSkills.get(skillIndex)));

        // The rows are built in a posted runnable, so they are added after the page has been
        // cleared and shown, on a later pass of the UI thread.
        activity.generationPage.post(() ->
        {
            List<Skill> activities = GetActivities(allSkills.get(skillIndex));
            for(int x=0;x<activities.size();x++)
            {
                RelativeLayout skillSection = new RelativeLayout(activity);
                LinearLayout.LayoutParams sparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top margin, so the list starts flush with the
                // wrapper.
                if(x>0)
                {
                    sparams.topMargin = activity.GetResource(R.dimen._5sdp);
                }
                skillSection.setLayoutParams(sparams);
                skillSection.setBackground(activity.GetImage(R.drawable.sectionbox));
                skillSection.setPadding(activity.GetResource(R.dimen._10sdp),activity.GetResource(R.dimen._10sdp),activity.GetResource(R.dimen._10sdp),activity.GetResource(R.dimen._10sdp));

                TextView skillTitle = new TextView(activity);
                RelativeLayout.LayoutParams skillTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 40sdp right margin on the text views leaves room for the 20sdp level circle
                // aligned to the row's end.
                skillTitleParams.rightMargin = activity.GetResource(R.dimen._40sdp);
                skillTitle.setLayoutParams(skillTitleParams);
                skillTitle.setId(View.generateViewId());
                skillTitle.setTypeface(activity.linBold);
                skillTitle.setText(activities.get(x).GetActivityName());
                activity.SetTextSize(skillTitle, activity.GetResource(R.dimen._12sdp));
                skillTitle.setTextColor(activity.GetColour(R.color.whiteColor));
                skillSection.addView(skillTitle);

                TextView skillDescription = new TextView(activity);
                RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                descriptionParams.topMargin = activity.GetResource(R.dimen._2sdp);
                descriptionParams.rightMargin = activity.GetResource(R.dimen._40sdp);
                // Each text view is placed below the previous one by id, which is why every view
                // gets a generated id before the next is positioned.
                descriptionParams.addRule(RelativeLayout.BELOW,skillTitle.getId());
                skillDescription.setLayoutParams(descriptionParams);
                skillDescription.setId(View.generateViewId());
                skillDescription.setLineSpacing(0,1.3f);
                skillDescription.setTypeface(activity.linReg);
                skillDescription.setText(activities.get(x).GetActivityDesc());
                activity.SetTextSize(skillDescription,activity.GetResource(R.dimen._9sdp));
                skillDescription.setAlpha(0.6f);
                skillDescription.setTextColor(activity.GetColour(R.color.whiteColor));
                skillSection.addView(skillDescription);

                TextView skillExpTv = new TextView(activity);
                RelativeLayout.LayoutParams expTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                expTvParams.topMargin = activity.GetResource(R.dimen._2sdp);
                expTvParams.rightMargin = activity.GetResource(R.dimen._40sdp);
                expTvParams.addRule(RelativeLayout.BELOW,skillDescription.getId());
                skillExpTv.setLayoutParams(expTvParams);
                skillExpTv.setId(View.generateViewId());
                skillExpTv.setLineSpacing(0,1.3f);
                skillExpTv.setTypeface(activity.linReg);
                skillExpTv.setText("");
                activity.SetTextSize(skillExpTv,activity.GetResource(R.dimen._9sdp));
                // Countdown text, hidden until StartSkillActivity makes it visible and writes the
                // remaining seconds into it.
                skillExpTv.setVisibility(View.GONE);
                skillExpTv.setTextColor(activity.GetColour(R.color.whiteColor));
                skillSection.addView(skillExpTv);

                TextView skillLevelTv = new TextView(activity);
                // Circle showing the unlock level, fixed at 20sdp square and centred vertically at
                // the row's end.
                RelativeLayout.LayoutParams levelTvParams = new RelativeLayout.LayoutParams(activity.GetResource(R.dimen._20sdp),activity.GetResource(R.dimen._20sdp));
                levelTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
                levelTvParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                skillLevelTv.setLayoutParams(levelTvParams);
                skillLevelTv.setTypeface(activity.linBold);
                skillLevelTv.setText(String.valueOf(activities.get(x).GetUnlockLevel()));
                skillLevelTv.setGravity(Gravity.CENTER);
                skillLevelTv.setBackground(activity.GetImage(R.drawable.levelcircle));
                activity.SetTextSize(skillLevelTv,activity.GetResource(R.dimen._9sdp));
                skillLevelTv.setTextColor(activity.GetColour(R.color.whiteColor));
                skillSection.addView(skillLevelTv);

                activity.educationCoursesWrapper.addView(skillSection);

                // Captures the row index for the click lambda; the lambda also captures this row's
                // activities list and countdown view.
                int index = x;
                skillSection.setOnClickListener(view ->
                {
                    // The level is read again on each click, so an activity unlocks once the skill
                    // reaches the level, even though the page's level label is not refreshed.
                    if(GetSkillLevel(activities.get(index).GetSkillName()) >= activities.get(index).GetUnlockLevel())
                    {
                        if(doingActivity)
                        {
                            activity.ShowToast("You are already doing an activity, so please wait until it is finished.");
                        }
                        else
                        {
                            StartSkillActivity(activities.get(index),skillExpTv);
                        }
                    }
                    else
                    {
                        activity.ShowToast("You need Level "+activities.get(index).GetUnlockLevel()+" in "+activities.get(index).GetSkillName()+" to do this activity.");
                    }
                });
            }
        });
    }

    /**
     * Starts one timed run of an activity and writes the countdown into the given row's text view.
     */
    private void StartSkillActivity(Skill skill, TextView tv)
    {
        // Set before the timer starts so any tap made during the run sees the flag and is refused.
        doingActivity = true;
        tv.setVisibility(View.VISIBLE);
        // Counts down GetTime seconds, ticking every second; a 30 second activity runs for 30000
        // ms.
        new CountDownTimer((skill.GetTime()*1000),1000)
        {
            @Override
            public void onTick(long l)
            {
                // Integer division drops the fraction, so 9500 ms remaining shows as "9 seconds
                // remaining".
                tv.setText((l/1000)+" seconds remaining");
            }

            @Override
            public void onFinish()
            {
                // Clearing the flag first lets the player start another activity as soon as this
                // one ends.
                doingActivity = false;
                tv.setVisibility(View.GONE);
                // The experience slot is found by the activity's skill name; it is read, added to
                // as a long and stored back as a string.
                int index = allSkills.indexOf(skill.GetSkillName());
                long currentExp = Long.parseLong(skillExps.get(index));
                long newExp = currentExp + skill.GetExp();
                skillExps.set(index,String.valueOf(newExp));

                long earnings = 0;
                // Only activities with a positive minimum pay; for Freelance Job, with a minimum
                // of 25 and a maximum of 120, the amount comes from activity.GetRandom(25, 120)
                // and is added to totalCash before the cash display is refreshed.
                if(skill.GetMinEarnings() > 0)
                {
                    earnings = activity.GetRandom((int)skill.GetMinEarnings(), (int)skill.GetMaxEarnings());
                    activity.totalCash += earnings;
                    activity.UpdateCash();
                    activity.ShowToast("You earned £"+format.format(earnings)+" from your activity.");
                }
                // A run that paid shows the completion toast with the amount after the earnings
                // toast; a run that paid nothing shows only the completion toast.
                if(earnings > 0)
                {
                    activity.ShowToast("You have completed your "+skill.GetSkillName()+" activity: "+skill.GetActivityName()+". You earned a total of £"+format.format(earnings));
                }
                else
                {
                    activity.ShowToast("You have completed your "+skill.GetSkillName()+" activity: "+skill.GetActivityName()+".");
                }
            }
        }.start();
    }

    /**
     * Returns a new list of the activities whose skill name equals the argument, in table order,
     * so each skill's rows appear in unlock order. An unknown name, or a call before
     * GenerateSkillLists, gives an empty list.
     */
    public List<Skill> GetActivities(String skill)
    {
        List<Skill> activitiesList = new ArrayList<>();

        for(int i=0;i<allActivites.size();i++)
        {
            if(allActivites.get(i).GetSkillName().equals(skill))
            {
                activitiesList.add(allActivites.get(i));
            }
        }
        return activitiesList;
    }

    // The level is the number of exp thresholds the skill's exp has reached
    public int GetSkillLevel(String skill)
    {
        // The loop stops at the first threshold not reached; since expTable is ascending, the
        // count up to that point is the level. For 100 exp the thresholds 0, 20 and 45 pass and
        // 101 fails, giving level 3; 101 exp gives level 4.
        int level = 0;
        for(int i=0;i<expTable.size();i++)
        {
            // A name missing from allSkills makes indexOf return -1, and get(-1) then throws
            // IndexOutOfBoundsException.
            long xp = Long.parseLong(skillExps.get(allSkills.indexOf(skill)));
            if(xp >= expTable.get(i))
            {
                level += 1;
            }
            else
            {
                break;
            }
        }
        return level;
    }

    /**
     * Holds the data of one activity, copied from a single row of the parallel tables; all fields
     * are final, so the values cannot change after construction.
     */
    public static class Skill {
        final String skillName;
        final String activityName;
        final String activityDesc;
        /**
         * Duration in seconds, not milliseconds.
         */
        final long time;
        final long exp;
        /**
         * Minimum skill level needed, compared directly with GetSkillLevel's result.
         */
        final int unlockLevel;
        /**
         * Earnings bounds; both are cast to int in onFinish before use.
         */
        final long minEarnings;
        final long maxEarnings;
        final int icon;

        public Skill(String skillName, String activityName, String activityDesc, long time, long exp, int unlockLevel, long minEarnings, long maxEarnings, int icon)
        {
            this.skillName = skillName;
            this.activityName = activityName;
            this.activityDesc = activityDesc;
            this.time = time;
            this.exp = exp;
            this.unlockLevel = unlockLevel;
            this.minEarnings = minEarnings;
            this.maxEarnings = maxEarnings;
            this.icon = icon;
        }

        public String GetSkillName() {
            return skillName;
        }

        public String GetActivityName() {
            return activityName;
        }

        public String GetActivityDesc() {
            return activityDesc;
        }

        public long GetTime() {
            return time;
        }

        public long GetExp() {
            return exp;
        }

        public int GetUnlockLevel() {
            return unlockLevel;
        }

        public long GetMinEarnings() {
            return minEarnings;
        }

        public long GetMaxEarnings() {
            return maxEarnings;
        }

    }

}
