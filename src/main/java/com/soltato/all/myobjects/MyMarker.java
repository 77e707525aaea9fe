/*
 * Wraps an attraction for the map: copies the ten listed fields of a given Attraction and adds a
 * slot for a Mapbox marker.
 */
package com.soltato.all.myobjects;

import com.mapbox.mapboxsdk.annotations.Marker;

import model.Attraction;

public class MyMarker extends Attraction {
    /**
     * Starts null; the constructor does not set it.
     */
    public Marker marker = null;

    public MyMarker(Attraction attraction) {
        this.icon = attraction.icon;
        this.lang = attraction.lang;
        this.id = attraction.id;
        this.lat = attraction.lat;
        this.lng = attraction.lng;
        this.name = attraction.name;
        this.uid = attraction.uid;
        this.rating = attraction.rating;
        this.isFavorite = attraction.isFavorite;
        this.tid = attraction.tid;
    }
}
