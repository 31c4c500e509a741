/*
 * Gates entry to MainActivity by creating a character on first run. onCreate reads the private
 * "stats" preferences, and a stored gender sends the user straight on to MainActivity. Otherwise
 * the privacy overlay is shown if it hasn't been accepted, and the form behind it stays disabled
 * until acceptance. A gender is then picked from two image views and held in an AtomicReference
 * shared by the click handlers. Submitting validates the name fields, saves gender and name, and
 * moves on, while the second button fills the fields with a random name from the pool for the
 * chosen gender.
 */
package uk.lansadex.lifesimulatorpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class GenderSelect extends AppCompatActivity {
    public static final int DEFAULT_FLAGS = 0;
    public RelativeLayout privacyPolicyLayout;
    public LinearLayout genderChoices, contentLayout, genderSelectButtons;
    public EditText firstNameField, lastNameField;
    public TextView errorMessage;
    /**
     * These starting values double as the defaults passed to the SharedPreferences reads in
     * onCreate, so an empty charGender after loading means no character has been saved yet.
     */
    public boolean agreedPrivacyPolicy = false;
    public String charGender = "";
    public String charName = "";

    /**
     * Random-name pools, indexed with nextInt(size), so each list must stay non-empty; a repeated
     * entry only raises that name's chance of being picked.
     */
    public final ArrayList<String> maleFirstNames = new ArrayList<>(Arrays.asList("Jaydon", "Theodore", "Niko", "Reece", "Hamza", "Jaiden", "German", "Arjun", "Ali", "Emerson", "Sincere", "Joaquin", "Adolfo", "Andre", "Clayton", "Dalton", "Roger", "Ulises", "Jase", "Ronald", "Jerome", "Rohan", "Austin", "Cordell", "Tobias", "Brodie", "Roberto", "Dominick", "Remington", "Kaiden", "Brent", "Lincoln", "Justus", "Tyrese", "Garrett", "Marquise", "Ari", "Tyler", "Harper", "Rishi", "Angelo", "Pablo", "Conor", "Julian", "Tristan", "Camden", "Maximillian", "Matias", "Xavier", "Jose", "Colin", "Easton", "Asher", "Jayden", "Nehemiah", "Andreas", "Daniel", "Michael", "Damion", "Zavier", "Jonathan", "Camron", "Graham", "Brendan", "Lawson", "Gilberto", "Bailey", "Blaze", "Andres", "Nikolai", "Bobby", "Kelton", "Bryant", "Emilio", "Karter", "Marvin", "Kash", "Angel", "William", "Branson", "Giovanni", "Collin", "Zion", "Judah", "Dereon", "Lucas", "Felix", "Chace", "Quinton", "Billy", "Gideon", "Jeffery", "Tristian", "Kingston", "Jake", "Chaz", "Warren", "Leonel", "Reginald", "Randy", "Will", "Memphis", "Jamar", "Rigoberto", "Amir", "Valentino", "Eden", "Kody", "Korbin", "Jasper", "King", "Harley", "Jorge", "Jermaine", "Braeden", "Moses", "Peyton", "Yahir", "Melvin", "Rayan", "Tommy", "Yandel", "Landen", "Baron", "Giancarlo", "Roy", "Zackary", "Ryder", "Troy", "Arthur", "Beau", "Ayaan", "Maurice", "Damarion", "Lewis", "Abdullah", "Wade", "Greyson", "Stephen", "Markus", "Santino", "Gavin", "Bridger", "Travis", "Darryl", "Logan", "Albert", "Damari", "Cesar", "Abram", "Damian", "Nolan", "Alec", "Phillip", "Zechariah", "Cyrus", "Kendrick", "Gabriel", "Atticus", "Jared", "Juan", "Abdiel", "Trenton", "Ryker", "Johan", "Kasey", "Jair", "Draven", "Ian", "Donovan", "Ryan", "Lennon", "Carsen", "Marques", "Dennis", "Neil", "Duncan", "Braylon", "Bradyn", "Madden", "Joshua", "Devan", "Elvis", "Alijah", "Ricardo", "Raiden", "Rhys", "Zander", "Eli", "Leon", "Antonio", "Houston", "Gunner", "Ramiro", "Lance", "Jamari", "Jeremiah"));
    public final ArrayList<String> femaleFirstNames = new ArrayList<>(Arrays.asList("Annabella", "Marie", "Abril", "Precious", "Perla", "Jenna", "Kali", "Layla", "Jessica", "Alyvia", "Camille", "Giana", "Emely", "Courtney", "Reina", "Carolina", "Jaylen", "Viviana", "Kadence", "Aspen", "Jaylee", "Jaqueline", "Chana", "Lara", "Natalya", "Brielle", "Gabriella", "Hope", "Amiya", "Lillianna", "Helen", "Allisson", "Allie", "Skyla", "Kaleigh", "Marley", "Gillian", "Jada", "Giovanna", "Kyra", "Kaiya", "Iris", "Shaylee", "Jazlynn", "Susan", "Frida", "Olivia", "Selina", "Sandra", "Rhianna", "Lauryn", "Mattie", "Reagan", "Briley", "Areli", "Raina", "Aracely", "Claudia", "Diana", "Raelynn", "Mylie", "Madilyn", "Mallory", "Martha", "Dayanara", "Bridget", "Teagan", "Ansley", "Marianna", "Hillary", "Cierra", "Annika", "Jaden", "Claire", "Joslyn", "Lesly", "Dayana", "Lisa", "Arabella", "Carlee", "Keyla", "Madelyn", "Jaylynn", "Amy", "Naomi", "Kaitlynn", "Eva", "Mia", "Krista", "Maci", "Mariela", "Patience", "Macy", "Kinsley", "Leanna", "Gloria", "Jamie", "Karli", "Madalyn", "Adelyn", "Cristal", "Karina", "Micaela", "Isabel", "Ivy", "Amina", "Theresa", "Catherine", "Serenity", "Jaylyn", "Micah", "Donna", "Vivian", "Dayami", "Linda", "April", "Elaina", "Gwendolyn", "Bailee", "Kylee", "Monique", "Haley", "Mya", "Sloane", "Adelaide", "Zaria", "Ingrid", "Kassidy", "Marin", "Chaya", "Kaylyn", "Riley", "Jazlyn", "Mira", "Stella", "Adison", "Allison", "Michaela", "Natalia", "Maia", "Kiersten", "Addisyn", "Giuliana", "Isabelle", "Sophie", "Valentina", "Emmalee", "Guadalupe", "Alma", "Karlee", "Zoey", "Leticia", "Yasmin", "Hailee", "Mireya", "Janessa", "Riya", "Camryn", "Deja", "Rihanna", "Nyasia", "Monica", "Brenda", "Lailah", "Madilynn", "Skye", "Kenley", "Amber", "Priscilla", "Cailyn", "Jennifer", "Meghan", "Rosa", "Tatum", "Laney", "Hailie", "Eve", "Emilie", "Hayden", "Tessa", "Aria", "Amiyah", "Jewel", "Kenya", "Journey", "Adeline", "Cameron", "Georgia", "Sabrina", "Jessie", "Lilyana", "Lorelai", "Arielle", "Kirsten", "Noelle", "Kyleigh", "Amaya"));
    public final ArrayList<String> surnames = new ArrayList<>(Arrays.asList("Mcbride", "Dennis", "Holder", "Simon", "Prince", "Erickson", "Carson", "Jackson", "Adams", "Marsh", "Collier", "Smith", "Potts", "Gilmore", "Burke", "Watson", "Knight", "Knox", "Gillespie", "Peters", "Holt", "Romero", "Jenkins", "Larson", "Rocha", "Washington", "Reed", "Robertson", "Giles", "Dougherty", "Irwin", "Arroyo", "Wheeler", "Burch", "Diaz", "Fuentes", "Pham", "Rhodes", "Allen", "Howard", "Lane", "Hooper", "Roman", "Hall", "Boyer", "Mann", "Bullock", "Mcintosh", "Sellers", "Melendez", "Olson", "Gibbs", "Berg", "Davis", "Lucas", "Buck", "Shields", "Cooper", "Hines", "Hardin", "Bright", "Powers", "Hebert", "Duarte", "Anthony", "Freeman", "English", "Kidd", "Murillo", "Quinn", "Cortez", "Wood", "Stokes", "Guerrero", "Fitzgerald", "Kelley", "Hodge", "Tyler", "Mahoney", "Garner", "Keller", "Rodriguez", "Benton", "Carrillo", "Ramos", "Douglas", "Lindsey", "Mata", "Mccann", "Potter", "Petty", "Crawford", "Mitchell", "Schroeder", "Zamora", "Ritter", "Cross", "Campos", "Rosales", "Camacho", "Krueger", "Livingston", "Grimes", "Steele", "Trevino", "Salas", "Shaffer", "Warren", "Maldonado", "Hatfield", "Weaver", "Becker", "Vazquez", "Stewart", "Heath", "Montgomery", "Matthews", "Hartman", "Yoder", "Nelson", "Gould", "Cowan", "Webster", "Mathews", "Cobb", "Tucker", "Wilkins", "Harrell", "Watkins", "Vasquez", "Wang", "Pollard", "Dawson", "Tran", "George", "Odom", "Rosario", "Mosley", "Bradshaw", "Roberts", "Byrd", "Mathis", "Stanley", "Kennedy", "Wilcox", "Orozco", "Murray", "Parrish", "Hodges", "Robbins", "Gallagher", "Weeks", "Walter", "Evans", "Marquez", "Obrien", "Finley", "Pace", "Vaughn", "Poole", "Stevenson", "Mcgrath", "Taylor", "Olsen", "Moss", "Garrison", "Monroe", "Turner", "Baird", "Skinner", "Hardy", "Raymond", "Miranda", "Gay", "Flores", "Underwood", "Fowler", "Rose", "Hawkins", "Lucero", "Stafford", "Dyer", "Strickland", "Medina", "Hopkins", "Rogers", "Kemp", "Nguyen", "Caldwell", "Friedman", "Leon", "Valencia", "Paul", "Hester", "Simpson", "Pope", "Vincent", "Randall", "Phillips", "Gill"));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("Gender: ", "Setting cv");
        setContentView(R.layout.activity_gender_select);
        Log.e("Gender: ", "CV Set");

        // Each lookup depends on these ids existing in activity_gender_select with layouts of the
        // declared field types, or the assignment fails at runtime.
        privacyPolicyLayout = findViewById(R.id.privacyPolicy);
        genderChoices = findViewById(R.id.genderChoices);
        contentLayout = findViewById(R.id.genderSelect_content);
        genderSelectButtons = findViewById(R.id.genderSelectButtons);
        firstNameField = findViewById(R.id.firstNameEt);
        lastNameField = findViewById(R.id.lastNameEt);

        // initialize empty error message for onclick events to overwrite
        errorMessage = findViewById(R.id.errorMessage);
        errorMessage.setText("");

        // Tapping bare content area dismisses a shown error; children that handle their own clicks
        // consume the tap, so this listener only sees taps that no child claimed.
        contentLayout.setOnClickListener(v -> {
            // clear any existing error messages
            if (!errorMessage.getText().equals("")) {
                errorMessage.setText("");
            }
        });

        // This one preferences handle is captured by the accept and submit lambdas below, so all
        // reads and writes share the "stats" file.
        SharedPreferences sharedPref = getSharedPreferences("stats", MODE_PRIVATE);
        agreedPrivacyPolicy = sharedPref.getBoolean("agreedPrivacyPolicy", agreedPrivacyPolicy);
        charGender = sharedPref.getString("charGender", charGender);
        charName = sharedPref.getString("charName", charName);

        // An empty stored gender is taken as first run: the policy and form are set up, otherwise
        // the else branch forwards immediately.
        if (charGender.isEmpty()) {
            if (!agreedPrivacyPolicy) {
                // show privacy policy if not already agreed
                privacyPolicyLayout.setVisibility(View.VISIBLE);
                // Disabling the whole content tree keeps the form unusable behind the overlay; the
                // accept handler reverses this with enableGroup.
                disableGroup(contentLayout);

                // set up the two options below the privacy policy text
                TextView declineOption = (TextView) ((LinearLayout) ((LinearLayout) privacyPolicyLayout.getChildAt(0)).getChildAt(2)).getChildAt(0);
                TextView acceptOption = (TextView) ((LinearLayout) ((LinearLayout) privacyPolicyLayout.getChildAt(0)).getChildAt(2)).getChildAt(1);

                // Declining only closes the activity without saving anything, so the policy is
                // shown again on the next launch.
                declineOption.setOnClickListener(v -> finish());
                acceptOption.setOnClickListener(v -> {
                    agreedPrivacyPolicy = true;
                    // The in-memory flag and the stored flag are both set; apply writes
                    // asynchronously, which is enough since later reads use the same preferences.
                    sharedPref.edit().putBoolean("agreedPrivacyPolicy", true).apply();
                    privacyPolicyLayout.setVisibility(View.GONE);
                    enableGroup(contentLayout);
                });
            }

            // Gender buttons are also found by position: child 0 means male, child 1 means female.
            ImageView maleButton = (ImageView) genderChoices.getChildAt(0);
            ImageView femaleButton = (ImageView) genderChoices.getChildAt(1);

            // A holder object is used because lambdas may only capture effectively final locals;
            // an empty string means no gender picked yet, which both buttons below check first.
            AtomicReference<String> selectedGender = new AtomicReference<>("");

            // reduce opacity of non-selected genders
            maleButton.setAlpha(0.2f);
            femaleButton.setAlpha(0.2f);

            // assign onclick behaviours of gender selections
            maleButton.setOnClickListener(v -> {
                maleButton.setAlpha(1f);
                femaleButton.setAlpha(0.2f);
                selectedGender.set("male");
            });
            femaleButton.setOnClickListener(v -> {
                femaleButton.setAlpha(1f);
                maleButton.setAlpha(0.2f);
                selectedGender.set("female");
            });

            // Submit checks gender first, then requires both trimmed fields non-empty and the
            // untrimmed first name at least two characters long. For example, "J" is rejected,
            // while " J" has length 2, passes, and is saved trimmed as "J".
            genderSelectButtons.getChildAt(0).setOnClickListener(v -> {
                if (selectedGender.get().isEmpty()) {
                    errorMessage.setText("Please choose your gender to continue");
                } else {
                    if ((firstNameField.getText().toString().trim().isEmpty() || lastNameField.getText().toString().trim().isEmpty()) || (firstNameField.getText().length() < 2)) {
                        errorMessage.setText("Please enter your full name");
                    } else {
                        // clear any existing errors from previous submission
                        errorMessage.setText("");

                        // handle case with no lastName
                        String lastName = lastNameField.getText().toString().trim().isEmpty() ? " " : lastNameField.getText().toString().trim();

                        // Gender is stored as "male" or "female" and the name as first and last
                        // joined by a space; once charGender is non-empty, later launches skip
                        // this screen through the else branch.
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("charGender", selectedGender.get());
                        editor.putString("charName", firstNameField.getText().toString().trim() + " " + lastName);
                        editor.apply();

                        // Finishing here keeps the back button from returning to the form after a
                        // character exists.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                }
            });
            // The random-name button needs a gender because the first-name pool depends on it.
            genderSelectButtons.getChildAt(1).setOnClickListener(v -> {
                if (selectedGender.get().isEmpty()) {
                    errorMessage.setText("Please choose your gender to continue");
                } else {
                    String randomFirstName, randomLastName;

                    // nextInt(size) returns 0 to size-1, so the index always lands inside the
                    // list; for 200 surnames that is 0 to 199.
                    randomLastName = surnames.get(new Random().nextInt(surnames.size()));

                    // The switch picks the first-name pool from the stored gender string.
                    switch (selectedGender.get()) {
                        case "male":
                            randomFirstName = maleFirstNames.get(new Random().nextInt(maleFirstNames.size()));
                            break;
                        case "female":
                            randomFirstName = femaleFirstNames.get(new Random().nextInt(femaleFirstNames.size()));
                            break;
                        default:
                            randomFirstName = "";
                            break;
                    }

                    // Filling the fields does not save anything; the user still has to press
                    // submit, which runs the same validation as typed names.
                    firstNameField.setText(randomFirstName);
                    lastNameField.setText(randomLastName);
                }
            });
        }
        else {
            // user already created character, skip to MainActivity
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Disables the group and, depth-first, every descendant. Recursion is needed because
     * setEnabled on a ViewGroup does not change its children's state, so child buttons would
     * otherwise still react to clicks.
     */
    public final void disableGroup(ViewGroup viewGroup) {
        viewGroup.setEnabled(false);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableGroup((ViewGroup) child);
            } else {
                child.setEnabled(false);
            }
        }
    }

    /**
     * Mirrors disableGroup, enabling the group and every descendant, including any view that was
     * disabled in the layout before disableGroup ran.
     */
    public final void enableGroup(ViewGroup viewGroup) {
        viewGroup.setEnabled(true);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                enableGroup((ViewGroup) child);
            } else {
                child.setEnabled(true);
            }
        }
    }
}
