/*
 * Starts the map screen on the installed demo region and checks its markers, its camera and the
 * my-position button. The static start, markerUids, uids and dialogMessage are also used by other
 * test classes. start polls until data, categories and attractions have loaded and then redraws.
 * markerUids turns marker titles into a set of uids for comparison with uids(...). The two
 * my-position tests differ only in whether fine location is granted and a last known GPS fix is
 * set before start.
 */
package com.soltato.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.runner.Host;

/** The map screen of a downloaded region. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /** Installs region demo, starts MainActivity and waits until the startup pipelines have delivered. */
    public static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.installRegion(app, "demo");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls every 200 ms until Host.TIMEOUT_MS; on timeout it returns anyway, leaving the
        // failure to the caller's assertions.
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        // Until the four startup pipelines have delivered: chips, categories, attractions and the 4 demo layers.
        while (System.currentTimeMillis() < end && !(activity.downloadState.isDataLoaded
                && activity.presenter.categoryNames.size() > 0 && !activity.presenter.categories.isEmpty()
                && activity.presenter.getActiveData(false).size() >= 7)) {
            Host.settle(200);
        }
        // The layers may come after the last camera stop: redraw as the next stop does.
        activity.onClear();
        // Gives the redraw time to put the markers on the map.
        Host.settle(800);
        return activity;
    }

    /** The uids the map's markers carry as titles. */
    public static Set<Integer> markerUids(MainActivity activity) {
        // Sorted set, so a failing comparison lists the uids in order.
        Set<Integer> uids = new TreeSet<>();
        for (Annotation annotation : activity.mapboxMap.getAnnotations()) {
            // Markers with an empty title are skipped; any other title must be a number, or
            // Integer.valueOf throws.
            if (annotation instanceof Marker && !((Marker) annotation).getTitle().isEmpty()) {
                uids.add(Integer.valueOf(((Marker) annotation).getTitle()));
            }
        }
        return uids;
    }

    public static Set<Integer> uids(Integer... uids) {
        return new TreeSet<>(Arrays.asList(uids));
    }

    /** Message of the dialog showing last, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null both when no dialog was shown and when the last one has been dismissed.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog without a message view also gives null.
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void startShowsAttractionsAndLayersAroundRegionCentre() throws Exception {
        MainActivity activity = start();
        // Attractions (menu tid 4: 101-103) and the station/bus/beach/port layers; the museum (tid 1) is no layer.
        assertEquals(uids(101, 102, 103, 104, 105, 106, 108), markerUids(activity));
        CameraPosition camera = activity.mapboxMap.getCameraPosition();
        // At start the camera sits at zoom 10 on the region's centre, which must lie on the map.
        assertEquals(10.0, camera.zoom, 0.0);
        assertEquals(activity.getMapCenter().getLatitude(), camera.target.getLatitude(), 1e-9);
        assertEquals(activity.getMapCenter().getLongitude(), camera.target.getLongitude(), 1e-9);
        assertTrue(activity.isOnMap(camera.target));
    }

    @Test
    public void myPositionWithPermissionZoomsToLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and last known fix are set before start, so the activity sees them from its
        // first run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.49);
        location.setLongitude(13.41);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainActivity activity = start();
        Host.tap(activity.findViewById(R.id.main_my_position));
        Host.settle(200);
        CameraPosition camera = activity.mapboxMap.getCameraPosition();
        // With permission, the button zooms to 14 on the last known GPS fix.
        assertEquals(14.0, camera.zoom, 0.0);
        assertEquals(new LatLng(52.49, 13.41), camera.target);
    }

    @Test
    public void myPositionWithoutPermissionAsksForIt() throws Exception {
        MainActivity activity = start();
        CameraPosition before = activity.mapboxMap.getCameraPosition();
        Host.tap(activity.findViewById(R.id.main_my_position));
        Host.settle(200);
        assertEquals(activity.getString(R.string.to_see_your_position_on_the_map_you_have_to_give_permission), dialogMessage());
        // Without permission the camera stays where it was and only the permission dialog appears.
        assertEquals(before, activity.mapboxMap.getCameraPosition());
    }
}
