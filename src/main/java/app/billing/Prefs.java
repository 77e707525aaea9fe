/*
 * Static wrappers over the default SharedPreferences of MyApplication.context, looked up again on
 * each call; each getter returns defValue when the key is absent.
 */
package app.billing;

import android.preference.PreferenceManager;

import com.soltato.all.MyApplication;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class Prefs {

    public static boolean getBoolPref(String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getBoolean(key, defValue);
    }

    public static void putBoolPref(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.context).edit().putBoolean(key, value).apply();
    }

    public static String getStringPref(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getString(key, defValue);
    }

    public static void putStringPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.context).edit().putString(key, value).apply();
    }
}
