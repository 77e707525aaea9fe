// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A point annotation with an icon and a title.
 */
public class Marker extends Annotation {
    private LatLng position;
    private Icon icon;
    private String title;
    private String snippet;

    public Marker(BaseMarkerOptions baseMarkerOptions) {
        this.position = baseMarkerOptions.position;
        this.icon = baseMarkerOptions.icon;
        this.title = baseMarkerOptions.title;
        this.snippet = baseMarkerOptions.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
