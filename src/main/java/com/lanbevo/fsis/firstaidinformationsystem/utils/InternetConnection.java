/*
 * Checks network connectivity for a stored Context. isNetworkAvailable asks ConnectivityManager
 * for the active network. isOnline sends a GET request on a BackgroundThread and handles the reply
 * in a Callback, but only when that check reports a network.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class InternetConnection {

    Context mContext;

    public  InternetConnection(Context mContext){
        this.mContext = mContext;
    }


    public void isOnline() {

        // The callbacks write to a one-element array because an anonymous class can capture only
        // effectively final locals, not reassign them.
        final Boolean[] statusFlag = new Boolean[1];
        if (isNetworkAvailable()) {
            BackgroundThread backgroundThread = new BackgroundThread("https://firstaid-server.example/ping",
                    null, "GET");
            backgroundThread.setBackgroundListener(mContext, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    statusFlag[0] = false;
                }

                @Override
                public void onResponse(Response response, String resBody) throws IOException {
                    // Only a successful status sets the flag to true; a non-success reply leaves
                    // it unset, while a transport failure sets it to false.
                    if(response.isSuccessful()){
                        Log.d("success", "success");
                        statusFlag[0] = true;
                    }
                }
            });
            backgroundThread.execute();
        }
        return;
    }


    public Boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting counts as
        // available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
