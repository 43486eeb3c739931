/*
 * Holds string constants shared across the app, with no logic. Their values act as
 * SharedPreferences file names and keys for user profile, address, first-aider type and session
 * details, plus two fixed SMS gateway values. Code that writes and reads a setting must use the
 * same constant for both, or the lookup misses.
 */
package com.lanbevo.fsis.firstaidinformationsystem.StaticInfo;

public class VariableNames {

    /**
     * The preferences file name, which is the same text as the SQLite database name; the two are
     * separate stores and do not clash.
     */
    public static final String SHARED_PREFERENCE_NAME = "FSIS";
    public static final String SHARED_PREFERENCE_FORM = "FSIS_FORM_DETAILS";
    /**
     * The key used inside the form preferences file named by SHARED_PREFERENCE_FORM.
     */
    public static final String SHARED_PREFERENCE_FORM_DATA = "DATA";
    //SMS GW VARIABLES
    public static final String SMS_TYPE = "0";
    public static final String SMS_DLR = "0";

    //Shared Preferences Variable
    public static final String SHARED_PREFERENCE_NAME_USER_ADDRESS = "UserAddress";
    //User Info Variables
    public static final String USER_PROFILE_PIC = "userPic";
    public static final String USER_PROFILE_URL = "userid";
    public static final String FULL_NAME = "fullName";
    public static final String USERID = "userid";
    public static final String USERNAME = "username";
    public static final String EMAIL = "email";
    public static final String USER_MOBILE = "mobile";
    public static final String USER_PHONE = "phone";
    public static final String USER_GENDER = "gender";
    public static final String USER_DOB = "dob";
    //User Address Variables
    public static final String USER_ADDRESS_COUNTRY = "userAddressCountry";
    public static final String USER_DISTRICT_NAME = "districtName";
    public static final String USER_DISTRICT_ID = "districtId";
    public static final String USER_FIRST_AIDER_TYPE = "firstAiderType";
    public static final String USER_FIRST_AIDER_TYPE_NAME = "firstAiderTypeName";
    public static final String USER_FIRST_RESPONDER_TYPE = "firstResponderType";
    public static final String USER_FIRST_RESPONDER_TYPE_NAME = "firstResponderTypeName";
    public static final String USER_ADDRESS = "userAddress";
    public static final String FIRST_TIME = "firstTime";
    /**
     * The key for the stored session value; it lives in whichever preferences file the caller
     * opens.
     */
    public static final String SESSION_KEY = "sessionKey";
}
