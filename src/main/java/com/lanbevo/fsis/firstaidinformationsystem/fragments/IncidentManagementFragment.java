/*
 * Builds the incident-management step of a multi-page report form and hands off to the
 * mode-of-transfer step. onCreateView loads the whole stored form object and this step's stored
 * section, then generates input views from the JSON array passed in the arguments. When Next is
 * tapped, the values are read back from those views and saved under "incident_management". The
 * handler then replaces itself with ModeOfTransferFragment, passing the form data and its
 * "mode_of_transfer" array.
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

public class IncidentManagementFragment extends Fragment {
    private Button next;
    Toolbar toolbar;
    GenerateFormUtils generateFormUtils;
    LinearLayout formLayout;
    /**
     * Holds the generated input views in creation order; getDataFromDynamicViews reads values back
     * from this same list, so filling and reading must use one list.
     */
    List<View> allViewInstance = new ArrayList<>();
    SharedPreferences sharedPreferences;
    JSONObject form_data;
    JSONArray inicident_management_array,modeOfTransferArray;
    JSONObject savedInstancePrefsAll;
    SaveToSharePreferences saveToPreferences = new SaveToSharePreferences();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_patient_form,container,false);
        formLayout = v.findViewById(R.id.customOptionLL);
        // Back rebuilds the view, so the views of the earlier one are dropped.
        allViewInstance.clear();
        try {
            // A null key fetches the entire stored form object, which the Next handler extends and
            // persists again.
            savedInstancePrefsAll = saveToPreferences.fetchPreferences(getActivity(),null);
            JSONObject incident_management = saveToPreferences.fetchPreferences(getActivity(),"incident_management");
            saveToPreferences.saveToPreferences(String.valueOf(savedInstancePrefsAll),getActivity());
            Log.d("json_form_details",String.valueOf(incident_management));
            Bundle incidentBundle = getArguments();
            // Arguments must carry "form_data" and "incident_management" as JSON text; bad JSON
            // lands in the catch below, which still returns the view with whatever form was built.
            form_data = new JSONObject(incidentBundle.getString("form_data"));
            inicident_management_array = new JSONArray(incidentBundle.getString("incident_management"));
            Log.d("IncidentManagementArray",String.valueOf(inicident_management_array));

            generateFormUtils = new GenerateFormUtils(getActivity(),inicident_management_array);
            generateFormUtils.genereteFormViewsShared(formLayout,allViewInstance,incident_management);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar and its button belong to the activity, so each step retitles the button and
        // installs its own click listener in place of the previous one.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Incident Management");
        next = toolbar.findViewById(R.id.toolbar_btn);
        next.setText("Next");

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This overwrites any earlier answers for this section. It is persisted before
                    // navigating so the next step's fetch in its onCreate sees it.
                    savedInstancePrefsAll.put("incident_management",generateFormUtils.getDataFromDynamicViews(formLayout,allViewInstance));
                    saveToPreferences.saveToPreferences(String.valueOf(savedInstancePrefsAll),getActivity());
                    Log.d("savedInci",String.valueOf(savedInstancePrefsAll));
                    Bundle bundle = new Bundle();
                    bundle.putString("form_details", String.valueOf(savedInstancePrefsAll));
                    bundle.putString("form_data",String.valueOf(form_data));
                    // If form_data lacks a "mode_of_transfer" array, getJSONArray throws and
                    // navigation is skipped, though the answers were already saved above.
                    bundle.putString("mode_of_transfer",String.valueOf(form_data.getJSONArray("mode_of_transfer")));
                    Fragment newFragment = new ModeOfTransferFragment();
                    newFragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, newFragment,"MODE OF FRAGMENT");
                    // With the back stack entry, Back returns here and rebuilds the form from the
                    // stored section.
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });



    }
}
