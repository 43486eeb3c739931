/*
 * Prepares the report form before showing it. The launch's edit flags and any saved report are
 * written to preferences first, then the current form layout is fetched and handed to
 * PatientFormFragment through its arguments. A fetched form also replaces the copy kept in the
 * form preference file. When the request fails or the server answers with an error status, that
 * kept copy is used instead, and with no kept copy a no-internet snackbar is the only result.
 */
package com.lanbevo.fsis.firstaidinformationsystem.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StaticInfo.VariableNames;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.PatientFormFragment;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;
import com.lanbevo.fsis.firstaidinformationsystem.utils.SaveToSharePreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the report form's steps, for a new report or, with "edit_status" = 1, for a saved one
 * whose JSON comes in "patient_details".
 */
public class FormActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // ModeOfTransferFragment decides from these whether Finish inserts, updates or sends.
        Intent intent = getIntent();
        // Final because the request's listener reads and writes this store after onCreate has
        // returned.
        final SharedPreferences formPreferences = getSharedPreferences(VariableNames.SHARED_PREFERENCE_FORM, MODE_PRIVATE);
        // Missing extras are stored as 0, which marks a new report; apply writes to disk in the
        // background but updates the in-memory values at once.
        formPreferences.edit()
                .putInt("edit_status", intent.getIntExtra("edit_status", 0))
                .putInt("online_status", intent.getIntExtra("online_status", 0))
                .putLong("db_id", intent.getLongExtra("db_id", 0))
                .apply();
        String details = intent.getStringExtra("patient_details");
        // With no patient_details extra, "{}" is passed, so the saved details are always a JSON
        // object, empty for a new report.
        new SaveToSharePreferences().saveToPreferences(details == null ? "{}" : details, this);

        // The last form that arrived is kept, so that reports can be filled without a network.
        BackgroundThread backgroundThread = new BackgroundThread("https://app-backend.example/api/app_user/publish/recent",
                null, "GET");
        backgroundThread.setBackgroundListener(this, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showForm(formPreferences.getString("kept_form", null));
            }

            @Override
            public void onResponse(Response response, String responseBody) throws IOException {
                if (!response.isSuccessful()) {
                    showForm(formPreferences.getString("kept_form", null));
                    return;
                }
                try {
                    // Only the data object is kept; for an answer of {"data":{...}} the inner
                    // {...} text is stored, and showForm parses it again.
                    String form = String.valueOf(new JSONObject(responseBody).getJSONObject("data"));
                    formPreferences.edit().putString("kept_form", form).apply();
                    showForm(form);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        backgroundThread.execute();
    }

    private void showForm(String form) {
        // null means neither this request nor an earlier visit supplied a form.
        if (form == null) {
            Message.snackBarShortNegative(findViewById(R.id.mainActivityLayout), getString(R.string.no_internet));
            return;
        }
        try {
            Bundle args = new Bundle();
            // The fragment gets the patient_victim_details array on its own, with the whole form
            // text beside it.
            args.putString("patient_form", String.valueOf(new JSONObject(form).getJSONArray("patient_victim_details")));
            args.putString("form_data", form);
            PatientFormFragment fragment = new PatientFormFragment();
            fragment.setArguments(args);
            // replace puts the first step in fragment_container in place of anything already
            // there.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
