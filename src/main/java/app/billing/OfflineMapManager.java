package app.billing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.soltato.all.MyApplication;

import java.io.File;
import java.io.IOException;

import app.util.AppUtils;
import files.FileNames;
import org.apache.commons.io.FileUtils;

/**
 * Knows which parts of the active region's content are on disk: the database in db_folder, the
 * graph folder files/offlineMap&lt;id&gt;-gh, the pictures in files/&lt;id&gt;/204 and
 * files/&lt;id&gt;/690, and the offline map file in files. It also receives the result of merging the
 * offline map into Mapbox and passes it on to its listener.
 */
public final class OfflineMapManager implements OfflineManager.MergeOfflineRegionsCallback {

    /**
     * Told how merging the offline map file ended.
     */
    public interface Listener {
        void onMapDownloaded();

        void onCancel();
    }

    public Context context;
    /** The region's settings JSON (bounds and download sizes). */
    public SettingsFile regionInfo;
    public Listener listener;

    /** A content download chain is running. */
    public boolean isDownloading = false;
    /** The region database is on disk; search and attractions need it. */
    public boolean isDbReady;
    /** The routing graph folder is on disk; routes need it. */
    public boolean isGraphReady;
    /** The region's settings JSON with its "data" sizes has been read. */
    public boolean isDataLoaded;
    /** A merge of the offline map file was started and has not ended yet. */
    public boolean mergePending = false;
    /** The database file was found by the last hasDatabase() look; the model only queries then. */
    public boolean ready;
    /** The database file, and so the region's points, was found by the last hasDatabase() look. */
    public boolean hasRegionsCached;

    public OfflineMapManager(Context context, SettingsFile regionInfo, Listener listener) {
        this.context = context;
        this.regionInfo = regionInfo;
        this.listener = listener;
        refreshDatabases();
    }

    /**
     * Looks at the files again and sets the ready flags from what is there.
     */
    public void refreshDatabases() {
        isDbReady = hasDatabase();
        isGraphReady = hasNavigation();
        isDataLoaded = regionInfo != null && regionInfo.json != null;
    }

    /**
     * The downloaded database, &lt;db_folder&gt;/&lt;base file name&gt;, exists and is not empty.
     */
    public boolean hasDatabase() {
        File file = new File(Prefs.getStringPref("db_folder", null), FileNames.getBaseFileName());
        boolean found = file.isFile() && file.length() > 0;
        ready = found;
        hasRegionsCached = found;
        return found;
    }

    /**
     * The GraphHopper folder files/offlineMap&lt;id&gt;-gh exists and holds files.
     */
    public boolean hasNavigation() {
        File dir = new File(context.getFilesDir(), "offlineMap" + AppUtils.getActiveAppId() + "-gh");
        return hasFiles(dir);
    }

    /**
     * The small pictures folder files/&lt;id&gt;/204 holds files.
     */
    public boolean hasIcons() {
        return hasFiles(new File(new File(context.getFilesDir(), AppUtils.getActiveAppId()), "204"));
    }

    /**
     * The big pictures folder files/&lt;id&gt;/690 holds files.
     */
    public boolean hasPhotos() {
        return hasFiles(new File(new File(context.getFilesDir(), AppUtils.getActiveAppId()), "690"));
    }

    /**
     * The offline map file in files exists and is not empty.
     */
    public boolean hasMap() {
        File file = new File(context.getFilesDir(), FileNames.getMapFileName());
        return file.isFile() && file.length() > 0;
    }

    /**
     * The region can be shown offline: its database and its map are on disk.
     */
    public boolean isRegionDownloaded() {
        return hasDatabase() && hasMap();
    }

    /**
     * Every part the download chain fetches is on disk; pictures the settings list as empty
     * count as present, as in MapDownloader.
     */
    public boolean hasOfflineData() {
        return isRegionDownloaded() && hasNavigation()
                && (hasIcons() || regionInfo.isImages204Missing())
                && (hasPhotos() || regionInfo.isImages690Missing());
    }

    public static boolean hasFiles(File dir) {
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    /**
     * Copies the asset at assetPath to dest, replacing it. A failed copy throws.
     */
    public void copyAsset(File dest, String assetPath) {
        try {
            org.apache.commons.io.FileUtils.copyInputStreamToFile(context.getAssets().open(assetPath), dest);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the downloaded database of region id from the external files dir to
     * &lt;db_folder&gt;/&lt;databaseName(id)&gt;.sqlite. Returns whether it was copied.
     */
    public Boolean installDatabase(String id) {
        String name = FileNames.databaseName(id) + ".sqlite";
        File src = new File(context.getExternalFilesDir(null), name);
        if (!src.isFile()) return Boolean.FALSE;
        try {
            File dest = new File(Prefs.getStringPref("db_folder", null), name);
            dest.delete();
            FileUtils.copyFile(src, dest);
            return Boolean.TRUE;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    /**
     * Deletes the routing graph folder files/offlineMap&lt;id&gt;-gh of region id.
     */
    public void removeDatabase(String id) {
        org.apache.commons.io.FileUtils.deleteQuietly(new File(context.getFilesDir(), "offlineMap" + id + "-gh"));
    }

    /**
     * Copies the downloaded offline map from the external files dir into files, replacing the
     * old one.
     */
    public void finalizeDownload() {
        try {
            File destFile = new File(context.getFilesDir(), FileNames.getMapFileName());
            destFile.delete();
            File srcFile = new File(context.getExternalFilesDir(null), FileNames.getMapFileName());
            FileUtils.copyFile(srcFile, destFile);
        } catch (Exception e) {
        }
    }

    /**
     * The map was merged. The listener is told only while no copy date is stored for the region
     * (a map put in place without the download chain); it stores the date, so it is told once.
     */
    @Override
    public void onMerge(OfflineRegion[] offlineRegions) {
        mergePending = false;
        String key = "mapbox_copied_or_downloaded_date_" + AppUtils.getActiveAppId();
        long date = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getLong(key, 0L);
        if (listener != null && date == 0L) {
            listener.onMapDownloaded();
        }
    }

    @Override
    public void onError(String error) {
        mergePending = false;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
