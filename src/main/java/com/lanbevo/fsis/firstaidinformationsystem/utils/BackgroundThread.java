/*
 * Wraps one Connection.fetchJson call. The constructor fixes the request and setBackgroundListener
 * supplies the context and listener; execute must come last because it reads the session key
 * through that context. OkHttp's callbacks arrive on a worker thread, so both are reposted to the
 * main looper, with the body read into a string on the worker first.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanbevo.fsis.firstaidinformationsystem.StaticInfo.VariableNames;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Sends one request through Connection with the stored session key and hands the outcome to the
 * listener on the main thread, since every listener touches views.
 */
public class BackgroundThread {

    private final String url;
    /**
     * Passed to Connection unchanged; the shown GET callers give null.
     */
    private final Map<String, String> params;
    private final String method;
    private Context context;
    private Callback callback;

    public BackgroundThread(String url, Map<String, String> params, String method) {
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public void setBackgroundListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute() {
        // An empty string is sent when no session key is stored, for example after logout clears
        // the preferences.
        String authToken = context.getSharedPreferences(VariableNames.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(VariableNames.SESSION_KEY, "");
        final Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            Connection.fetchJson(url, params, method, new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Read here, off the main thread, because reading the body can block; string()
                    // consumes it, so listeners get this text rather than reading the response
                    // again.
                    final String body = response.body().string();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onResponse(response, body);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, authToken);
        } catch (IOException e) {
            // Reached when fetchJson throws before the call starts; unlike the other paths, the
            // listener runs on the calling thread and gets a null call.
            callback.onFailure(null, e);
        }
    }
}
