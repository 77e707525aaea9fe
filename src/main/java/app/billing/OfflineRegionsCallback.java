package app.billing;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import java.io.File;

import files.FileNames;

/**
 * Merges the downloaded map file into the offline database once existing regions are gone; owner
 * receives the merge result.
 */
public final class OfflineRegionsCallback implements OfflineManager.ListOfflineRegionsCallback {

    public final OfflineMapManager owner;
    public final OfflineManager manager;

    public OfflineRegionsCallback(OfflineMapManager owner, OfflineManager manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public void onList(final OfflineRegion[] regions) {
        owner.mergePending = true;
        // With no existing regions, the merge starts immediately.
        if (regions.length == 0) {
            manager.mergeOfflineRegions(new File(owner.context
                    .getFilesDir(), FileNames.getMapFileName()).getAbsolutePath(), owner);

            return;
        }

        // Existing regions are deleted before the downloaded map is merged
        final int[] remaining = {regions.length};
        for (final OfflineRegion offlineRegion : regions) {
            // The last successful delete starts the one merge; a failed delete starts none and
            // tells the owner.
            offlineRegion.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                @Override
                public void onDelete() {
                    if (--remaining[0] == 0) {
                        manager.mergeOfflineRegions(new File(owner.context
                                .getFilesDir(), FileNames.getMapFileName()).getAbsolutePath(), owner);
                    }
                }

                @Override
                public void onError(String error) {
                    owner.onError(error);
                }
            });
        }
    }

    /**
     * If listing fails, nothing is deleted or merged, and the owner is told.
     */
    @Override
    public void onError(String error) {
        owner.onError(error);
    }
}
