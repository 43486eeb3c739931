package com.lanbevo.fsis.firstaidinformationsystem;

import android.app.Application;
import android.content.pm.ProviderInfo;

import com.squareup.picasso.PicassoProvider;

/**
 * The application under Robolectric (robolectric.properties), which starts no content provider of
 * the manifest as a device does: this starts Picasso's, which Picasso.get() needs.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".com.squareup.picasso";
        new PicassoProvider().attachInfo(this, info);
    }
}
