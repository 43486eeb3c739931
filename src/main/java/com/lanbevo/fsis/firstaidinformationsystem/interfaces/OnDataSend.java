/*
 * Hands a case name with its steps as a JSON array to a listener.
 */
package com.lanbevo.fsis.firstaidinformationsystem.interfaces;

import org.json.JSONArray;

public interface OnDataSend {

    void onDataSend(String caseName,
                    JSONArray steps);
}
