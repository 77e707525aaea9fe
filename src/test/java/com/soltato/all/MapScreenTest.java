package com.soltato.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.runner.Host;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /** Installs region demo, starts MainActivity and waits until the startup pipelines have delivered. */
    public static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.installRegion(app, "demo");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end
                && !(activity.downloadState.isDataLoaded && activity.presenter.annotations.size() > 0
                && markerUids(activity).size() > 0)) {
            Host.settle(200);
        }
        Host.settle(700);
        return activity;
    }

    /** The uids the map's markers carry as titles. */
    public static Set<Integer> markerUids(MainActivity activity) {
        Set<Integer> uids = new TreeSet<>();
        for (Annotation annotation : activity.mapboxMap.getAnnotations()) {
            if (annotation instanceof Marker && !((Marker) annotation).getTitle().isEmpty()) {
                uids.add(Integer.valueOf(((Marker) annotation).getTitle()));
            }
        }
        return uids;
    }

    @Test
    public void startShowsRegionAttractions() throws Exception {
        MainActivity activity = start();
        System.out.println("markers " + markerUids(activity) + " nearby " + activity.presenter.nearbyRegions.size()
                + " cats " + activity.presenter.categories.size() + " chips " + activity.presenter.annotations.size()
                + " cam " + activity.mapboxMap.getCameraPosition());
        assertTrue(markerUids(activity).size() > 0);
    }
}
