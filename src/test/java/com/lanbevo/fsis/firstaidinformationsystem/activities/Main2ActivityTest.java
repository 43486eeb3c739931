package com.lanbevo.fsis.firstaidinformationsystem.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @After
    public void leaveStandInUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void firstPageShowsThePublishedPatientFields() throws Exception {
        StandIn.start();
        final Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        StandIn.waitUntil(() -> StandIn.texts(activity.findViewById(R.id.container)).contains("Patient name"));
        String page = StandIn.texts(activity.findViewById(R.id.container));
        assertTrue(page, page.contains("Gender") && page.contains("Case"));
    }

    @Test
    public void withoutTheServerItSaysSoAndHasNoPages() throws Exception {
        StandIn.stop();
        final Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        StandIn.waitUntil(() -> StandIn.texts(activity.getWindow().getDecorView()).contains("No internet connection."));
        assertNull(((ViewPager) activity.findViewById(R.id.container)).getAdapter());
    }
}
