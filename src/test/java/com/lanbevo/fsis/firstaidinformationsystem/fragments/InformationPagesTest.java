/*
 * Opens each of the three pages in a fresh dashboard and checks what it shows. With the StandIn
 * server up, the page hides its loading view and hands the server's HTML to its WebView. With the
 * server down, it shows its noInternetMessage view instead.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FAQs, policies and terms of service: the three pages of server text. */
@RunWith(RobolectricTestRunner.class)
public class InformationPagesTest {

    /**
     * The index order matters: texts[i] in the first test is the text expected on PAGES[i].
     */
    private static final Fragment[] PAGES = {new FaqsFragment(), new PolicyFragment(), new TermsOfServiceFragment()};

    private static View open(Fragment page) {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        // commitNow puts the page in place at once, so getView can be read straight after the
        // transaction.
        dashboard.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commitNow();
        return page.getView();
    }

    @After
    public void leaveStandInUp() throws Exception {
        // Restarts the server after the test that stopped it; when a server is already up this
        // does nothing.
        StandIn.start();
    }

    @Test
    public void eachPageShowsItsOwnTextFromTheServer() throws Exception {
        StandIn.start();
        String[] texts = {"Who can send a report?", "Privacy policy", "The app is for trained first aiders"};
        for (int i = 0; i < PAGES.length; i++) {
            final View page = open(PAGES[i]);
            final View loading = page.findViewById(R.id.loading);
            StandIn.waitUntil(() -> loading.getVisibility() == View.GONE);
            // The WebView with the id faqs is used by all three pages. The HTML is read from the
            // last loadDataWithBaseURL call, after loading has been hidden.
            String html = shadowOf((WebView) page.findViewById(R.id.faqs)).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains(texts[i]));
            assertEquals(View.GONE, page.findViewById(R.id.noInternetMessage).getVisibility());
        }
    }

    @Test
    public void eachPageSaysSoWhenTheServerCannotBeReached() throws Exception {
        StandIn.stop();
        // New fragment instances are made here rather than reusing the ones in PAGES.
        for (Fragment fragment : new Fragment[]{new FaqsFragment(), new PolicyFragment(), new TermsOfServiceFragment()}) {
            final View page = open(fragment);
            StandIn.waitUntil(() -> page.findViewById(R.id.noInternetMessage).getVisibility() == View.VISIBLE);
        }
    }
}
