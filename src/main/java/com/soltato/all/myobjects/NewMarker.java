/*
 * Mapbox Marker subclass that only passes its options to the Marker constructor and adds nothing
 * else.
 */
package com.soltato.all.myobjects;

import com.mapbox.mapboxsdk.annotations.BaseMarkerOptions;
import com.mapbox.mapboxsdk.annotations.Marker;

public class NewMarker extends Marker {
    public NewMarker(BaseMarkerOptions baseMarkerOptions) {
        super(baseMarkerOptions);
    }
}
