// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.plugins.localization;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Sets the language of the map labels; there are no labels here, so it does nothing.
 */
public final class LocalizationPlugin {

    public LocalizationPlugin(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public void matchMapLanguageWithDeviceDefault() {
    }
}
