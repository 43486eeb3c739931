/*
 * Steps through the report form's five fragments in a given activity's fragment_container,
 * entering answers through each fragment's allViewInstance list. That list holds a step's input
 * views by position, so each index used here depends on the order of the fields in the StandIn
 * server's form. The steps depend on call order: patientStep waits for the first step to appear,
 * and each next call clicks the toolbar button and idles the looper so the following fragment is
 * in place before step reads it.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;

/**
 * Fills the five steps of the stand-in's form as a first aider would, for a fracture case.
 */
final class FormSteps {

    private FormSteps() {
    }

    /**
     * Returns whatever fragment fills the container now; callers cast it to the step they expect.
     */
    static Fragment step(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static PatientFormFragment patientStep(final AppCompatActivity activity) throws InterruptedException {
        // The first step appears only after the form has been fetched, so this polls rather than
        // reading the container once.
        StandIn.waitUntil(() -> step(activity) instanceof PatientFormFragment);
        return (PatientFormFragment) step(activity);
    }

    static void next(AppCompatActivity activity) {
        activity.findViewById(R.id.toolbar_btn).performClick();
        // Idling runs the fragment transaction the click started, so step returns the new fragment
        // afterwards.
        shadowOf(getMainLooper()).idle();
    }

    static void back(AppCompatActivity activity) {
        activity.onBackPressed();
        // Like next, it idles so the previous step is back in the container when this returns.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * index is a child position within the group, so it only works when every child of the group
     * is a RadioButton.
     */
    private static void pick(RadioGroup group, int index) {
        ((RadioButton) group.getChildAt(index)).setChecked(true);
    }

    /** Patient named as given, female, fracture (closed), splinted, conscious: no, by ambulance. */
    static void fillAndFinish(AppCompatActivity activity, String patientName) throws InterruptedException {
        // Each step below casts step's result to the fragment type expected at that point; any
        // other fragment would throw a ClassCastException.
        PatientFormFragment patient = patientStep(activity);
        ((EditText) patient.allViewInstance.get(0)).setText(patientName);
        ((EditText) patient.allViewInstance.get(1)).setText("34");
        pick((RadioGroup) patient.allViewInstance.get(2), 1);
        ((Spinner) patient.allViewInstance.get(3)).setSelection(1);
        next(activity);

        IncidentDetailFragment incident = (IncidentDetailFragment) step(activity);
        pick((RadioGroup) incident.allViewInstance.get(0), 1);
        next(activity);

        FirstAidFragment firstAid = (FirstAidFragment) step(activity);
        ((CheckBox) firstAid.allViewInstance.get(0)).setChecked(true);
        next(activity);

        IncidentManagementFragment management = (IncidentManagementFragment) step(activity);
        ((EditText) management.allViewInstance.get(0)).setText("Market square");
        pick((RadioGroup) management.allViewInstance.get(1), 1);
        next(activity);

        ModeOfTransferFragment transfer = (ModeOfTransferFragment) step(activity);
        ((EditText) transfer.allViewInstance.get(1)).setText("District hospital");
        // The fifth click is made on the last step and finishes the form rather than opening
        // another step.
        next(activity);
    }

    /** Changes only the patient's name and passes every step with its answers as they stand. */
    static void renameAndFinish(AppCompatActivity activity, String patientName) throws InterruptedException {
        ((EditText) patientStep(activity).allViewInstance.get(0)).setText(patientName);
        // Five clicks pass the five steps, ending with the same final click that fillAndFinish
        // makes.
        for (int step = 0; step < 5; step++) {
            next(activity);
        }
    }
}
