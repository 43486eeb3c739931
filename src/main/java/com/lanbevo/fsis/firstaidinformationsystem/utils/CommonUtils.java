/*
 * Reads a whole asset file into a UTF-8 string and returns null when the asset cannot be opened or
 * read.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class CommonUtils
{
    private static final String TAG = "CommonUtils";

    // prevent creating instance
    private CommonUtils()
    {
    }

    public static String loadJSONFromAsset(Context context, String filePath)
    {
        String json = null;
        try
        {
            InputStream inputStream = context.getAssets().open(filePath);
            // The buffer is sized from available() and filled by a single read, so the result
            // holds only the bytes that one call returns.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex)
        {
            Log.d(TAG, "Exception Occurred : " + ex.getMessage());
            return null;
        }
        return json;

    }

}
