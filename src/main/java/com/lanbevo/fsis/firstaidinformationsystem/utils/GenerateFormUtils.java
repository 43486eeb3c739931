/*
 * Builds an input form at runtime from a JSON array of option descriptors and reads the filled
 * form back into a JSONObject. Each descriptor supplies option_name, option_type (S spinner, R
 * radio group, C check boxes, T text, N signed number), a variants array of variant_id and
 * variant_name pairs, and a value string that becomes the key in saved data. Both build methods
 * append a title and widgets to a LinearLayout and add the input views to a caller's list in
 * option order. genereteFormViewsShared also restores earlier answers. getDataFromDynamicViews
 * walks that list by position, so it needs the list one build call filled, unchanged.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.OnDataSend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateFormUtils {

    /**
     * Host activity: the context for every created view, the source of the hint string, and the
     * holder of the focus and input service used by hideSoftKeyboard.
     */
    Activity activity;
    /**
     * Option descriptors shared by all three form methods. Their order fixes the order of views in
     * the layout and in editTxtList, so it must not change between building and reading.
     */
    JSONArray customOptnList;

    OnDataSend onDataSendListener;

    /**
     * Only stores the two references; nothing is parsed until a form method runs, so malformed
     * descriptors surface there as JSONException.
     */
    public GenerateFormUtils(Activity activity, JSONArray customOptnList) throws JSONException {
        this.activity = activity;
        this.customOptnList = customOptnList;
    }


    /**
     * customOptnData may be null, which builds the plain form. Otherwise it is scanned for the key
     * equal to each option's value. That key needs a String for S, T and N and a JSONArray for C,
     * because those casts throw ClassCastException on any other type, and this method does not
     * catch it.
     */
    public void genereteFormViewsShared(LinearLayout linearLayout, List<View> editTxtList, JSONObject customOptnData) throws JSONException {
        Log.d("restoring_obj", String.valueOf(customOptnData));
        // Every option first gets an 18sp title; an option_type outside S, R, C, T and N gets only
        // that title and adds nothing to editTxtList.
        for (int i = 0; i < this.customOptnList.length(); i++) {
            final JSONObject customOptnObj = this.customOptnList.getJSONObject(i);
            TextView titleTV = new TextView(this.activity);
            titleTV.setTextSize(18);
            titleTV.setPadding(0, 15, 0, 15);
            titleTV.setText(customOptnObj.getString("option_name"));

            linearLayout.addView(titleTV);

            if (customOptnObj.getString("option_type").equals("S")) {
                JSONArray dropDownJSONOpt = customOptnObj.getJSONArray("variants");
                List<String> variantNames = new ArrayList<>();

                for (int s = 0; s < dropDownJSONOpt.length(); s++) {
                    variantNames.add(dropDownJSONOpt.getJSONObject(s).getString("variant_name"));
                }

                // Adapter positions follow the variants order, so spinner position s is variants
                // index s; both the restore below and getDataFromDynamicViews rely on this.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity, R.layout.spiner_row, variantNames);

                final Spinner spinner = new Spinner(activity);
                // The spinner itself is the list entry; its selected position is what gets read
                // back.
                editTxtList.add(spinner);
                spinner.setAdapter(spinnerArrayAdapter);

                // Restores a saved choice. With saved data blood → v2 and an option whose value is
                // blood with variants v1, v2, the inner loop matches index 1 and calls
                // setSelection(1, false). When no id matches, the spinner keeps its first item.
                if (customOptnData != null) {
                    Iterator<String> keys = customOptnData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = customOptnData.get(key);

                        if (customOptnObj.getString("value").equals(key)) {
                            String part = (String) value;
                            Log.d("equals spinner 1", part + key);


                            for (int s = 0; s < dropDownJSONOpt.length(); s++) {
                                Log.d("foreach", dropDownJSONOpt.getJSONObject(s).getString("variant_id"));

                                // String.equals(Object) matches only a String with the same text,
                                // so an id saved as a number selects nothing.
                                if (dropDownJSONOpt.getJSONObject(s).getString("variant_id").equals(value)) {
                                    Log.d("equals spinner 2", part);
                                    spinner.setSelection(s, false);
                                }
                            }
                        }

                    }
                }

                // The chosen variant is read back through getSelectedItemPosition in
                // getDataFromDynamicViews, not through this listener.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            String variantName = dropDownJSONOpt.getJSONObject(i).getString("variant_name");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                });

                linearLayout.addView(spinner);
            }

            // The saved variant for this option's "value" is checked; with none saved, or none
            // matching, the group stays on its first variant.
            if (customOptnObj.getString("option_type").equals("R")) {

                // One params object is shared by every button and by the group itself.
                LinearLayout.LayoutParams rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rprms.topMargin = 3;
                rprms.bottomMargin = 3;

                JSONArray optionArray = customOptnObj.getJSONArray("variants");

                final RadioGroup rdgrp = new RadioGroup(activity);


                // The group, not its buttons, is the list entry; reading back takes the group's
                // checked button and that button's tag.
                editTxtList.add(rdgrp);

                for (int k = 0; k < optionArray.length(); k++) {

                    final RadioButton rdbtn = new RadioButton(this.activity);
                    // The button joins the group before any setChecked call, so the group keeps a
                    // single selection and a later button that matches saved data unchecks the
                    // default first one.
                    rdgrp.addView(rdbtn, rprms);
                    // Because the first variant is checked by default, reading back finds a
                    // checked button unless the group has no variants.
                    if (k == 0) {
                        rdbtn.setChecked(true);
                    }

                    rdbtn.setLayoutParams(rprms);
                    // The tag holds variant_id, which getDataFromDynamicViews stores for this
                    // option.
                    rdbtn.setTag(optionArray.getJSONObject(k).getString("variant_id"));
                    rdbtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    rdbtn.setText(optionArray.getJSONObject(k).getString("variant_name"));
                    // opt returns null for a missing key instead of throwing, and equals(null) is
                    // false, so absent data leaves the default in place.
                    if (customOptnData != null && optionArray.getJSONObject(k).getString("variant_id").equals(customOptnData.opt(customOptnObj.getString("value")))) {
                        rdbtn.setChecked(true);
                    }

                    rdgrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            String s = radioGroup.findViewById(i).getTag().toString();
                        }

                    });
                }
                linearLayout.addView(rdgrp, rprms);
            }

            // Each variant becomes its own CheckBox, added straight to the layout and to the list,
            // so an option with n variants takes n consecutive entries in editTxtList.
            if (customOptnObj.getString("option_type").equals("C")) {
                JSONArray variantsArr = customOptnObj.getJSONArray("variants");

                for (int v = 0; v < variantsArr.length(); v++) {

                    CheckBox chckBox = new CheckBox(this.activity);
                    chckBox.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    editTxtList.add(chckBox);
                    chckBox.setTag(variantsArr.getJSONObject(v).getString("variant_id"));

                    // Saved data for this key must be a JSONArray of ids. With symptoms → [v1,
                    // v3], the boxes tagged v1 and v3 are checked and the others stay clear. An id
                    // saved as a number does not equal the String variant_id, so its box stays
                    // unchecked.
                    if (customOptnData != null) {
                        Iterator<String> keys = customOptnData.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object value = customOptnData.get(key);

                            if (customOptnObj.getString("value").equals(key)) {
                                //get list of data in array
                                JSONArray savedIds = (JSONArray) value;
                                for (int checkbox = 0; checkbox < savedIds.length(); checkbox++) {
                                    if (savedIds.get(checkbox).equals(variantsArr.getJSONObject(v).getString("variant_id"))) {
                                        chckBox.setChecked(true);
                                    }
                                }

                            }
                        }
                    }

                    LinearLayout.LayoutParams chckBoxprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    chckBoxprms.topMargin = 3;
                    chckBoxprms.bottomMargin = 3;

                    chckBox.setText(variantsArr.getJSONObject(v).getString("variant_name"));

                    linearLayout.addView(chckBox, chckBoxprms);
                }
            }


            if (customOptnObj.getString("option_type").equals("T")) {

                // The EditText, not its TextInputLayout wrapper, goes into editTxtList, because
                // reading back casts the entry to TextView and takes its text.
                TextInputLayout textInputLayout = new TextInputLayout(this.activity);
                textInputLayout.setHint(this.activity.getString(R.string.hint));
                EditText editText = new EditText(this.activity);
                // setElegantTextHeight exists only from API 21 (Lollipop), so older devices skip
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    editText.setElegantTextHeight(true);
                }
                editText.setSingleLine(true);
                textInputLayout.addView(editText);
                if (customOptnData != null) {
                    Iterator<String> keys = customOptnData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = customOptnData.get(key);

                        if (customOptnObj.getString("value").equals(key)) {
                            editText.setText((String) value);
                        }
                    }
                }
                editTxtList.add(editText);

                linearLayout.addView(textInputLayout);
            }

            if (customOptnObj.getString("option_type").equals("N")) {

                TextInputLayout textInputLayout = new TextInputLayout(this.activity);
                textInputLayout.setHint(this.activity.getString(R.string.hint));
                EditText editText = new EditText(this.activity);
                if (customOptnData != null) {
                    Iterator<String> keys = customOptnData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = customOptnData.get(key);

                        if (customOptnObj.getString("value").equals(key)) {
                            String part = (String) value;
                            Log.d("equals", part);
                            editText.setText(part);
                        }
                    }
                }
                // Gives a numeric keyboard that also allows a minus sign; the entry is still
                // stored and read back as text.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                editText.clearFocus();
                textInputLayout.addView(editText);
                editTxtList.add(editText);

                linearLayout.addView(textInputLayout);


            }


        }
    }

    /**
     * Builds the same views, in the same order and list positions, as genereteFormViewsShared but
     * without restoring values, so getDataFromDynamicViews reads either form the same way.
     * Spinners start on their first variant and radio groups on their first button; check boxes
     * and text fields start empty.
     */
    public void genereteFormViews(LinearLayout linearLayout, List<View> editTxtList) throws JSONException {
        for (int i = 0; i < this.customOptnList.length(); i++) {
            final JSONObject customOptnObj = this.customOptnList.getJSONObject(i);
            TextView titleTV = new TextView(this.activity);
            titleTV.setTextSize(18);
            titleTV.setPadding(0, 15, 0, 15);
            titleTV.setText(customOptnObj.getString("option_name"));

            linearLayout.addView(titleTV);

            if (customOptnObj.getString("option_type").equals("S")) {
                JSONArray dropDownJSONOpt = customOptnObj.getJSONArray("variants");
                List<String> variantNames = new ArrayList<>();

                for (int s = 0; s < dropDownJSONOpt.length(); s++) {
                    variantNames.add(dropDownJSONOpt.getJSONObject(s).getString("variant_name"));
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity, R.layout.spiner_row, variantNames);

                final Spinner spinner = new Spinner(activity);
                editTxtList.add(spinner);
                spinner.setAdapter(spinnerArrayAdapter);


                spinner.setSelection(0, false);
                // In touch mode, requestFocus only takes effect on a view that is focusable in
                // touch mode, hence both flags before the call.
                spinner.setFocusable(true);
                spinner.setFocusableInTouchMode(true);
                spinner.requestFocus();


                linearLayout.addView(spinner);
            }

            if (customOptnObj.getString("option_type").equals("R")) {

                LinearLayout.LayoutParams rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rprms.topMargin = 3;
                rprms.bottomMargin = 3;

                JSONArray optionArray = customOptnObj.getJSONArray("variants");

                final RadioGroup rdgrp = new RadioGroup(activity);


                editTxtList.add(rdgrp);

                for (int k = 0; k < optionArray.length(); k++) {

                    final RadioButton rdbtn = new RadioButton(this.activity);
                    rdgrp.addView(rdbtn, rprms);
                    if (k == 0) {
                        rdbtn.setChecked(true);
                    }

                    rdbtn.setLayoutParams(rprms);
                    rdbtn.setTag(optionArray.getJSONObject(k).getString("variant_id"));
                    rdbtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    rdbtn.setText(optionArray.getJSONObject(k).getString("variant_name"));

                    rdgrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            String selectedID = radioGroup.findViewById(i).getTag().toString();
                        }
                    });

                }
                linearLayout.addView(rdgrp, rprms);
            }

            if (customOptnObj.getString("option_type").equals("C")) {
                JSONArray variantsArr = customOptnObj.getJSONArray("variants");

                for (int v = 0; v < variantsArr.length(); v++) {

                    CheckBox chckBox = new CheckBox(this.activity);
                    chckBox.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    editTxtList.add(chckBox);
                    chckBox.setTag(variantsArr.getJSONObject(v).getString("variant_id"));


                    LinearLayout.LayoutParams chckBoxprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    chckBoxprms.topMargin = 3;
                    chckBoxprms.bottomMargin = 3;

                    chckBox.setText(variantsArr.getJSONObject(v).getString("variant_name"));

                    linearLayout.addView(chckBox, chckBoxprms);
                }
            }


            if (customOptnObj.getString("option_type").equals("T")) {

                TextInputLayout textInputLayout = new TextInputLayout(this.activity);
                textInputLayout.setHint(this.activity.getString(R.string.hint));
                EditText editText = new EditText(this.activity);
                textInputLayout.addView(editText);
                editTxtList.add(editText);

                linearLayout.addView(textInputLayout);
            }

            if (customOptnObj.getString("option_type").equals("N")) {

                TextInputLayout textInputLayout = new TextInputLayout(this.activity);
                textInputLayout.setHint(this.activity.getString(R.string.hint));
                EditText editText = new EditText(this.activity);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                editText.clearFocus();
                textInputLayout.addView(editText);
                editTxtList.add(editText);

                linearLayout.addView(textInputLayout);
            }
        }
    }

    /**
     * Returns a JSONObject keyed by each option's value. S and R give the chosen variant_id, C
     * gives a JSONArray of checked variant_ids, and T and N give the field text as a String. Any
     * exception is printed, for example a ClassCastException from a list that does not match the
     * option order, and the object filled so far is returned. rootview must contain the radio
     * groups so their checked buttons can be found.
     */
    public JSONObject getDataFromDynamicViews(View rootview, List<View> editTxtList) {
        JSONObject objectData = new JSONObject();
        try {

            // totalElements adds each C option's variant count to the option count, because a C
            // option fills one list entry per variant while every other option fills one.
            int totalElements = this.customOptnList.length();
            for (int i1 = 0; i1 < this.customOptnList.length(); i1++) {
                JSONObject customOptnObj = this.customOptnList.getJSONObject(i1);
                if (customOptnObj.getString("option_type").equals("C")) {
                    JSONArray variantsArr = customOptnObj.getJSONArray("variants");
                    totalElements = totalElements + variantsArr.length();
                }
            }

            // There are two cursors: i indexes editTxtList and start indexes customOptnList. With
            // options S, then C with three variants, then T, the spinner is entry 0, the check
            // boxes are entries 1 to 3 and the T field is entry 4, while start moves 0, 1, 2.
            for (int i = 0, start = 0; i < totalElements; i++) {
                final JSONObject customOptnObj = this.customOptnList.getJSONObject(start);


                //Spinner
                if (customOptnObj.getString("option_type").equals("S")) {

                    // The cast holds only when the list order matches the options; on a mismatch
                    // it throws, and the catch below ends reading.
                    Spinner spinner = (Spinner) editTxtList.get(i);

                    JSONArray dropDownJSONOpt = customOptnObj.getJSONArray("variants");
                    String variantName = dropDownJSONOpt.getJSONObject(spinner.getSelectedItemPosition()).getString("variant_name");
                    // The selected position indexes variants directly because the adapter was
                    // built from them in the same order.
                    String selectedVariantId = dropDownJSONOpt.getJSONObject(spinner.getSelectedItemPosition()).getString("variant_id");
                    objectData.put(customOptnObj.getString("value"), selectedVariantId);

                }

                //Radio
                if (customOptnObj.getString("option_type").equals("R")) {

                    RadioGroup rdgrp = (RadioGroup) editTxtList.get(i);

                    // getCheckedRadioButtonId gives the id of the checked button, which is looked
                    // up under rootview; its tag is the variant_id set when the form was built.
                    RadioButton rdbtn = rootview.findViewById(rdgrp.getCheckedRadioButtonId());
                    String selectedID = rdbtn.getTag().toString();

                    objectData.put(customOptnObj.getString("value"), selectedID);

                }

                //CheckBox
                if (customOptnObj.getString("option_type").equals("C")) {
                    // Starts empty, so a C option with nothing checked is stored as an empty
                    // array.
                    JSONArray listData = new JSONArray();
                    JSONArray variantsArr = customOptnObj.getJSONArray("variants");

                    // Reads one box per variant and advances i after each. For a C option at entry
                    // 1 with three variants, it reads entries 1, 2 and 3 and leaves i at 4.
                    for (int f = 1; f <= variantsArr.length(); f++) {
                        CheckBox checkbox = (CheckBox) editTxtList.get(i);
                        if (checkbox.isChecked()) {
                            listData.put(checkbox.getTag());
                        }
                        if (f != 0) {
                            i++;
                        }
                    }
                    // i already points past the checkboxes; step back so the loop increment lands on the next view
                    i--;
                    objectData.put(customOptnObj.getString("value"), listData);


                }
                //TextField
                if (customOptnObj.getString("option_type").equals("T")) {
                    // EditText is a TextView, so the cast works for entries from either build
                    // method; blank text is stored as an empty string.
                    TextView textField = (TextView) editTxtList.get(i);

                    if (!textField.getText().toString().equalsIgnoreCase("")) {
                        objectData.put(customOptnObj.getString("value"), textField.getText().toString());
                    } else {
                        objectData.put(customOptnObj.getString("value"), textField.getText().toString());
                    }


                }
                //NumberField
                if (customOptnObj.getString("option_type").equals("N")) {
                    // The digits are stored as the entered string, not parsed into a number.
                    TextView textField = (TextView) editTxtList.get(i);
                    if (!textField.getText().toString().equalsIgnoreCase("")) {
                        objectData.put(customOptnObj.getString("value"), textField.getText().toString());
                    } else {
                        objectData.put(customOptnObj.getString("value"), textField.getText().toString());
                    }
                }
                // start advances once per option, however many list entries that option used.
                start++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectData;
    }

    /**
     * Does nothing when there is no activity or no focused view; otherwise it hides the soft
     * keyboard using the window token of the activity's focused view.
     */
    public void hideSoftKeyboard(View view) {
        if (this.activity != null && this.activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
