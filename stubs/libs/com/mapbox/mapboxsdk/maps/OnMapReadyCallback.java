// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.maps;

/**
 * Receives the MapboxMap once the MapView has it ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
