/*
 * Builds a two-option form, a checkbox group and a text field, with GenerateFormUtils and restores
 * it from saved answers. It checks that restoring a checkbox group keyed by its "value" text does
 * not stop the restore of the options that follow it.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenerateFormUtilsTest {

    @Test
    public void aCheckboxOptionKeyedByTextIsRestoredWithTheOptionsAfterIt() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        GenerateFormUtils form = new GenerateFormUtils(activity, new JSONArray(
                "[{\"option_name\":\"Signs\",\"option_type\":\"C\",\"value\":\"signs\",\"variants\":[{\"variant_id\":\"a\",\"variant_name\":\"Bleeding\"}]},"
                        + "{\"option_name\":\"Note\",\"option_type\":\"T\",\"value\":\"note\"}]"));
        List<View> views = new ArrayList<>();
        // The saved JSON is keyed by each option's "value". "signs" lists the ticked variant ids,
        // and "note" holds the text.
        form.genereteFormViewsShared(new LinearLayout(activity), views, new JSONObject("{\"signs\":[\"a\"],\"note\":\"Calm\"}"));

        // One view per checkbox variant plus one for the text field gives 2. Index 0 is the "a"
        // checkbox and index 1 the note field.
        assertEquals(2, views.size());
        assertTrue(((CheckBox) views.get(0)).isChecked());
        assertEquals("Calm", ((EditText) views.get(1)).getText().toString());
    }
}
