/*
 * The case-entry step after IncidentDetailFragment. It builds a first-aid form from the
 * "first_aid_details" argument with GenerateFormUtils, pre-filled from the saved
 * "first_aid_details" entry. On Next it stores the answers under that key in the full saved JSON
 * and persists it. It then opens IncidentManagementFragment with that JSON, form_data and its
 * "incident_management" array. The full saved JSON is loaded in onCreate and again in onStart, so
 * Next writes into the latest copy. A JSONException is printed and the rest of that try block is
 * skipped.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.content.Context;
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
import com.lanbevo.fsis.firstaidinformationsystem.objects.BaseReports;
import com.lanbevo.fsis.firstaidinformationsystem.utils.GenerateFormUtils;
import com.lanbevo.fsis.firstaidinformationsystem.utils.SaveToSharePreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstAidFragment extends Fragment {
    private Button next;
    LinearLayout formLayout;
    Toolbar toolbar;
    Integer case_id;
    String form_details,caseName;
    JSONObject form_data, form_details_obj, patient_data, savedInstancePrefsAll, savedInstancePrefsFirstAid;
    /**
     * Views created by GenerateFormUtils in form order, read back on Next to collect the answers.
     */
    List<View> allViewInstance = new ArrayList<>();

    SaveToSharePreferences saveToPreferences = new SaveToSharePreferences();

    /**
     * The single-entry array passed by IncidentDetailFragment. Its item 0 supplies the toolbar
     * title.
     */
    JSONArray first_aid_array = new JSONArray();
    JSONArray first_aid_list = new JSONArray();
    JSONArray first_aid = new JSONArray();
    SharedPreferences sharedPreferences;
    long sharedPreferences_userid;
    private static final String TAG = "Incident Detail";
    GenerateFormUtils generateFormUtils;
    BaseReports baseReports;
    private JSONObject case_detail_object;

    @Override
    public void onStart() {
        super.onStart();
        try {
            // onStart runs each time the fragment becomes visible again, for example after Back
            // from a later step. Reloading here keeps what those steps saved.
            savedInstancePrefsAll = saveToPreferences.fetchPreferences(getActivity(),null);
            Log.d("all first aid",String.valueOf(savedInstancePrefsAll));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            savedInstancePrefsAll = saveToPreferences.fetchPreferences(getActivity(),null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sharedPreferences = getActivity().getSharedPreferences("FSIS", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_form, container, false);
        formLayout = view.findViewById(R.id.customOptionLL);
        // Back rebuilds the view, so the views of the earlier one are dropped.
        allViewInstance.clear();
        JSONObject jsonObject;
        try {
        // Answers saved earlier for this step, used to pre-fill the form. This lets them reappear
        // after Back.
        jsonObject = saveToPreferences.fetchPreferences(getActivity(),"first_aid_details");
            Log.d("json_form_details",String.valueOf(jsonObject));

            Bundle args = getArguments();
            // getArguments() must not be null here, because that failure is not a JSONException
            // and is not caught. A missing "case_id" reads as 0.
            case_id = args.getInt("case_id");
            Log.d("form_detilas", args.getString("form_details"));

            first_aid_array = new JSONArray(args.getString("first_aid_details"));
            form_data = new JSONObject(args.getString("form_data"));
            Log.d("first Aid Arrya", String.valueOf(form_data));
            first_aid_list = form_data.getJSONArray("first_aid");
            generateFormUtils = new GenerateFormUtils(getActivity(), first_aid_array);
            // Appends the generated views to formLayout and collects them in allViewInstance.
            // Values from jsonObject pre-fill them.
            generateFormUtils.genereteFormViewsShared(formLayout, allViewInstance,jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }



        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar = getActivity().findViewById(R.id.toolbar);
        try {
            // Item 0 is read as a string and parsed again. Example: [{"option_name":"Burns",...}]
            // gives the title "First Aid For Burns".
            JSONObject jsonObject = new JSONObject(first_aid_array.getString(0));
            caseName = jsonObject.getString("option_name");
            toolbar.setTitle("First Aid For " + caseName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The Next button lives in the activity toolbar, so each step that sets it replaces the
        // previous click listener.
        next = toolbar.findViewById(R.id.toolbar_btn);

        next.setText("Next");

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the "first_aid_details" key is replaced. Keys written by other steps,
                    // such as "case_details", stay as loaded.
                    savedInstancePrefsAll.put("first_aid_details",generateFormUtils.getDataFromDynamicViews(formLayout,allViewInstance));
                    saveToPreferences.saveToPreferences(String.valueOf(savedInstancePrefsAll),getActivity());
                    Bundle bundle = new Bundle();


                    bundle.putString("form_details", String.valueOf(savedInstancePrefsAll));
                    bundle.putString("form_data", String.valueOf(form_data));
                    // getJSONArray throws if form_data has no "incident_management". The exception
                    // skips the transaction, so nothing is committed.
                    bundle.putString("incident_management", String.valueOf(form_data.getJSONArray("incident_management")));
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                    Fragment frag = new IncidentManagementFragment();

                    frag.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_container, frag, "INCIDENT MANAGEMENT FRAGMENT");
                    // Added to the back stack so Back returns to this step, which rebuilds its
                    // view and pre-fills it from the saved answers.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }



}
