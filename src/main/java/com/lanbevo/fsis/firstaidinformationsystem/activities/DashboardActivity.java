/*
 * Routes every drawer and bottom-bar selection through one listener. Most choices swap the
 * fragment in fragment_container, while the profile, form and login entries start other
 * activities. Sign-in state comes from the preference store held in sharedPreferences, which
 * onCreate opens before any selection can arrive; a stored user id counts as signed in. Logging
 * out clears that store, so later profile taps lead to LoginActivity.
 */
package com.lanbevo.fsis.firstaidinformationsystem.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StaticInfo.VariableNames;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.FaqsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.FeedbackFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.NewsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.NotificationsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.PolicyFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.ReportsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.SettingsFragment;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.TermsOfServiceFragment;
import com.lanbevo.fsis.firstaidinformationsystem.utils.Message;
import com.lanbevo.fsis.firstaidinformationsystem.utils.NavItemsHideShow;

/**
 * The app's start: a drawer and a bottom bar over one fragment container, News first, or
 * Notifications when opened from a push notification.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept for onNavigationItemSelected, which closes it after every choice and passes it to
     * NavItemsHideShow on logout.
     */
    DrawerLayout drawer;
    /**
     * Opened once in onCreate and read on every profile tap and logout, so each tap sees the
     * values stored at that moment.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each screen titles the toolbar itself; the activity's own title would replace it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle draws the toolbar's drawer icon and, once it is registered as a drawer
        // listener, animates it as the drawer opens and closes; syncState matches the icon to the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        ((BottomNavigationView) findViewById(R.id.navigationView)).setOnNavigationItemSelectedListener(this);

        sharedPreferences = getSharedPreferences(VariableNames.SHARED_PREFERENCE_NAME, MODE_PRIVATE);
        // Only the presence of the user id is tested here; its value is not read.
        if (sharedPreferences.contains(VariableNames.USERID)) {
            NavItemsHideShow.navItemsShow(drawer, drawer);
        } else {
            NavItemsHideShow.navItemsHide(drawer, drawer);
        }
        // A launch carrying the notificationData extra starts on Notifications; any other launch,
        // including one with no extras, starts on News.
        showFragment(getIntent().hasExtra("notificationData") ? new NotificationsFragment() : new NewsFragment());
    }

    /**
     * replace removes whatever fragment the container held, so the container holds one screen
     * after each swap; commit schedules the swap rather than running it at once.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Both navigation views share this switch, so an id from either menu lands here; an id not
        // listed only closes the drawer.
        switch (item.getItemId()) {
            case R.id.nav_profile:
                if (sharedPreferences.contains(VariableNames.USERID)) {
                    // Each missing field reads as an empty string, so a partial profile still
                    // shows, with blank lines where values are absent; address and district share
                    // one line, joined by a comma.
                    Message.alertDialogSimple("Profile", sharedPreferences.getString(VariableNames.FULL_NAME, "")
                            + "\n" + sharedPreferences.getString(VariableNames.USERNAME, "")
                            + "\n" + sharedPreferences.getString(VariableNames.EMAIL, "")
                            + "\n" + sharedPreferences.getString(VariableNames.USER_MOBILE, "")
                            + "\n" + sharedPreferences.getString(VariableNames.USER_ADDRESS, "")
                            + ", " + sharedPreferences.getString(VariableNames.USER_DISTRICT_NAME, "")
                            + "\n" + sharedPreferences.getString(VariableNames.USER_FIRST_AIDER_TYPE_NAME, "")
                            + "\n" + sharedPreferences.getString(VariableNames.USER_FIRST_RESPONDER_TYPE_NAME, ""), this);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.navigation_news:
                showFragment(new NewsFragment());
                break;
            case R.id.navigation_notifications:
                showFragment(new NotificationsFragment());
                break;
            case R.id.view_incident:
                showFragment(new ReportsFragment());
                break;
            case R.id.submit_form:
                // The form opens as a separate activity, so the dashboard and its current fragment
                // stay beneath it.
                startActivity(new Intent(this, FormActivity.class));
                break;
            case R.id.navigation_faqs:
                showFragment(new FaqsFragment());
                break;
            case R.id.navigation_policies:
                showFragment(new PolicyFragment());
                break;
            case R.id.navigation_terms:
                showFragment(new TermsOfServiceFragment());
                break;
            case R.id.navigation_feedback:
                showFragment(new FeedbackFragment());
                break;
            case R.id.navigation_setting:
                showFragment(new SettingsFragment());
                break;
            case R.id.logout:
                // Clearing drops every key in this preference file, the session key included,
                // which BackgroundThread sends with later requests.
                sharedPreferences.edit().clear().apply();
                NavItemsHideShow.navItemsHide(drawer, drawer);
                // The container goes back to News, the same screen a fresh launch shows.
                showFragment(new NewsFragment());
                break;
        }
        // Runs for every item, bottom-bar ones included; returning true marks the item as selected
        // in whichever view sent it.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
