// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes Icon objects from bitmaps, each with its own id.
 */
public final class IconFactory {
    public static final String ICON_ID_PREFIX = "com.mapbox.icons.icon_";
    private static IconFactory instance;

    private int nextId = 0;

    private IconFactory() {
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory();
        }
        return instance;
    }

    public synchronized Icon fromBitmap(Bitmap bitmap) {
        nextId++;
        return new Icon(ICON_ID_PREFIX + nextId, bitmap);
    }
}
