package com.soltato.all.myobjects;

/**
 * One end of a route: a position and the name shown for it.
 */
public class Route {
    public double lat;
    public double lng;
    public String name;

    public Route(double lat, double lng, String name) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }
}
