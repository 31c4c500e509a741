/*
 * Gives the Robolectric tests their shared steps: it writes a character to the "stats"
 * preferences, builds and sets up MainActivity, and offers taps, looper draining, a month of the
 * day clock, the latest toast and the visible text under a view. Each tap drains the main looper
 * afterwards, so work posted by a click has run before the next assertion.
 */
package uk.lansadex.lifesimulatorpro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the tests: a stored character, MainActivity started as GenderSelect starts it,
 * taps, the clock, and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected MainActivity startGame(String gender, String name) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes before returning, so the values are stored before setup runs the
        // activity's lifecycle.
        context.getSharedPreferences("stats", Context.MODE_PRIVATE).edit()
                .putString("charGender", gender).putString("charName", name).commit();
        // setup carries the activity through create, start and resume, and idle then runs anything
        // those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected void tap(View view) {
        // performClick runs the click listener directly, with no touch events.
        view.performClick();
        idle();
    }

    protected void tap(MainActivity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs main-looper tasks that fall due within the given number of milliseconds.
     */
    protected void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the day clock through one whole month (28 days). */
    protected void passMonth(MainActivity activity) {
        for (int day = 0; day < 28; day++) {
            // Each step advances the looper by the day length less the car, boat and plane speeds,
            // one step per day for 28 days.
            ShadowLooper.idleMainLooper(activity.baseMillisecondsInADay - activity.carSpeed - activity.boatSpeed - activity.planeSpeed, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under a view, joined by new lines. */
    protected String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with every view under it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their text is collected; the search visits
        // views depth-first in child order.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first visible view under root whose text is exactly the given one. */
    protected TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // Only an exact, whole-text match counts; null comes back when no visible view matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
