package com.lanbevo.fsis.firstaidinformationsystem.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonApi {
    /**
     * method to get a particular step from the json file
     * @param name name of the step
     * @return the json object of the particular step
     */
    public JSONObject getStep(String name);

    /**
     * method to write a value in the json file
     * @param section section where the value will be written
     * @param name name of the section
     * @param value the new value of the section
     * @throws JSONException
     */
    public void writeValue(String section, String name, String value) throws JSONException;

    /**
     * method to write a value in the json file
     * @param previous parent of the section
     * @param prev_name name of the parent
     * @param section section where the value will be written
     * @param sec_name name of the section
     * @param value new value of the section
     * @throws JSONException
     */
    public void writeValue(String previous, String prev_name, String section, String sec_name,
                           String value) throws JSONException;

    /**
     * method to receive the current state of the json
     */
    public String currentJsonState();

    /**
     * method to receive the counter value of step coming from the json file
     */
    public String getCount();
}
