// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.location.modes;

/**
 * How the camera follows the user's location.
 */
public final class CameraMode {
    /**
     * No camera tracking.
     */
    public static final int NONE = 0x00000008;

    private CameraMode() {
    }
}
