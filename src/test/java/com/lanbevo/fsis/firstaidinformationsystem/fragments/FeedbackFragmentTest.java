/*
 * Tests the feedback screen, placed into a fresh dashboard before each test. A report needs both a
 * feedback type and a description. A complete report goes to the StandIn server, and its answer
 * sends the dashboard back to NewsFragment with a message naming the chosen type. The
 * ActivityController is kept so the last test can move the dashboard into the background while the
 * answer is still pending.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;
import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    /**
     * Held so that a test can drive the dashboard's lifecycle after setup, beyond just reading the
     * activity.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;

    @Before
    public void openFeedback() throws Exception {
        StandIn.start();
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        // commitNow runs the transaction at once, so the feedback views can be found as soon as
        // the setup returns.
        dashboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new FeedbackFragment()).commitNow();
    }

    /**
     * Does not idle the looper; callers idle it themselves or poll through StandIn.waitUntil.
     */
    private Object shown() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void incompleteFeedbackIsNotSent() {
        // A type is chosen but no description is given, so the report must stay on this screen.
        dashboard.findViewById(R.id.feedback_issue).performClick();
        dashboard.findViewById(R.id.submit_feedback).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown() instanceof FeedbackFragment);
        assertTrue(StandIn.texts(dashboard.getWindow().getDecorView()).contains("Please fill in all the fields."));

        ((RadioGroup) dashboard.findViewById(R.id.feedback_radio_group)).clearCheck();
        ((EditText) dashboard.findViewById(R.id.feedback_description)).setText("The map does not load");
        // Now only the description is filled and no type is chosen; this must be refused as well.
        dashboard.findViewById(R.id.submit_feedback).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown() instanceof FeedbackFragment);
    }

    @Test
    public void filledFeedbackReachesTheServerWithItsTypeAndReturnsToNews() throws Exception {
        // Chooses the suggestion type, which the success message at the end must reflect.
        dashboard.findViewById(R.id.feedback_suggestion).performClick();
        ((EditText) dashboard.findViewById(R.id.feedback_description)).setText("Add a burns checklist");
        ((EditText) dashboard.findViewById(R.id.phone_email)).setText("sita@firstaid.example");
        dashboard.findViewById(R.id.submit_feedback).performClick();

        StandIn.waitUntil(() -> shown() instanceof NewsFragment);
        assertTrue(StandIn.texts(dashboard.getWindow().getDecorView()).contains("your suggestion has been received"));
    }

    @Test
    public void feedbackAnsweredWhileTheAppIsInTheBackgroundStillReturnsToNews() throws Exception {
        dashboard.findViewById(R.id.feedback_issue).performClick();
        ((EditText) dashboard.findViewById(R.id.feedback_description)).setText("The map does not load");
        dashboard.findViewById(R.id.submit_feedback).performClick();
        // Pauses the dashboard, saves its state and stops it before the server's answer is
        // handled, as happens when the user leaves the app.
        controller.pause().saveInstanceState(new Bundle()).stop();

        // The switch to news must still happen once the answer arrives, even though the
        // dashboard's state has already been saved.
        StandIn.waitUntil(() -> shown() instanceof NewsFragment);
    }
}
