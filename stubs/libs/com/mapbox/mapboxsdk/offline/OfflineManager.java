// Stand-in for the Mapbox Maps SDK for Android 9.x (not served here); it draws nothing.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the offline regions in memory. Merging a readable file adds one region. Callbacks run on
 * the main thread.
 */
public class OfflineManager {
    private static OfflineManager instance;

    private final Context context;
    private final List<OfflineRegion> regions = new ArrayList<>();
    private long nextId = 1;

    private OfflineManager(Context context) {
        this.context = context;
    }

    /**
     * One manager per application context, so each Robolectric test starts with no regions.
     */
    public static synchronized OfflineManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new OfflineManager(appContext);
        }
        return instance;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void listOfflineRegions(final ListOfflineRegionsCallback callback) {
        final OfflineRegion[] list = regions.toArray(new OfflineRegion[0]);
        post(() -> callback.onList(list));
    }

    /**
     * Merges the offline database at path: onMerge gets the one region it adds, or onError if the
     * file can't be read.
     */
    public void mergeOfflineRegions(String path, final MergeOfflineRegionsCallback callback) {
        final File src = new File(path);
        post(() -> {
            if (!src.isFile() || !src.canRead()) {
                callback.onError("Secondary database needs to be located in a readable path.");
                return;
            }
            OfflineRegion region = new OfflineRegion(this, nextId++);
            regions.add(region);
            callback.onMerge(new OfflineRegion[]{region});
        });
    }

    void remove(OfflineRegion region) {
        regions.remove(region);
    }

    /**
     * Receives the list of regions.
     */
    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }

    /**
     * Receives the regions a merge added.
     */
    public interface MergeOfflineRegionsCallback {
        void onMerge(OfflineRegion[] offlineRegions);

        void onError(String error);
    }
}
