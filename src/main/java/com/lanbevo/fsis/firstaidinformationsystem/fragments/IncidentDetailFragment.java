/*
 * Case-entry step for one case. It shows a case-detail form built by GenerateFormUtils from the
 * "case_details" argument, pre-filled from the saved "case_details" entry. Next stores the
 * answers, together with "case_name" set earlier, into the full saved JSON and persists it. It
 * then picks the first-aid entry whose "value" equals case_id and opens FirstAidFragment with the
 * saved JSON, that entry and form_data. The view is inflated once and kept, so returning from the
 * back stack shows the same views and what was typed.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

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

public class IncidentDetailFragment extends Fragment {
    private Button next;
    LinearLayout formLayout;
    Toolbar toolbar;
    Integer case_id;
    String form_details;
    JSONObject form_data, patient_data;
    JSONObject savedInstancePrefsAll;
    /**
     * Filled only on the first view build. Because the view is reused, the list is never cleared
     * and keeps matching the form.
     */
    List<View> allViewInstance = new ArrayList<>();
    /**
     * Kept across view destruction, so the back stack returns the same form instead of a fresh
     * one.
     */
    View view;
    SaveToSharePreferences saveToPreferences = new SaveToSharePreferences();

    JSONArray case_detail_array = new JSONArray();
    JSONArray first_aid_list = new JSONArray();
    /**
     * Holds one entry at index 0. put(0, ...) replaces the previous one, so with several matches
     * the last one wins.
     */
    JSONArray first_aid = new JSONArray();
    private static final String TAG = "Incident Detail";
    GenerateFormUtils generateFormUtils;
    private JSONObject case_detail_object;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Loaded here for building the form, and again in onActivityCreated.
            savedInstancePrefsAll = saveToPreferences.fetchPreferences(getActivity(),null);
            Log.d("all_prefs_first_onstart",String.valueOf(savedInstancePrefsAll));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Reuse the already built form when coming back from the back stack
            if (view != null) {
                // A view can have only one parent. Adding it again while it is still attached to
                // the old container would throw IllegalStateException.
                if (view.getParent() != null)
                    ((ViewGroup) view.getParent()).removeView(view);
                return view;
            }

            view = inflater.inflate(R.layout.fragment_patient_form, container, false);

            formLayout = view.findViewById(R.id.customOptionLL);
            toolbar = getActivity().findViewById(R.id.toolbar);


        try {
            Bundle args = getArguments();
            // Saved answers for this step, used to pre-fill the generated views.
            JSONObject jsonObject = saveToPreferences.fetchPreferences(getActivity(),"case_details");

            // Compared with each first-aid item's "value" on Next. A missing key reads as 0.
            case_id = args.getInt("case_id");
            Log.d("form_detilas", String.valueOf(savedInstancePrefsAll));

            // Null if no "patient_details" were saved yet; the form is built all the same.
            patient_data = savedInstancePrefsAll.optJSONObject("patient_details");
            Log.d("patient data", String.valueOf(patient_data));

            case_detail_array = new JSONArray(args.getString("case_details"));
            Log.d("case_detail_array", String.valueOf(case_detail_array));


            form_data = new JSONObject(args.getString("form_data"));
            first_aid_list = form_data.getJSONArray("first_aid");
            generateFormUtils = new GenerateFormUtils(getActivity(), case_detail_array);
            // Appends the generated views to formLayout and records them in allViewInstance for
            // reading back on Next.
            generateFormUtils.genereteFormViewsShared(formLayout, allViewInstance,jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Reloaded each time the view comes back, so Next keeps what later steps saved.
            savedInstancePrefsAll = saveToPreferences.fetchPreferences(getActivity(),null);
            JSONObject jsonObject = new JSONObject(case_detail_array.getString(0));
            String caseName = jsonObject.getString("option_name");
            // Stored only in memory here. It reaches storage when Next persists the whole object.
            savedInstancePrefsAll.put("case_name",caseName);
            // Example: option_name "Burns" gives the title "Burns Entry".
            toolbar.setTitle(caseName+" Entry");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        next = toolbar.findViewById(R.id.toolbar_btn);

        next.setText("NEXT");

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only "case_details" is replaced. Data from later steps stays as it was
                    // reloaded in onActivityCreated.
                    savedInstancePrefsAll.put("case_details",generateFormUtils.getDataFromDynamicViews(formLayout,allViewInstance));
                    saveToPreferences.saveToPreferences(String.valueOf(savedInstancePrefsAll),getActivity());
                    Bundle bundle = new Bundle();

                    // Example: with case_id 3 and first_aid_list [{"value":1},{"value":3}],
                    // first_aid becomes [{"value":3}]. If an item lacks a numeric "value", getInt
                    // throws and no transaction is committed.
                    for (int i = 0; i < first_aid_list.length(); i++){
                        JSONObject jsonObject = first_aid_list.getJSONObject(i);

                        if (jsonObject.getInt("value") == case_id) {
                            first_aid.put(0,jsonObject);
                        }
                    }

                    bundle.putString("form_details", String.valueOf(savedInstancePrefsAll));
                    bundle.putString("first_aid_details", String.valueOf(first_aid));
                    bundle.putString("form_data", String.valueOf(form_data));
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                    Fragment frag = new FirstAidFragment();

                    frag.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_container, frag, "FIRST AID FRAGMENT");
                    fragmentTransaction.addToBackStack(null);
                    // The back stack entry lets Back return to this step, which then reuses its
                    // kept view.
                    fragmentTransaction.commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
