// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Holds the application context and access token.
 */
public final class Mapbox {
    private static Mapbox INSTANCE;

    private Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    /**
     * Keeps the latest application context (a new one per Robolectric test) and token.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        Context appContext = context.getApplicationContext();
        if (INSTANCE == null) {
            INSTANCE = new Mapbox(appContext, accessToken);
        } else {
            INSTANCE.context = appContext;
            INSTANCE.accessToken = accessToken;
        }
        return INSTANCE;
    }

    /**
     * Like the SDK, this needs getInstance to have run first.
     */
    public static Context getApplicationContext() {
        return INSTANCE.context;
    }

    public static String getAccessToken() {
        return INSTANCE.accessToken;
    }
}
