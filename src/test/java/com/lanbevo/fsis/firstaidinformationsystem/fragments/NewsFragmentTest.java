/*
 * Tests the news list on the dashboard and the flow from a list row to the article and then to the
 * in-app browser, using the StandIn server's three articles. One intent is handed along at each
 * hop: a row click starts NewsShowActivity with the article id, and a link tapped in the article's
 * WebView starts BrowserActivity with that link. Failure cases stop the server or make it answer
 * with status 500, and the news screen must then offer its retry layout.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.activities.BrowserActivity;
import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;
import com.lanbevo.fsis.firstaidinformationsystem.activities.NewsShowActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Makes sure a server with normal answers is up before each test; start does nothing if one is
     * already running.
     */
    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
    }

    /**
     * Stops and restarts the server so that the 500 answers from serverErrorShowsRetry do not
     * reach later tests.
     */
    @After
    public void leaveStandInUp() throws Exception {
        StandIn.stop();
        StandIn.start();
    }

    @Test
    public void articleOpensFromTheListAndItsLinkOpensTheBrowser() throws Exception {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        final RecyclerView list = dashboard.findViewById(R.id.recycler_view);
        // Waits for exactly three rows, the number of articles the StandIn server returns.
        StandIn.waitUntil(() -> list.getChildCount() == 3);
        String rows = StandIn.texts(list);
        assertTrue(rows, rows.contains("First aid training in March") && rows.contains("Volunteers honoured"));

        // The second row, at position 1, belongs to the article with id 2, so the started intent
        // must carry 2 in its "id" extra.
        list.getChildAt(1).performClick();
        Intent article = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(2, article.getIntExtra("id", 0));

        final NewsShowActivity show = Robolectric.buildActivity(NewsShowActivity.class, article).setup().get();
        // The article is fetched after the activity starts, so the test waits for its title before
        // reading the WebView body.
        StandIn.waitUntil(() -> StandIn.texts(show.findViewById(R.id.news_title)).contains("New first aid kits"));
        final WebView text = show.findViewById(R.id.news_text);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Two new kits go to every district office."));

        // A request built by hand stands for the user tapping a link in the main frame of the
        // article's text.
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://service.example/kits"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        // Returning true means the article's WebView does not load the link itself; instead, an
        // activity must have been started for it.
        assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, tap));
        Intent link = shadowOf(show).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, link).setup().get();
        // The browser loads the URL it was given and shows that same URL as its toolbar title.
        assertEquals("https://service.example/kits", shadowOf((WebView) browser.findViewById(R.id.browser)).getLastLoadedUrl());
        assertEquals("https://service.example/kits", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void failedLoadShowsRetryThatLoadsOnceTheServerIsBack() throws Exception {
        StandIn.stop();
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        final View noInternet = dashboard.findViewById(R.id.layout_no_internet);
        StandIn.waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);

        // Only the server is restored here; the list must be loaded again through the try_again
        // button, not by itself.
        StandIn.start();
        dashboard.findViewById(R.id.try_again).performClick();
        StandIn.waitUntil(() -> {
            // The RecyclerView is looked up again on each check instead of being captured once
            // before the retry.
            RecyclerView list = dashboard.findViewById(R.id.recycler_view);
            return list.getChildCount() == 3;
        });
    }

    @Test
    public void serverErrorShowsRetry() throws Exception {
        StandIn.stop();
        StandIn.start("500");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        final View noInternet = dashboard.findViewById(R.id.layout_no_internet);
        StandIn.waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);
        // The loading view must be hidden once the retry layout is shown.
        assertEquals(View.GONE, dashboard.findViewById(R.id.loading).getVisibility());
    }
}
