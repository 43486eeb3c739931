/*
 * Builds the last step of the report form, for mode of transfer, and delivers the finished report
 * when Finish is tapped. The stored form object is loaded in onCreate and reloaded in onStart, and
 * saveToPreferences adds this step's answers to it on Finish and again on detach. Delivery depends
 * on network availability and the "edit_status", "online_status" and "db_id" values in the
 * "FSIS_FORM_DETAILS" preferences. It either posts to a remote service (saveOnline, updateReport)
 * or writes a row through DatabaseHandler (saveOffline). Successful paths end in exitActivity,
 * which closes the activity and opens DashboardActivity. Failed remote updates and blocked offline
 * edits leave the user here with Finish enabled again.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.SQLite_database.DatabaseHandler;
import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.objects.BaseReports;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;
import com.lanbevo.fsis.firstaidinformationsystem.utils.GenerateFormUtils;
import com.lanbevo.fsis.firstaidinformationsystem.utils.InternetConnection;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;
import com.lanbevo.fsis.firstaidinformationsystem.utils.SaveToSharePreferences;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModeOfTransferFragment extends Fragment {
    Toolbar toolbar;
    private Button next;
    LinearLayout formLayout;
    private ConstraintLayout constraintLayout;
    GenerateFormUtils generateFormUtils;
    List<View> allViewInstance = new ArrayList<>();
    SharedPreferences sharedPreferences;
    SharedPreferences infoPreferences;

    JSONObject form_data;
    /**
     * User id read from the "FSIS" preferences in onCreate and stored on each locally saved
     * report.
     */
    long sharedPreferences_userid;
    DatabaseHandler handler;
    JSONArray modeOfTransferArray;
    JSONObject savedInstancePrefsAll;
    JSONArray mode_of_transfer_array;
    SaveToSharePreferences saveToPreferences = new SaveToSharePreferences();
    String caseName;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences describe the report being finished: whether it is an edit, whether the
        // edited report goes to the remote update, and its id.
        infoPreferences = getActivity().getSharedPreferences("FSIS_FORM_DETAILS",Context.MODE_PRIVATE);
        editor = infoPreferences.edit();
        try {

            savedInstancePrefsAll = saveToPreferences.fetchPreferences(getActivity(),null);
            sharedPreferences = getActivity().getSharedPreferences("FSIS", Context.MODE_PRIVATE);
            // Requires "userid" to be stored as a decimal string; Long.parseLong throws
            // NumberFormatException on "" or other text.
            sharedPreferences_userid = Long.parseLong(sharedPreferences.getString("userid", ""));
            constraintLayout = getActivity().findViewById(R.id.mainActivityLayout);

            try {
                handler = new DatabaseHandler(getActivity()).Open();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Reloading here picks up whatever was persisted since onCreate, before the user can
            // tap Finish.
            savedInstancePrefsAll = saveToPreferences.fetchPreferences(getActivity(),null);
            Log.d("mode of t",String.valueOf(savedInstancePrefsAll));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_patient_form,container,false);
        formLayout = v.findViewById(R.id.customOptionLL);
        try {
            // The stored section for this step, handed to the form builder together with the field
            // definitions.
            JSONObject mode_of_transfer = saveToPreferences.fetchPreferences(getActivity(),"mode_of_transfer");
            // Writes back the object loaded in onCreate, which runs before onCreateView; without
            // that load this would store the text "null".
            saveToPreferences.saveToPreferences(String.valueOf(savedInstancePrefsAll),getActivity());
            Log.d("json_form_details",String.valueOf(mode_of_transfer));
            Bundle infoBundle = getArguments();
            form_data = new JSONObject(infoBundle.getString("form_data"));
            // This array comes from the "mode_of_transfer" entry that IncidentManagementFragment
            // copied out of form_data.
            mode_of_transfer_array = new JSONArray(infoBundle.getString("mode_of_transfer"));
            Log.d("modeOfTransferArray",String.valueOf(mode_of_transfer_array));
            generateFormUtils = new GenerateFormUtils(getActivity(),mode_of_transfer_array);
            generateFormUtils.genereteFormViewsShared(formLayout,allViewInstance,mode_of_transfer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Mode of Transfer");
        next = toolbar.findViewById(R.id.toolbar_btn);
        next.setText("Finish");

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start another save; only paths that keep
                // the user on this step enable it again.
                next.setEnabled(false);
                ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please wait..", "Checking Internet Connection...", true);

                // Runs before any branch so every delivery path, online or local, carries this
                // step's answers.
                saveToPreferences();

                // Example with network: edit_status 1 and online_status 1 calls updateReport.
                // Edit_status 1 and online_status 0 overwrites the local row. Edit_status 0 pings
                // first.
                if (new InternetConnection(getActivity()).isNetworkAvailable()) {
                    if (infoPreferences.getInt("edit_status", 0) == 1) {
                        if (infoPreferences.getInt("online_status", 0) == 1) {
                            updateReport();
                        } else {
                            saveOffline();
                        }
                    } else {

                        // Ping the server first; send online if reachable, otherwise keep the report offline
                        BackgroundThread backgroundThread = new BackgroundThread("https://reports-service.example/ping",null,"GET");
                        backgroundThread.setBackgroundListener(getActivity(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                saveOffline();
                            }

                            @Override
                            public void onResponse(Response response, String str) throws IOException {
                                if (response.isSuccessful()) {
                                    saveOnline();
                                } else {
                                    saveOffline();
                                }
                            }
                        });
                        backgroundThread.execute();
                    }
                } else {


                    // Without network only an edit with online_status 1 is refused. For example,
                    // edit_status 0 with online_status 1 still goes to saveOffline and adds a new
                    // row.
                    if (infoPreferences.getInt("online_status", 0) == 1 && infoPreferences.getInt("edit_status", 0) == 1) {
                        next.setEnabled(true);
                        Message.alertDialogSimple("Connection Problem", "No Internet Connection.", getActivity());
                    } else {
                        saveOffline();
                    }
                }
                progressDialog.dismiss();


            }
        });

    }



    public void saveToPreferences(){
        try {
            // Replaces any earlier "mode_of_transfer" answers with the values currently shown and
            // persists the whole object.
            savedInstancePrefsAll.put("mode_of_transfer",generateFormUtils.getDataFromDynamicViews(formLayout,allViewInstance));
            saveToPreferences.saveToPreferences(String.valueOf(savedInstancePrefsAll),getActivity());
            Bundle currentBundle = new Bundle();
            currentBundle.putString("form_details", String.valueOf(savedInstancePrefsAll));
            currentBundle.putString("form_data",String.valueOf(form_data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveOffline() {

        // Report data is set outside the try, so it is kept even if the fields below fail; a
        // JSONException there leaves the remaining setters unrun.
        BaseReports.Reports reports = new BaseReports.Reports();
        reports.setReportData(String.valueOf(savedInstancePrefsAll));
        try {
            reports.setUserId(sharedPreferences_userid);
            // "patient_details" is stored as JSON text, not a nested object, so it is parsed again
            // and its field "1" becomes the patient name.
            reports.setPatientName(new JSONObject(savedInstancePrefsAll.getString("patient_details")).getString("1"));
            reports.setCaseName(savedInstancePrefsAll.getString("case_name"));
            reports.setSyncStatus(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For an edit, the row whose id is db_id is overwritten, with 0 used when db_id was never
        // stored; otherwise a new row is inserted.
        if (infoPreferences.getInt("edit_status",0) == 1) {
            handler.updateReport(reports, infoPreferences.getLong("db_id", 0));
            Toast.makeText(getActivity(), "Updated Succesfuly.", Toast.LENGTH_SHORT).show();
        } else {
            handler.addReport(reports);
            Toast.makeText(getActivity(), "Saved for offline.", Toast.LENGTH_SHORT).show();
        }

        exitActivity();
    }

    /**
     * Posts the whole saved object as "data". On failure or an unsuccessful answer it falls back
     * to saveOffline so the report is kept.
     */
    public void saveOnline() {
        Map<String, String> map = new HashMap<>();
        map.put("data", String.valueOf(savedInstancePrefsAll));
        BackgroundThread backgroundThread = new BackgroundThread("https://reports-service.example/api/app_user/form_data/save",map,"POST");
        backgroundThread.setBackgroundListener(getActivity(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                saveOffline();
            }

            @Override
            public void onResponse(Response response, String str) throws IOException {
                if (response.isSuccessful()) {
                    Toast.makeText(getContext(), "Report Succefully Sent.", Toast.LENGTH_SHORT).show();
                    exitActivity();

                } else {
                    saveOffline();
                }
            }
        });
        backgroundThread.execute();
    }

    /**
     * Sends db_id as "id" with the full data. Failure or an unsuccessful answer has no offline
     * fallback. It re-enables Finish and shows an alert so the user can retry.
     */
    public void updateReport(){
        Map<String, String> map = new HashMap<>();
        // The stored long is sent as text, so a db_id of 42 is posted as "42", and a missing one
        // as "0".
        map.put("id",String.valueOf(infoPreferences.getLong("db_id", 0)));
        map.put("data", String.valueOf(savedInstancePrefsAll));
        BackgroundThread backgroundThread = new BackgroundThread("https://reports-service.example/api/app_user/form_data/update",map,"POST");
        backgroundThread.setBackgroundListener(getActivity(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                next.setEnabled(true);
                Message.alertDialogSimple("Connection Problem","No Internet Connection.",getActivity());
            }

            @Override
            public void onResponse(Response response, String str) throws IOException {
                if(response.isSuccessful()){
                    exitActivity();
                    Toast.makeText(getContext(), "Report Updated Succesfully.", Toast.LENGTH_SHORT).show();
                } else {
                    next.setEnabled(true);
                    Message.alertDialogSimple("Update Failed", "The server did not update the report.", getActivity());
                }
            }
        });
        backgroundThread.execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("detach", "detach");
        // Saving again on detach keeps this step's answers in storage when the page is left
        // without Finish, for example by Back.
        saveToPreferences();
    }


    public void exitActivity(){

        // finish() only schedules the close, so the activity is still available here to build the
        // Intent and start the dashboard.
        getActivity().finish();
        Intent intent = new Intent(getActivity(),DashboardActivity.class);
        startActivity(intent);
    }
}
