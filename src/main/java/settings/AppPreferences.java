package settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soltato.all.MyApplication;

import app.util.AppUtils;

/**
 * Download state kept in the default preferences, under the keys DownloadService uses.
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
    }

    /**
     * Stores the stage of the running download chain ("download_type"); 0 when none runs.
     */
    public static void setDownloadProgress(int type) {
        prefs().edit().putInt("download_type", type).apply();
    }

    /**
     * Stores when the active region's map was put in place, in ms.
     */
    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong("mapbox_copied_or_downloaded_date_" + getMapName(), time).apply();
    }

    /**
     * The active region id, which also names the region's folder in files.
     */
    public static String getMapName() {
        return AppUtils.getActiveAppId();
    }
}
