/*
 * Runs one second after a zoomToLocation camera move, posted by ZoomCallback. When the move
 * targeted zoom 7, it recenters on the user at zoom 14 through moveToMyPosition. Otherwise it
 * counts the map's annotations, or 0 before the map exists. If there are at most the category
 * count plus one, it zooms out one more level. Repeated runs therefore step outward while few
 * markers are shown.
 */
package com.soltato.all;

import android.util.Log;

import app.util.AppUtils;

public final class DelayedZoomTask implements Runnable {
    public final ZoomCallback zoomCallback;

    public DelayedZoomTask(ZoomCallback callback) {
        this.zoomCallback = callback;
    }

    @Override
    public final void run() {
        // Zoom 7 ends the zoom-out chain: moveToMyPosition sets the camera directly and passes no
        // callback, so no further task is posted.
        if (zoomCallback.zoomLevel == 7) {
            zoomCallback.activity.moveToMyPosition();
        } else {
            int annotationsCount = 0;
            if (zoomCallback.activity.mapboxMap != null) {
                annotationsCount = zoomCallback.activity.mapboxMap.getAnnotations().size();
            }
            Log.d("BestZoom", "getAnnotationsSize: " + annotationsCount);

            // For example, with 7 category ids the limit is 8 annotations; 8 or fewer triggers a
            // zoom from 12 to 11.
            if (annotationsCount <= AppUtils.getCategoryIds().length + 1) {
                zoomCallback.activity.zoomToLocation(zoomCallback.zoomLevel - 1);
            }
        }
    }
}
