/*
 * Forwards a click on the gender choice to MainActivity.ChooseBabyGender, handing over both gender
 * images, the shared selection holder, the label, both name fields captured at construction, and
 * the view that was clicked.
 */
package uk.lansadex.lifesimulatorpro;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

final class SelectGenderClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final ImageView maleView;
    private final ImageView femaleView;
    /**
     * A holder rather than a plain String, because the field is final: any value set in this same
     * instance, from this listener or elsewhere, is seen by all code holding it.
     */
    private final AtomicReference<String> selectedGender;
    private final TextView genderLabel;
    private final EditText firstNameField;
    private final EditText lastNameField;

    SelectGenderClickListener(MainActivity activity, ImageView maleView, ImageView femaleView, AtomicReference<String> selectedGender, TextView genderLabel, EditText firstNameField, EditText lastNameField) {
        this.activity = activity;
        this.maleView = maleView;
        this.femaleView = femaleView;
        this.selectedGender = selectedGender;
        this.genderLabel = genderLabel;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
    }

    @Override
    public void onClick(View view) {
        activity.ChooseBabyGender(maleView, femaleView, selectedGender, genderLabel, firstNameField, lastNameField, view);
    }
}
