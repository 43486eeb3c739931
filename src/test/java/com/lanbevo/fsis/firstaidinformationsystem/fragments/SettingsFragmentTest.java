/*
 * Checks that the settings screen's clear button deletes files the app wrote to its private files
 * directory. A file is written and confirmed to exist, SettingsFragment is swapped into the
 * dashboard's container with commitNow so its button is in the view tree at once, and after the
 * click the file must be gone.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.activities.DashboardActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void clearRemovesTheAppsFiles() throws Exception {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        FileOutputStream out = dashboard.openFileOutput("saved.json", Context.MODE_PRIVATE);
        out.write("{}".getBytes());
        out.close();
        File saved = new File(dashboard.getFilesDir(), "saved.json");
        assertTrue(saved.exists());

        dashboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new SettingsFragment()).commitNow();
        dashboard.findViewById(R.id.clear_button).performClick();

        assertFalse(saved.exists());
    }
}
