/*
 * Turns a user-info JSON response into a UserInfo. Profile fields are copied from the nested
 * "user_info" object with getString, and the top-level "first_aiders_responders" value is kept as
 * raw text. A JSONException is printed and the partly filled object is still returned, so the
 * result is never null.
 */
package com.lanbevo.fsis.firstaidinformationsystem.json;

import android.util.Log;

import com.lanbevo.fsis.firstaidinformationsystem.objects.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static UserInfo parseUserInfo(String result){
        UserInfo userInfo = new UserInfo();

        try {
            JSONObject jsonObject = new JSONObject(result);
            // Logs the whole response body at debug level.
            Log.d("result userinf", result);
            // Fields are copied in order and the first missing key stops the copy. Example: if
            // "email" is absent, id through address are set and email onward keep UserInfo's
            // defaults.
            JSONObject userInf = jsonObject.getJSONObject("user_info");
            userInfo.setId(userInf.getString("id"));
            userInfo.setUsername(userInf.getString("username"));
            userInfo.setName(userInf.getString("name"));
            userInfo.setGender(userInf.getString("gender"));
            userInfo.setDob(userInf.getString("dob"));
            userInfo.setAddress(userInf.getString("address"));
            userInfo.setEmail(userInf.getString("email"));
            userInfo.setPhone(userInf.getString("phone"));
            userInfo.setDistrictId(userInf.getString("district"));
            userInfo.setMobileNo(userInf.getString("mobile_number"));
            userInfo.setFirstAiderId(userInf.getString("first_aider"));
            userInfo.setFirstAider(userInf.getString("first_aider_type"));
            userInfo.setFirstResponderId(userInf.getString("first_responder"));
            userInfo.setFirstResponder(userInf.getString("first_responder_type"));
            userInfo.setDistrictName(userInf.getString("district_name"));
            userInfo.setCaseCount(userInf.getString("case_count"));
            userInfo.setReportCount(userInf.getString("reports_count"));

            // Read from the top-level object rather than from user_info; getString turns an array
            // or object into its JSON text.
            userInfo.setFirstAidersRespondersList(jsonObject.getString("first_aiders_responders"));

            Log.d("first_aider_responder", jsonObject.getString("first_aiders_responders"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userInfo;

    }
}
