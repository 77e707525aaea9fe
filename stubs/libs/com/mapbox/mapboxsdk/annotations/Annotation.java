// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.annotations;

/**
 * Base of markers and polylines; the map gives each one an id when it is added.
 */
public abstract class Annotation {
    private long id = -1;

    protected Annotation() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
