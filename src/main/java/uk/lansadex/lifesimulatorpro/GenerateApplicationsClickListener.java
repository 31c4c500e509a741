/*
 * Forwards a click on one generated entry to MainActivity.ChooseApplication, passing the arrays,
 * position and label captured when the listener was built, plus the clicked view, so one activity
 * method can serve many entries.
 */
package uk.lansadex.lifesimulatorpro;

import android.view.View;
import android.widget.TextView;

final class GenerateApplicationsClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String[] names;
    /**
     * Position fixed per instance; the arrays are held by reference, not copied, so later changes
     * to them are seen at click time.
     */
    private final int index;
    private final TextView textView;
    private final String[] descriptions;
    private final Long[] costs;

    GenerateApplicationsClickListener(MainActivity activity, String[] names, int index, TextView textView, String[] descriptions, Long[] costs) {
        this.activity = activity;
        this.names = names;
        this.index = index;
        this.textView = textView;
        this.descriptions = descriptions;
        this.costs = costs;
    }

    @Override
    public void onClick(View view) {
        activity.ChooseApplication(names, index, textView, descriptions, costs, view);
    }
}
