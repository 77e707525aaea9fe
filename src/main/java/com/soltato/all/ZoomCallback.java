/*
 * Camera callback passed by zoomToLocation. When the move finishes, it posts a DelayedZoomTask one
 * second later on the current thread's looper. A cancelled move does nothing.
 */
package com.soltato.all;

import android.os.Handler;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class ZoomCallback implements MapboxMap.CancelableCallback {
    public final MainActivity activity;
    public final int zoomLevel;

    public ZoomCallback(MainActivity activity, int zoomLevel) {
        this.activity = activity;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public final void onFinish() {
        new Handler().postDelayed(new DelayedZoomTask(this), 1000L);
    }

    @Override
    public final void onCancel() {
    }
}
