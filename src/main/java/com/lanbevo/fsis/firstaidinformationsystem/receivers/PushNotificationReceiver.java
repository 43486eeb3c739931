/*
 * Turns an incoming broadcast into a dashboard launch, passing its "data" extra on as
 * "notificationData".
 */
package com.lanbevo.fsis.firstaidinformationsystem.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;

/**
 * Handles Push notification by opening the dashboard with its data
 */
public class PushNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null when the intent has no extras, and this line then throws
        // NullPointerException; a missing "data" key just yields null.
        String notificationData = intent.getExtras().getString("data");

        Intent startActivity = new Intent(context, DashboardActivity.class);
        startActivity.putExtra("notificationData", notificationData);
        // A receiver's context is not an Activity, and starting an activity from such a context
        // needs a new task.
        startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(startActivity);
    }
}
