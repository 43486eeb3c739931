/*
 * A plain holder filled through its setters and read through its getters, with no checks or
 * conversions, so a field never set stays null. LoginActivity copies fifteen of the fields into
 * the main preference file under VariableNames keys, and the dashboard's profile dialog reads them
 * back from there.
 */
package com.lanbevo.fsis.firstaidinformationsystem.objects;

/**
 * The signed-in user as the sign-in answer gives it; every value is kept as the string received.
 */
public class UserInfo
{
    /**
     * Stored under USERID; DashboardActivity treats the presence of that key as being signed in.
     */
    private String id;
    private String username;
    private String name;
    private String gender;
    /**
     * Kept as the text received; no date parsing happens here.
     */
    private String dob;
    private String address;
    private String email;
    private String phone;
    /**
     * Pairs with districtName: the id is stored under USER_DISTRICT_ID, while only the name
     * appears in the profile dialog.
     */
    private String districtId;
    /**
     * Separate from phone: mobileNo goes to USER_MOBILE and shows in the profile dialog, while
     * phone goes to USER_PHONE and does not.
     */
    private String mobileNo;
    /**
     * The aider and responder types each come as an id and a name; the ids are stored under
     * USER_FIRST_AIDER_TYPE and USER_FIRST_RESPONDER_TYPE, and the names under the matching _NAME
     * keys that the profile dialog shows.
     */
    private String firstAiderId;
    private String firstAider;
    private String firstResponderId;
    private String firstResponder;
    private String districtName;
    private String caseCount;
    private String reportCount;
    private String firstAidersRespondersList;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getGender()
    {
        return gender;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public String getDob()
    {
        return dob;
    }

    public void setDob(String dob)
    {
        this.dob = dob;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getDistrictId()
    {
        return districtId;
    }

    public void setDistrictId(String districtId)
    {
        this.districtId = districtId;
    }

    public String getMobileNo()
    {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    public String getFirstAiderId()
    {
        return firstAiderId;
    }

    public void setFirstAiderId(String firstAiderId)
    {
        this.firstAiderId = firstAiderId;
    }

    public String getFirstAider()
    {
        return firstAider;
    }

    public void setFirstAider(String firstAider)
    {
        this.firstAider = firstAider;
    }

    public String getFirstResponderId()
    {
        return firstResponderId;
    }

    public void setFirstResponderId(String firstResponderId)
    {
        this.firstResponderId = firstResponderId;
    }

    public String getFirstResponder()
    {
        return firstResponder;
    }

    public void setFirstResponder(String firstResponder)
    {
        this.firstResponder = firstResponder;
    }

    public String getDistrictName()
    {
        return districtName;
    }

    public void setDistrictName(String districtName)
    {
        this.districtName = districtName;
    }

    public void setCaseCount(String caseCount)
    {
        this.caseCount = caseCount;
    }

    public void setReportCount(String reportCount)
    {
        this.reportCount = reportCount;
    }

    public void setFirstAidersRespondersList(String firstAidersRespondersList)
    {
        this.firstAidersRespondersList = firstAidersRespondersList;
    }
}
