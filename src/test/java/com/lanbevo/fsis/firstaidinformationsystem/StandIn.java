package com.lanbevo.fsis.firstaidinformationsystem;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.fsis.firstaidinformationsystem.StaticInfo.VariableNames;
import com.lanbevo.fsis.firstaidinformationsystem.activities.LoginActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;

/**
 * Brings the stand-in server in stubs/ up and down for the tests, and waits on the app's main
 * looper for what the server's answers change. The server's pid is kept in a system property,
 * since each Robolectric sandbox loads this class afresh.
 */
public final class StandIn {

    private static final String PID = "standin.pid";

    private StandIn() {
    }

    public static void start() throws Exception {
        start(null);
    }

    /** Starts the stand-in so that it answers every request with the given status and no data. */
    public static void start(String failStatus) throws Exception {
        if (System.getProperty(PID) != null) {
            return;
        }
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/server.js").redirectErrorStream(true);
        if (failStatus != null) {
            builder.environment().put("FAIL_STATUS", failStatus);
        }
        Process process = builder.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("the stand-in did not start");
        }
        System.setProperty(PID, String.valueOf(process.pid()));
    }

    public static void stop() throws Exception {
        String pid = System.getProperty(PID);
        if (pid != null) {
            ProcessHandle handle = ProcessHandle.of(Long.parseLong(pid)).get();
            handle.destroy();
            handle.onExit().get(10, TimeUnit.SECONDS);
            System.clearProperty(PID);
        }
    }

    /** Signs the data file's user in through the sign-in screen. */
    public static void signIn(String password) throws Exception {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("sita");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> login.isFinishing() || texts(login.getWindow().getDecorView()).contains("Wrong"));
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The stand-in's answer to a GET, or to a POST of the form body, made with the signed-in user's session key. */
    public static String call(Context context, String url, RequestBody post) throws Exception {
        String key = context.getSharedPreferences(VariableNames.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(VariableNames.SESSION_KEY, "");
        Request.Builder request = new Request.Builder().url(url).header("Authorization", "Bearer " + key);
        if (post != null) {
            request.post(post);
        }
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    /** The texts of every TextView under the view, in layout order. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
