// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, annotations, style and listeners in memory. After each camera change the
 * camera-idle listeners run on the main thread, then the move's callback. performMapClick,
 * performMapLongClick and performMarkerClick stand in for the user's taps.
 */
public final class MapboxMap {
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private final List<Annotation> annotations = new ArrayList<>();
    private long nextId = 0;
    private final List<OnCameraIdleListener> cameraIdleListeners = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private Style style;
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();
    private final LocationComponent locationComponent = new LocationComponent();

    MapboxMap() {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);
    }

    /**
     * A position equal to the current one finishes at once without an idle event. Values left
     * unset in the new position (null target, -1) keep the current ones.
     */
    public void moveCamera(CameraUpdate update, final CancelableCallback callback) {
        CameraPosition next = update.getCameraPosition(this);
        if (next == null || next.equals(cameraPosition)) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        cameraPosition = new CameraPosition(next.target != null ? next.target : cameraPosition.target,
                next.zoom != -1 ? next.zoom : cameraPosition.zoom,
                next.tilt != -1 ? next.tilt : cameraPosition.tilt,
                next.bearing != -1 ? next.bearing : cameraPosition.bearing);
        post(() -> {
            for (OnCameraIdleListener listener : new ArrayList<>(cameraIdleListeners)) {
                listener.onCameraIdle();
            }
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * Test surface: a tap on the map at point. Listeners run until one returns true.
     */
    public boolean performMapClick(LatLng point) {
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Test surface: a long press on the map at point. Listeners run until one returns true.
     */
    public boolean performMapLongClick(LatLng point) {
        for (OnMapLongClickListener listener : new ArrayList<>(mapLongClickListeners)) {
            if (listener.onMapLongClick(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Test surface: a tap on marker.
     */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /**
     * The style counts as loaded on the next main-thread turn; then callback and any waiting
     * getStyle callbacks run.
     */
    public void setStyle(String url, final Style.OnStyleLoaded callback) {
        style = null;
        final Style loading = new Style(url);
        post(() -> {
            style = loading;
            if (callback != null) {
                callback.onStyleLoaded(loading);
            }
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(awaitingStyle);
            awaitingStyle.clear();
            for (Style.OnStyleLoaded onStyleLoaded : waiting) {
                onStyleLoaded.onStyleLoaded(loading);
            }
        });
    }

    /**
     * Runs onStyleLoaded now if the style has loaded, else once it has.
     */
    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (style != null) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            awaitingStyle.add(onStyleLoaded);
        }
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        marker.setId(nextId++);
        annotations.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        polyline.setId(nextId++);
        annotations.add(polyline);
        return polyline;
    }

    /**
     * A copy: removing while iterating it is safe.
     */
    public List<Annotation> getAnnotations() {
        return new ArrayList<>(annotations);
    }

    public void removeAnnotation(Annotation annotation) {
        annotations.remove(annotation);
    }

    /**
     * Called when the camera stops moving.
     */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /**
     * Called on a tap on the map; true consumes it.
     */
    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    /**
     * Called on a long press on the map; true consumes it.
     */
    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }

    /**
     * Called on a tap on a marker; true consumes it.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Told when a camera move ends or is cancelled.
     */
    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
