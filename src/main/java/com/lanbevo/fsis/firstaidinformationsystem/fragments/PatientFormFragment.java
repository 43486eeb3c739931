/*
 * First step of a multi-step patient form: it builds input views at runtime from a JSON field
 * description passed in the fragment arguments and pre-fills them from saved preferences. The
 * toolbar's NEXT button reads the entered values and stores them under "patient_details", both in
 * a JSON object and in shared preferences. It then looks up the chosen case in the case_details
 * list and opens IncidentDetailFragment with the form details, the form data and the selected
 * case. The built view is kept in a field and reused, so entered values survive going back to this
 * step.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.utils.GenerateFormUtils;
import com.lanbevo.fsis.firstaidinformationsystem.utils.SaveToSharePreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientFormFragment extends Fragment {

    View view;


    private static final String TAG = "Patient Detail";


    SharedPreferences preferences;

    protected GenerateFormUtils generateFormUtils;

    SaveToSharePreferences saveToPreferences = new SaveToSharePreferences();

    String patient_output;
    /**
     * Filled by genereteFormViewsShared and read back by getDataFromDynamicViews; it only matches
     * the kept view, so it is built once together with that view.
     */
    List<View> allViewInstance=new ArrayList<>();

    private JSONArray case_details_list;



    JSONArray jsonArray=new JSONArray();

    private JSONObject form_data;

    /**
     * Holds every stored preference; onStart reloads it, and the NEXT handler adds patient_details
     * and writes the whole object back, so other saved keys are kept.
     */
    JSONObject savedInstancePrefs = new JSONObject();
    JSONObject savedInstancePrefsPatientFragmentALL;

    JSONObject form_details = new JSONObject();

    private JSONArray selected_case = new JSONArray();

    private JSONObject optionsObj;
    private JSONObject patient_form;

    private Button next;

    @Override
    public void onStart() {
        super.onStart();
        try {
            saveToPreferences.fetchPreferences(getActivity(),"patient_details");

        } catch (JSONException e) {
            e.printStackTrace();

        }
        try {
            savedInstancePrefs=saveToPreferences.fetchPreferences(getActivity(),null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("all_prefs_onstart",String.valueOf(savedInstancePrefs));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            Log.d("oncrate","patient on create");

        // Reuse the already built form view instead of inflating it again
        if (view != null) {
            // When the fragment returns from the back stack, the kept view still has its old
            // parent; Android will not add a view that already has a parent, so it is removed
            // first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        else {
            view = inflater.inflate(R.layout.fragment_patient_form, container, false);
            LinearLayout layout = view.findViewById(R.id.customOptionLL);


            try {
                final Bundle args = getArguments();
                JSONObject sharedPrefs=saveToPreferences.fetchPreferences(getActivity(),"patient_details");

                // The arguments must hold "patient_form" as a JSON array string and "form_data" as
                // a JSON object string with a "case_details" array; only JSONException is caught
                // here.
                jsonArray=new JSONArray(args.getString("patient_form"));
                form_data=new JSONObject(args.getString("form_data"));

                case_details_list = form_data.getJSONArray("case_details");

                generateFormUtils = new GenerateFormUtils(getActivity(), jsonArray);
                // Saved patient_details values pre-fill the generated fields.
                generateFormUtils.genereteFormViewsShared(layout,allViewInstance,sharedPrefs);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Toolbar toolbar;
        toolbar=getActivity().findViewById(R.id.toolbar);
        // The NEXT button lives in the shared activity toolbar, so setting a listener here
        // replaces the one any earlier fragment installed.
        next=toolbar.findViewById(R.id.toolbar_btn);
        toolbar.setTitle("Patient Details");
        next.setText("NEXT");
        next.setOnClickListener(new View.OnClickListener() {
            Boolean isValid=true;

            @Override
            public void onClick(View view) {
                // Reads from the fragment's root view; the click handler's own parameter, also
                // named view, is the button, so the outer field is named explicitly.
                patient_form=generateFormUtils.getDataFromDynamicViews(PatientFormFragment.this.view,allViewInstance);
                try {
                    form_details.put("patient_details",patient_form);
                    savedInstancePrefs.put("patient_details",patient_form);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                patient_output = String.valueOf(form_details);

                Log.d("saving",patient_output);

                saveToPreferences.saveToPreferences(String.valueOf(savedInstancePrefs),getActivity());

                Log.i("output",String.valueOf(generateFormUtils.getDataFromDynamicViews(view,allViewInstance)));

                if(isValid) {
                    try {
                        // Field "8" of the patient form holds the selected case id
                        Integer patient_case_id = Integer.valueOf(patient_form.getString("8"));
                        Bundle args = new Bundle();
                        // If several rows match, the last one wins; if none match, case_id is not
                        // put and selected_case keeps whatever it held before.
                        for (int i = 0; i < case_details_list.length(); i++) {
                            JSONObject row = case_details_list.getJSONObject(i);
                            if (row.getInt("value") == patient_case_id) {
                                Log.d("row", String.valueOf(row));
                                // Writing index 0 replaces the single entry, so pressing NEXT
                                // again does not grow the array.
                                selected_case.put(0, row);
                                args.putInt("case_id", row.getInt("value"));
                            }

                        }

                        IncidentDetailFragment fragment = new IncidentDetailFragment();
                        args.putString("form_details", patient_output);
                        args.putString("form_data", String.valueOf(form_data));
                        args.putString("case_details", String.valueOf(selected_case));
                        fragment.setArguments(args);
                        // The replacement is added to the back stack, so Back returns here and the
                        // kept view is shown again.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "INCIDENT FRAGMENT");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("savedstate","savig to shared preferences");

    }
}
