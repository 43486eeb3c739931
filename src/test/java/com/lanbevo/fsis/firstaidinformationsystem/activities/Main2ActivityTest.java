/*
 * Tests how Main2Activity loads the form from the StandIn server and builds its pages. Each test
 * sets the server state it needs: running normally, stopped, or answering every request with one
 * fixed status and no data. The activity either shows the form's fields in its container ViewPager
 * or reports "No internet connection." and leaves the pager without an adapter.
 */
package com.lanbevo.fsis.firstaidinformationsystem.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.fragments.FirstAidFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /**
     * Restarts the server with normal answers after each test, so a stopped or failing server
     * never carries into the next test or test class.
     */
    @After
    public void leaveStandInUp() throws Exception {
        StandIn.stop();
        StandIn.start();
    }

    @Test
    public void firstPageShowsThePublishedPatientFieldsAndNextMovesOn() throws Exception {
        StandIn.start();
        final Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        // The fields only appear after the server's answer, so the test waits for one of them
        // before reading the rest of the page.
        StandIn.waitUntil(() -> StandIn.texts(activity.findViewById(R.id.container)).contains("Patient name"));
        String page = StandIn.texts(activity.findViewById(R.id.container));
        assertTrue(page, page.contains("Gender") && page.contains("Case"));

        // The toolbar button moves on to the next step, which takes over fragment_container once
        // the looper is idled.
        activity.findViewById(R.id.toolbar_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FirstAidFragment);
    }

    @Test
    public void withoutTheServerItSaysSoAndHasNoPages() throws Exception {
        StandIn.stop();
        final Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        StandIn.waitUntil(() -> StandIn.texts(activity.getWindow().getDecorView()).contains("No internet connection."));
        assertNull(((ViewPager) activity.findViewById(R.id.container)).getAdapter());
    }

    /**
     * Status 500 is a server error. Status 200 with no data is a success status carrying no form,
     * and it must be treated as a failure too.
     */
    @Test
    public void aServerErrorOrAnAnswerWithoutTheFormSaysSoAndHasNoPages() throws Exception {
        for (String status : new String[]{"500", "200"}) {
            StandIn.stop();
            // A restart is needed because start does nothing while a server is already up, and
            // FAIL_STATUS is only read when the process starts.
            StandIn.start(status);
            final Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
            StandIn.waitUntil(() -> StandIn.texts(activity.getWindow().getDecorView()).contains("No internet connection."));
            assertNull(((ViewPager) activity.findViewById(R.id.container)).getAdapter());
            // A dialog must have been shown during the load, and it must be closed once the
            // failure is reported.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
