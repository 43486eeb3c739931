/*
 * Follows a push notification from broadcast to screen: a broadcast carrying a message is sent to
 * the app, which must start the dashboard with that message, and the dashboard opened from that
 * intent must show the notifications fragment with its entries. The main looper is idled after
 * each step because the receiver and the fragment transaction run only when it drains.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    @Test
    public void pushBroadcastOpensTheDashboardOnNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers, and the message travels
        // under the "data" extra.
        app.sendBroadcast(new Intent("com.lanbevo.fsis.firstaidinformationsystem.PUSH_NOTIFICATION")
                .setPackage(app.getPackageName()).putExtra("data", "A new course is open"));
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        // The receiver passes the message on under a different key, "notificationData", not
        // "data".
        assertEquals("A new course is open", started.getStringExtra("notificationData"));

        // Building the dashboard from the captured intent means it sees the notification extra,
        // the case that should put the notifications fragment in the container.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, started).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotificationsFragment);
        // StandIn.texts gathers the container's visible text, and the assertion message shows it
        // when one of the three expected entries is missing.
        String rows = StandIn.texts(dashboard.findViewById(R.id.fragment_container));
        assertTrue(rows, rows.contains("History of Advanced First Aid Training")
                && rows.contains("NADEM Special AWARD 2017") && rows.contains("Karuna Shechen and NADEM Center"));
    }
}
