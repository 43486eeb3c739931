/*
 * Checks the dashboard's navigation drawer in Robolectric, with the StandIn server answering. The
 * signed-in state comes only from whether VariableNames.USERID is stored in the
 * SHARED_PREFERENCE_NAME preferences when the activity is set up. It is checked through the
 * drawer's account entries, the profile entry's title and the visibility of navigationView. A
 * final test drives each drawer entry and reads which fragment ends up in fragment_container.
 */
package com.lanbevo.fsis.firstaidinformationsystem.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.StaticInfo.VariableNames;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.FaqsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.FeedbackFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.NewsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.NotificationsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.PolicyFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.SettingsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.TermsOfServiceFragment;
import com.lanbevo.fsis.firstaidinformationsystem.utils.NavItemsHideShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Drawer entries that must all be hidden while signed out and all be visible while signed in;
     * both start tests loop over this same list.
     */
    private static final int[] ACCOUNT_ENTRIES = {R.id.logout, R.id.view_incident, R.id.submit_form,
            R.id.navigation_feedback, R.id.navigation_setting};

    @Before
    public void startStandIn() throws Exception {
        // StandIn.start returns at once when a server is already up, so calling it before every
        // test starts at most one server.
        StandIn.start();
    }

    private static Menu drawer(DashboardActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private static Object shown(DashboardActivity activity) {
        // Idles the main looper first so that any pending fragment transaction has run before the
        // container is read.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void signedOutStartShowsNewsWithoutAccountEntries() {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);

        assertTrue(shown(activity) instanceof NewsFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.navigationView).getVisibility());
        assertEquals("Login", drawer(activity).findItem(R.id.nav_profile).getTitle());
        for (int id : ACCOUNT_ENTRIES) {
            assertFalse(drawer(activity).findItem(id).isVisible());
        }
    }

    @Test
    public void signedInStartShowsAccountEntries() {
        // commit() writes synchronously, so the user id is already stored when setupActivity runs
        // the dashboard's creation.
        RuntimeEnvironment.getApplication().getSharedPreferences(VariableNames.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().putString(VariableNames.USERID, "7").commit();
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigationView).getVisibility());
        assertEquals("Profile", drawer(activity).findItem(R.id.nav_profile).getTitle());
        for (int id : ACCOUNT_ENTRIES) {
            assertTrue(drawer(activity).findItem(id).isVisible());
        }
    }

    @Test
    public void signingInAgainShowsTheEntriesThatSigningOutHid() {
        // The preferences are empty here, so the dashboard starts signed out, with the account
        // entries hidden as the first test shows.
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        View drawer = activity.findViewById(R.id.drawer_layout);
        // navItemsShow is passed the drawer layout as both of its views, since it covers the
        // drawer menu and navigationView.
        NavItemsHideShow.navItemsShow(drawer, drawer);
        for (int id : ACCOUNT_ENTRIES) {
            assertTrue(drawer(activity).findItem(id).isVisible());
        }
    }

    @Test
    public void drawerEntriesPutTheirScreenInTheContainer() {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        // entries and screens are parallel arrays: entries[i] must place an instance of screens[i]
        // in the container. News comes last, so the dashboard ends on its start screen.
        int[] entries = {R.id.navigation_faqs, R.id.navigation_policies, R.id.navigation_terms,
                R.id.navigation_feedback, R.id.navigation_setting, R.id.navigation_notifications, R.id.navigation_news};
        Class<?>[] screens = {FaqsFragment.class, PolicyFragment.class, TermsOfServiceFragment.class,
                FeedbackFragment.class, SettingsFragment.class, NotificationsFragment.class, NewsFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // No user is stored, so feedback and settings are hidden entries at this point;
            // performIdentifierAction still runs their actions.
            drawer(activity).performIdentifierAction(entries[i], 0);
            assertEquals(screens[i], shown(activity).getClass());
        }

        // Unlike the other entries, submit_form opens FormActivity rather than a fragment, so it
        // is checked through the started intent.
        drawer(activity).performIdentifierAction(R.id.submit_form, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), started.getComponent().getClassName());
    }
}
