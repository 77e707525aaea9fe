// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points, with a colour and a width.
 */
public final class Polyline extends Annotation {
    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private float width;

    Polyline(List<LatLng> points, int color, float width) {
        this.points.addAll(points);
        this.color = color;
        this.width = width;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
