package com.lanbevo.fsis.firstaidinformationsystem.utils;

import android.content.Context;

import com.lanbevo.fsis.firstaidinformationsystem.StaticInfo.VariableNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the report form's answers as one JSON object, a section per form step.
 */
public class SaveToSharePreferences {

    public void saveToPreferences(String json, Context context) {
        context.getSharedPreferences(VariableNames.SHARED_PREFERENCE_FORM, Context.MODE_PRIVATE).edit()
                .putString(VariableNames.SHARED_PREFERENCE_FORM_DATA, json)
                .apply();
    }

    /**
     * A null key gives the whole object; a key gives that section, or null when it is absent.
     */
    public JSONObject fetchPreferences(Context context, String key) throws JSONException {
        JSONObject all = new JSONObject(context.getSharedPreferences(VariableNames.SHARED_PREFERENCE_FORM, Context.MODE_PRIVATE)
                .getString(VariableNames.SHARED_PREFERENCE_FORM_DATA, "{}"));
        return key == null ? all : all.optJSONObject(key);
    }
}
