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
        for (final OfflineRegion offlineRegion : regions) {
            // Each successful delete starts its own merge, so n regions start n merges, and a
            // failed delete starts none.
            offlineRegion.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                @Override
                public void onDelete() {
                    manager.mergeOfflineRegions(new File(owner.context
                            .getFilesDir(), FileNames.getMapFileName()).getAbsolutePath(), owner);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * If listing fails, nothing is deleted or merged.
     */
    @Override
    public void onError(String error) {

    }
}
