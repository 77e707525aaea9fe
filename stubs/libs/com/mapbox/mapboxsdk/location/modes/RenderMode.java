// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.location.modes;

/**
 * How the location puck is drawn.
 */
public final class RenderMode {
    /**
     * The plain puck.
     */
    public static final int NORMAL = 0x00000012;

    private RenderMode() {
    }
}
