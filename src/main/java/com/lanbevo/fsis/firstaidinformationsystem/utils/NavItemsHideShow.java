/*
 * Switches the app's navigation between signed-out and signed-in layouts. navItemsHide hides the
 * bottom bar and the signed-in drawer entries and titles the profile entry Login; navItemsShow
 * reverses each of those changes. Both take the view that holds the drawer and the view that holds
 * the bottom bar separately. Each view must contain its id, since findViewById returns null when
 * an id is absent.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.lanbevo.fsis.firstaidinformationsystem.R;

public class NavItemsHideShow {

    View v;

    /**
     * Signed-out state: five drawer entries (logout, view incident, submit form, feedback,
     * setting) are hidden, while the profile entry stays visible under the title Login.
     */
    public static void navItemsHide(View navView, View activity) {
        NavigationView navigationView = navView.findViewById(R.id.nav_view);
        BottomNavigationView bottomNavigationView = activity.findViewById(R.id.navigationView);
        bottomNavigationView.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.nav_profile).setTitle("Login");
        navigationView.getMenu().findItem(R.id.logout).setVisible(false);
        navigationView.getMenu().findItem(R.id.view_incident).setVisible(false);
        navigationView.getMenu().findItem(R.id.submit_form).setVisible(false);
        navigationView.getMenu().findItem(R.id.navigation_feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.navigation_setting).setVisible(false);
    }

    /**
     * Signed-in state: shows the bottom bar and every entry that navItemsHide hides, and the
     * profile entry reads "Profile".
     */
    public static void navItemsShow(View navView, View activity){
        BottomNavigationView bottomNavigationView = activity.findViewById(R.id.navigationView);
        bottomNavigationView.setVisibility(View.VISIBLE);
        NavigationView navigationView = navView.findViewById(R.id.nav_view);
        navigationView.getMenu().findItem(R.id.nav_profile).setTitle("Profile");
        navigationView.getMenu().findItem(R.id.logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.view_incident).setVisible(true);
        navigationView.getMenu().findItem(R.id.submit_form).setVisible(true);
        navigationView.getMenu().findItem(R.id.navigation_feedback).setVisible(true);
        navigationView.getMenu().findItem(R.id.navigation_setting).setVisible(true);
    }
}
