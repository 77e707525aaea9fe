// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;

/**
 * A region in the offline database, known by its id.
 */
public class OfflineRegion {
    private final OfflineManager manager;
    private final long id;
    private boolean isDeleted;

    OfflineRegion(OfflineManager manager, long id) {
        this.manager = manager;
        this.id = id;
    }

    public long getID() {
        return id;
    }

    /**
     * Removes the region from its manager; the callback runs on the main thread. A second call does
     * nothing.
     */
    public void delete(final OfflineRegionDeleteCallback callback) {
        if (isDeleted) {
            return;
        }
        isDeleted = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            manager.remove(this);
            callback.onDelete();
        });
    }

    /**
     * Told whether a delete worked.
     */
    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }
}
