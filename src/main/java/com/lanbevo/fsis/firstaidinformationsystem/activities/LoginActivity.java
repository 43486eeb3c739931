/*
 * Collects a username and password, posts them through BackgroundThread and, on a successful
 * answer, copies the parsed user into the app's main preference file before restarting on
 * DashboardActivity. Server rejections show the answer's message field, while network failures and
 * unparseable answers both show the no-internet text. Other screens test the stored user id to
 * decide that a user is signed in, and BackgroundThread sends the stored session key with later
 * requests.
 */
package com.lanbevo.fsis.firstaidinformationsystem.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StaticInfo.VariableNames;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.json.JsonParser;
import com.lanbevo.fsis.firstaidinformationsystem.objects.UserInfo;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user in, stores the user's details and session key, and opens a new dashboard.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Read only in login, at the moment the button is tapped.
     */
    EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        final View root = findViewById(R.id.login_layout);
        // Only empty fields are rejected; a field holding only spaces passes and is sent as typed.
        if (username.getText().toString().equals("") || password.getText().toString().equals("")) {
            Message.snackBarShortNegative(root, getString(R.string.fill_all_fields));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", username.getText().toString());
        params.put("password", password.getText().toString());
        // BackgroundThread delivers both callbacks on the main thread, so they can show snackbars
        // and start activities directly.
        BackgroundThread backgroundThread = new BackgroundThread("https://backend.example/api/app_user/login", params, "POST");
        backgroundThread.setBackgroundListener(this, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message.snackBarShortNegative(root, getString(R.string.no_internet));
            }

            @Override
            public void onResponse(Response response, String body) throws IOException {
                try {
                    // The body is parsed before the status check because error answers also carry
                    // a message field; a body that is not JSON goes to the catch below, even for
                    // an error status.
                    JSONObject answer = new JSONObject(body);
                    if (!response.isSuccessful()) {
                        Message.snackBarShortNegative(root, answer.getString("message"));
                        return;
                    }
                    // The same body is read twice: JsonParser builds the user from it, while the
                    // session key is read from the top-level object parsed above.
                    UserInfo userInfo = JsonParser.parseUserInfo(body);
                    // One editor and one apply write all sixteen keys together; phone, gender and
                    // birth date are stored here although the dashboard's profile dialog does not
                    // show them.
                    getSharedPreferences(VariableNames.SHARED_PREFERENCE_NAME, MODE_PRIVATE).edit()
                            .putString(VariableNames.USERID, userInfo.getId())
                            .putString(VariableNames.USERNAME, userInfo.getUsername())
                            .putString(VariableNames.FULL_NAME, userInfo.getName())
                            .putString(VariableNames.EMAIL, userInfo.getEmail())
                            .putString(VariableNames.USER_MOBILE, userInfo.getMobileNo())
                            .putString(VariableNames.USER_PHONE, userInfo.getPhone())
                            .putString(VariableNames.USER_GENDER, userInfo.getGender())
                            .putString(VariableNames.USER_DOB, userInfo.getDob())
                            .putString(VariableNames.USER_ADDRESS, userInfo.getAddress())
                            .putString(VariableNames.USER_DISTRICT_ID, userInfo.getDistrictId())
                            .putString(VariableNames.USER_DISTRICT_NAME, userInfo.getDistrictName())
                            .putString(VariableNames.USER_FIRST_AIDER_TYPE, userInfo.getFirstAiderId())
                            .putString(VariableNames.USER_FIRST_AIDER_TYPE_NAME, userInfo.getFirstAider())
                            .putString(VariableNames.USER_FIRST_RESPONDER_TYPE, userInfo.getFirstResponderId())
                            .putString(VariableNames.USER_FIRST_RESPONDER_TYPE_NAME, userInfo.getFirstResponder())
                            .putString(VariableNames.SESSION_KEY, answer.getString("session_key"))
                            .apply();
                    // The flags clear the whole task, so the dashboard that opened login is
                    // replaced by a new one whose onCreate finds the stored user id.
                    finish();
                    startActivity(new Intent(LoginActivity.this, DashboardActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } catch (JSONException e) {
                    // Also reached when session_key is missing from the answer, since getString
                    // throws for an absent key.
                    Message.snackBarShortNegative(root, getString(R.string.no_internet));
                }
            }
        });
        backgroundThread.execute();
    }
}
