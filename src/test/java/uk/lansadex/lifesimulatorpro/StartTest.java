/*
 * Checks the start-up flow: the Splash delay, GenderSelect's privacy prompt, form checks and
 * stored character, and one month of cash on MainActivity. GenderSelect and these tests share
 * state through the "stats" preferences. Tests read these preferences directly, and clear them to
 * get a first-run screen. Screen changes are checked by reading the next started intent rather
 * than running the next activity.
 */
package uk.lansadex.lifesimulatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends GameTest {

    /**
     * The same "stats" preferences file the start screens read and write; the tests inspect it and
     * clear it here.
     */
    private SharedPreferences stats() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("stats", Context.MODE_PRIVATE);
    }

    private GenderSelect genderSelect() {
        return Robolectric.buildActivity(GenderSelect.class).setup().get();
    }

    /**
     * Returns the class name of the next started activity, or null if none was started.
     * Robolectric removes the intent it returns, so each launch can be read only once.
     */
    private String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensGenderSelectAfterOneSecond() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleFor(900);
        assertEquals(null, next(splash));
        idleFor(200);
        assertEquals(GenderSelect.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPolicyAcceptedIsRememberedAndDeclinedCloses() {
        GenderSelect first = genderSelect();
        View policy = first.findViewById(R.id.privacyPolicy);
        assertEquals(View.VISIBLE, policy.getVisibility());
        assertFalse(first.firstNameField.isEnabled());
        // The accept and decline options are in the third child of the policy layout's first
        // child: option 1 accepts and option 0 declines. Until one is accepted, the name field
        // stays disabled.
        LinearLayout options = (LinearLayout) ((LinearLayout) first.privacyPolicyLayout.getChildAt(0)).getChildAt(2);
        tap(options.getChildAt(1));
        assertEquals(View.GONE, policy.getVisibility());
        assertTrue(first.firstNameField.isEnabled());
        assertTrue(stats().getBoolean("agreedPrivacyPolicy", false));
        // A new GenderSelect reads the stored flag and hides the prompt at once.
        assertEquals(View.GONE, genderSelect().findViewById(R.id.privacyPolicy).getVisibility());

        // Clearing every stored value brings the prompt back for the decline case, which finishes
        // the screen.
        stats().edit().clear().commit();
        GenderSelect declined = genderSelect();
        tap(((LinearLayout) ((LinearLayout) declined.privacyPolicyLayout.getChildAt(0)).getChildAt(2)).getChildAt(0));
        assertTrue(declined.isFinishing());
    }

    @Test
    public void submitNeedsGenderAndFullName() {
        GenderSelect screen = genderSelect();
        View submit = screen.genderSelectButtons.getChildAt(0);
        tap(submit);
        assertEquals("Please choose your gender to continue", screen.errorMessage.getText().toString());
        tap(screen.genderChoices.getChildAt(1));
        screen.firstNameField.setText("A");
        screen.lastNameField.setText("Smith");
        tap(submit);
        assertEquals("Please enter your full name", screen.errorMessage.getText().toString());
        assertEquals(null, next(screen));
    }

    @Test
    public void randomNameFillsBothFieldsForTheChosenGender() {
        GenderSelect screen = genderSelect();
        tap(screen.genderChoices.getChildAt(0));
        tap(screen.genderSelectButtons.getChildAt(1));
        assertTrue(screen.maleFirstNames.contains(screen.firstNameField.getText().toString()));
        assertTrue(screen.surnames.contains(screen.lastNameField.getText().toString()));
        tap(screen.genderChoices.getChildAt(1));
        tap(screen.genderSelectButtons.getChildAt(1));
        assertTrue(screen.femaleFirstNames.contains(screen.firstNameField.getText().toString()));
    }

    @Test
    public void validSubmitStoresTheCharacterAndOpensMain() {
        GenderSelect screen = genderSelect();
        tap(screen.genderChoices.getChildAt(1));
        screen.firstNameField.setText("Tessa");
        screen.lastNameField.setText("Reed");
        tap(screen.genderSelectButtons.getChildAt(0));
        assertEquals("female", stats().getString("charGender", ""));
        assertEquals("Tessa Reed", stats().getString("charName", ""));
        assertEquals(MainActivity.class.getName(), next(screen));
    }

    @Test
    public void storedCharacterGoesStraightToMain() {
        stats().edit().putString("charGender", "male").putString("charName", "Tyler Reed").commit();
        GenderSelect screen = genderSelect();
        assertEquals(MainActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mainShowsTheNameAndAMonthPaysIncomingsLessOutgoings() {
        MainActivity activity = startGame("male", "Tyler Reed");
        assertTrue(texts(activity.findViewById(R.id.homeScreen)).contains("Tyler Reed"));
        activity.totalRentalIncome = 900;
        activity.foodCost = 200;
        activity.UpdateCash();
        long before = activity.totalCash;
        passMonth(activity);
        assertEquals(2, activity.monthNumber);
        assertEquals(before + 700, activity.totalCash);
        assertEquals("£" + activity.FormatCash(before + 700), ((TextView) activity.findViewById(R.id.cashTv)).getText().toString());
    }
}
