// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.camera;

/**
 * Makes CameraUpdate objects.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return mapboxMap -> cameraPosition;
    }
}
