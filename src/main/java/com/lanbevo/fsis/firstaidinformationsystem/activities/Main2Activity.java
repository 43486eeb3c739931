/*
 * Loads a first-aid form definition from the backend and shows it as two pages, a patient form and
 * an incident detail form, in a pager that cannot be swiped. onCreate sends a GET request and
 * shows a progress dialog while it waits. A successful answer is parsed into form_object, which
 * setupViewPager splits into argument bundles for the two fragments. Fragments move between the
 * pages through setViewPager, which only works once the pager has been built in the response
 * callback.
 */
package com.lanbevo.fsis.firstaidinformationsystem.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.adapters.SectionPagerAdapter;
import com.lanbevo.fsis.firstaidinformationsystem.application.LockableViewPager;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.IncidentDetailFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.PatientFormFragment;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity {


    private SectionPagerAdapter mSectionPagerAdapter;
    private LockableViewPager lockableViewPager;
    /**
     * form_data holds the whole parsed response and form_object its "data" object. Both are set in
     * the response callback before setupViewPager reads them.
     */
    JSONObject form_data,form_object;
    JSONArray customOptnList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Patient Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        BackgroundThread backgroundThread = new BackgroundThread("https://app-backend.example/api/app_user/publish/recent",
                null, "GET");
        backgroundThread.setBackgroundListener(Main2Activity.this, new Callback() {

            // The dialog is shown as soon as this callback object is built, which is before
            // execute is called. Both the success path and onFailure dismiss it.
            ProgressDialog dialog = ProgressDialog.show(Main2Activity.this, "LOADING FORM", getString(R.string.loading_form), true);
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismiss();
                // On failure, an unsuccessful answer or one without the form, the pager is never
                // built, so the screen stays without pages.
                Message.snackBarShortNegative(getWindow().getDecorView(), getString(R.string.no_internet));
            }

            @Override
            public void onResponse(Response response, String responseBody) throws IOException {
                Log.i("res", "response came");
                if (response.isSuccessful()) {
                    try {
                        Log.i("response here ", responseBody);
                        // The body must be a JSON object with a "data" object, such as
                        // {"data":{"patient_victim_details":[...],"case_details":[...]}}. If
                        // "data" is missing or is not an object, getJSONObject throws.
                        form_data = new JSONObject(responseBody);
                        form_object = form_data.getJSONObject("data");
                        Log.i("form_boj", String.valueOf(form_object));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // onFailure ignores both arguments, so nulls are enough here. The return
                        // keeps the pager from being built with a null form_object.
                        onFailure(null, null);
                        return;
                    }
                    mSectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
                    lockableViewPager = findViewById(R.id.container);
                    // With swiping off, setViewPager is the only code here that changes pages.
                    lockableViewPager.setSwipeable(false);
                    setupViewPager(lockableViewPager);
                    dialog.dismiss();
                    Message.snackBarShortPositive(getWindow().getDecorView(),"Saved for offline.");
                } else {
                    onFailure(null, null);
                }

            }
        });
        backgroundThread.execute();
    }

    /**
     * Each bundle gets its own array as a JSON string, plus the whole form under "form_data". If
     * "patient_victim_details" is missing, the first putString throws, so that bundle is left
     * without "form_data" as well. The "case_details" bundle is unaffected.
     */
    private void setupViewPager(LockableViewPager lockableViewPager) {
    Bundle patient_form=new Bundle();
        try {
            patient_form.putString("patient_form", String.valueOf(form_object.getJSONArray("patient_victim_details")));
            patient_form.putString("form_data", String.valueOf(form_object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle case_details=new Bundle();
        try {
            case_details.putString("case_details", String.valueOf(form_object.getJSONArray("case_details")));
            case_details.putString("form_data", String.valueOf(form_object));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        PatientFormFragment patientFormFragment= new PatientFormFragment();
    patientFormFragment.setArguments(patient_form);
        // The patient form is added first and becomes position 0. Incident detail becomes position
        // 1.
        adapter.addFragmentList(patientFormFragment, "Patient Form");
        IncidentDetailFragment incidentDetail = new IncidentDetailFragment();
        incidentDetail.setArguments(case_details);
        adapter.addFragmentList(incidentDetail, "Incident Detail");
        lockableViewPager.setAdapter(adapter);
    }

    /**
     * pos is an index in the order the pages were added: 0 is the patient form and 1 is incident
     * detail.
     */
    public void setViewPager(int pos) {
        lockableViewPager.setCurrentItem(pos);
    }
}
