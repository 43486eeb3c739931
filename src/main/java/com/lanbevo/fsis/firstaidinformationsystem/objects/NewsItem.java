/*
 * Immutable value built from API strings; the id is parsed to a number on construction and every
 * other field is stored as given.
 */
package com.lanbevo.fsis.firstaidinformationsystem.objects;

/**
 * Class to handle api data in form of object
 */

public class NewsItem
{
    private String mHeading;
    private String mDescription;
    private String mDateTime;
    private String mImageURL;
    private Integer mId;

    public NewsItem(String heading, String description, String imageURL, String id, String date_time)
    {
        mHeading = heading;
        mDescription = description;
        mImageURL = imageURL;
        // Integer.valueOf throws NumberFormatException for a null or non-numeric id, so a bad id
        // fails construction; "42" is stored as 42.
        mId = Integer.valueOf(id);
        mDateTime = date_time;
    }

    public String getmHeading()
    {
        return mHeading;
    }

    public String getmDescription()
    {
        return mDescription;
    }

    public String getmDateTime()
    {
        return mDateTime;
    }

    public String getmImageURL()
    {
        return mImageURL;
    }

    public int getmID()
    {
        return mId;
    }
}
