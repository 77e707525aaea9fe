// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.annotations;

/**
 * Builder for Marker objects.
 */
public final class MarkerOptions extends BaseMarkerOptions<Marker, MarkerOptions> {

    @Override
    public MarkerOptions getThis() {
        return this;
    }

    @Override
    public Marker getMarker() {
        return new Marker(this);
    }
}
