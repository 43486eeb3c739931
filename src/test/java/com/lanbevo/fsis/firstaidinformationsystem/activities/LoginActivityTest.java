/*
 * Tests sign-in, profile and logout end to end against the StandIn server, through the app's real
 * screens. The shared state is the SHARED_PREFERENCE_NAME preferences, where sign-in writes the
 * user's fields and session key and logout removes them. The first test relies on the order:
 * signed-out profile entry, sign-in, dashboard from the sign-in's intent, profile dialog, then
 * logout on the same dashboard.
 */
package com.lanbevo.fsis.firstaidinformationsystem.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.StaticInfo.VariableNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The preferences where the app keeps the signed-in user; each test reads it to see what was
     * stored or cleared.
     */
    private SharedPreferences user;

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
        // Read from the current test's application, which Robolectric creates afresh for each
        // test, so every test starts with no user stored.
        user = RuntimeEnvironment.getApplication().getSharedPreferences(VariableNames.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void signInStoresTheUserThenProfileShowsItAndLogoutClearsIt() throws Exception {
        DashboardActivity signedOut = Robolectric.setupActivity(DashboardActivity.class);
        ((NavigationView) signedOut.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        // While signed out, the profile entry leads to the sign-in screen instead of showing a
        // profile.
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        StandIn.signIn("aider123");
        assertEquals("7", user.getString(VariableNames.USERID, null));
        assertEquals("Sita Sharma", user.getString(VariableNames.FULL_NAME, null));
        assertEquals("Lalitpur", user.getString(VariableNames.USER_DISTRICT_NAME, null));
        assertEquals("Advanced first aider", user.getString(VariableNames.USER_FIRST_AIDER_TYPE_NAME, null));
        // Only the length is checked, since the session key's value comes from the server.
        assertEquals(32, user.getString(VariableNames.SESSION_KEY, "").length());

        // The dashboard that sign-in started is popped from the application's record of started
        // activities, then set up from that same intent.
        Intent dashboardIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent).setup().get();
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.submit_form).isVisible() && drawer.findItem(R.id.logout).isVisible());

        // Once signed in, the profile entry opens a dialog; the looper is idled so that dialog
        // exists before its text is read.
        drawer.performIdentifierAction(R.id.nav_profile, 0);
        shadowOf(getMainLooper()).idle();
        String profile = StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(profile, profile.contains("Sita Sharma") && profile.contains("sita@firstaid.example"));
        ShadowDialog.getLatestDialog().dismiss();

        // Logout must act on the dashboard that is already open: the stored user and key are
        // removed and the account entries and navigationView are hidden without rebuilding it.
        drawer.performIdentifierAction(R.id.logout, 0);
        assertFalse(user.contains(VariableNames.USERID) || user.contains(VariableNames.SESSION_KEY));
        assertFalse(drawer.findItem(R.id.submit_form).isVisible() || drawer.findItem(R.id.logout).isVisible());
        assertEquals(View.GONE, dashboard.findViewById(R.id.navigationView).getVisibility());
    }

    @Test
    public void refusedOrEmptyCredentialsStoreNothing() throws Exception {
        // StandIn.signIn returns once the screen shows the "Wrong" message, so the refusal has
        // been handled before the preferences are checked.
        StandIn.signIn("wrong");
        assertTrue(user.getAll().isEmpty());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Nothing is typed into either field, so the click must be refused on the device, with the
        // message shown and the screen left open.
        login.findViewById(R.id.login_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(StandIn.texts(login.getWindow().getDecorView()).contains("Please fill in all the fields."));
        assertFalse(login.isFinishing());
    }
}
