/*
 * Runs after each stage of a chained offline download. It reads which stage finished from the
 * download_type preference and resets it to 0. It then processes that stage's file, broadcasts the
 * result for DownloadManagerReceiver and starts the next download through MapDownloader. Stages
 * run database (1), navigation graph (2), small pictures (3), big pictures (4) and finally the map
 * (0); the first argument of each startDownload call is the number of the branch that follows. An
 * intent flagged isWithError instead resets the stored download state and broadcasts
 * my_download_error. The final stage saves the download time and posts a success notification.
 */
package com.soltato.all.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import files.FileNames;

import com.soltato.all.MainActivity;
import com.soltato.all.MyApplication;
import com.soltato.all.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.apache.commons.io.FileUtils;

import app.billing.Analytics;
import app.billing.MapDownloader;
import app.billing.NotificationHelper;
import app.billing.OfflineMapManager;
import app.billing.Prefs;
import app.billing.SettingsFile;

import java.io.File;
import java.util.Calendar;

import logging.ErrorLogger;

import app.util.AppUtils;

public class DownloadService extends IntentService {
    /**
     * Created in onCreate, which runs before any onHandleIntent call.
     */
    public NotificationHelper notificationHelper;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * true unpacks the big picture archive and false the small one. Both go into a folder named
     * after the active app id in internal storage, and the archive is deleted even if unzipping
     * fails.
     */
    public void extractArchive(boolean checkVer) {
        File mapArchive = checkVer ? new File(getExternalFilesDir(null), FileNames.getImages600FileName()) :
                new File(getExternalFilesDir(null), FileNames.getImages204FileName());
        try {
            String canonicalPath = new File(getFilesDir(), AppUtils.getActiveAppId()).getCanonicalPath();
            AppUtils.unzip(mapArchive, canonicalPath);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        mapArchive.delete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, MainActivity.class);
            String title = getString(R.string.app_name);
            String text = "";
            Notification notification = notificationHelper.buildNotification(title,
                    text, intent, "channel", "Info", NotificationManager.IMPORTANCE_MIN);
            // Meets the same foreground requirement as in CheckUpdateService, using the same
            // notification id 2.
            startForeground(2, notification);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent, or one without the flag, is treated as a finished stage rather than an
        // error.
        if ((intent != null) && intent.getBooleanExtra("isWithError", false)) {
            // Both values go back to 0 before the error broadcast, whose receiver calls
            // cancelDownloadState.
            PreferenceManager.getDefaultSharedPreferences(MyApplication.context).
                    edit().putLong("download_id", 0).apply();
            PreferenceManager.getDefaultSharedPreferences(MyApplication.context).
                    edit().putInt("download_type", 0).apply();
            sendBroadcast(new Intent().setAction("my_download_error"));

        } else {
            SettingsFile settingsFile = new SettingsFile(this);
            OfflineMapManager offlineMapManager = new OfflineMapManager(this,
                    settingsFile, null);
            MapDownloader mapDownloader = new MapDownloader(this, offlineMapManager, settingsFile);
            // The type is read and cleared before any work. If a stage fails before the next
            // download starts, the stored type stays 0, the value the map branch handles; a
            // missing key also reads as 0.
            int downloadType = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).
                    getInt("download_type", 0);
            PreferenceManager.getDefaultSharedPreferences(MyApplication.context).
                    edit().putInt("download_type", 0).apply();
            String newUrl, archiveName;
            int delay;
            if (downloadType == 1) {
                JsonObject jsonObject = new JsonObject();
                // Logs a Funnel event such as {"abc":"Sqlite End"} for the app id abc.
                jsonObject.addProperty(AppUtils.getActiveAppId(), "Sqlite End");
                Gson gson = new Gson();
                Analytics.logEvent("Funnel", gson.toJson(jsonObject));
                try {
                    // Replaces the database in the folder stored under db_folder with the
                    // downloaded copy; copy errors are ignored and sqlite_downloaded is still
                    // sent.
                    File destFile = new File(Prefs.getStringPref("db_folder", null),
                            FileNames.getBaseFileName());
                    destFile.delete();
                    File srcFile = new File(offlineMapManager.context.getExternalFilesDir(null),
                            FileNames.getBaseFileName());
                    FileUtils.copyFile(srcFile, destFile);
                } catch (Exception e) {
                }
                sendBroadcast(new Intent().setAction("sqlite_downloaded"));
                newUrl = FileNames.getGraphUrl();
                archiveName = FileNames.getNavigationFileName();
                delay = 2;
                // The graph download comes next, handled by branch 2.
                mapDownloader.startDownload(delay, newUrl, archiveName);
            } else if (downloadType == 2) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(AppUtils.getActiveAppId(), "Graph End");
                Gson gson = new Gson();
                Analytics.logEvent("Funnel", gson.toJson(jsonObject));
                File mapArchive = new File(getExternalFilesDir(null), FileNames.getNavigationFileName());
                try {
                    String canonicalPath = getFilesDir().getCanonicalPath();
                    // Unlike extractArchive, the graph is unpacked into the root of internal
                    // storage; a false result from unzip removes this app's database.
                    if (!AppUtils.unzip(mapArchive, canonicalPath)) {
                        offlineMapManager.removeDatabase(AppUtils.getActiveAppId());
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                mapArchive.delete();
                // Sent even after a failed unzip; the receiver decides validity with
                // hasNavigation.
                sendBroadcast(new Intent().setAction("graph_downloaded"));
                delay = 3;
                newUrl = FileNames.getPicturesUrl();
                archiveName = FileNames.getImages204FileName();
                mapDownloader.startDownload(delay, newUrl, archiveName);
            } else if (downloadType == 3) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(AppUtils.getActiveAppId(), "Pics End");
                Gson gson = new Gson();
                Analytics.logEvent("Funnel", gson.toJson(jsonObject));
                // Unpacks the small pictures into the app id folder.
                extractArchive(false);
                sendBroadcast(new Intent().setAction("pics_downloaded"));
                delay = 4;
                newUrl = FileNames.getBigPicturesUrl();
                archiveName = FileNames.getImages600FileName();
                mapDownloader.startDownload(delay, newUrl, archiveName);
            } else if (downloadType == 4) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(AppUtils.getActiveAppId(), "Big Pics End");
                Gson gson = new Gson();
                Analytics.logEvent("Funnel", gson.toJson(jsonObject));
                extractArchive(true);
                sendBroadcast(new Intent().setAction("big_pics_downloaded"));
                // 0 leads to the final map branch.
                delay = 0;
                newUrl = FileNames.getFinalUrl();
                archiveName = FileNames.getMapFileName();
                mapDownloader.startDownload(delay, newUrl, archiveName);
            } else if (downloadType == 0) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(AppUtils.getActiveAppId(), "Map End");
                Gson gson = new Gson();
                Analytics.logEvent("Funnel", gson.toJson(jsonObject));
                try {
                    // Replaces the internal map file with the downloaded one. If copying throws,
                    // map_downloaded is sent at once and the timestamp and notification are
                    // skipped.
                    File destFile = new File(offlineMapManager.context.getFilesDir(),
                            FileNames.getMapFileName());
                    destFile.delete();
                    File srcFile = new File(offlineMapManager.context.getExternalFilesDir(null),
                            FileNames.getMapFileName());
                    FileUtils.copyFile(srcFile, destFile);
                } catch (Exception e) {
                    sendBroadcast(new Intent().setAction("map_downloaded"));
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                // CheckUpdateService compares server build times against this value, so it must be
                // in milliseconds.
                long insert = calendar.getTimeInMillis();
                String appId = AppUtils.getActiveAppId();
                String key = new StringBuilder("mapbox_copied_or_downloaded_date_").
                        append(appId).toString();
                PreferenceManager.getDefaultSharedPreferences(MyApplication.context).edit().
                        putLong(key, insert).apply();
                String title = getString(R.string.download_success);
                String text = "";

                // With an empty app id no notification is posted, but map_downloaded is still
                // broadcast.
                if (!appId.isEmpty()) {
                    Intent openMap = new Intent(this, MainActivity.class);
                    openMap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    int priority = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            NotificationManager.IMPORTANCE_DEFAULT : 0;
                    Notification notification = this.notificationHelper.buildNotification(title,
                            text, openMap, "channel_id_new", "channel_name_new", priority);
                    // Id 0 replaces any pending new-map notice from CheckUpdateService.
                    this.notificationHelper.notificationManager.notify(0, notification);
                }
                // The receiver then checks hasMap, re-enables polling and clears the download
                // flags.
                sendBroadcast(new Intent().setAction("map_downloaded"));
            }
        }
    }
}
