// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.maps;

/**
 * A loaded map style; only its URL is kept.
 */
public class Style {
    private final String url;

    Style(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Called once the style has loaded.
     */
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
