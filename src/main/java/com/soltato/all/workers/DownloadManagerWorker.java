/*
 * Runs one stage of a chained offline-map download as a WorkManager worker. Each run reads the
 * stage number stored under "download_type" in the default shared preferences and processes the
 * file that stage fetched, by installing the database or unzipping the graph or picture archives.
 * It then broadcasts that the stage finished and passes the next stage number to
 * MapDownloader.startDownload, so 1 leads to 2, 2 to 3, 3 to 4 and 4 to 0, where the download is
 * finalized. An "is_error" input instead clears the stored download id and progress and broadcasts
 * an error.
 */
package com.soltato.all.workers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltato.all.MainActivity;
import com.soltato.all.MyApplication;
import com.soltato.all.R;

import app.billing.MapDownloader;
import app.billing.NotificationHelper;
import app.billing.OfflineMapManager;
import app.billing.SettingsFile;
import app.util.AppUtils;
import files.FileNames;
import logging.ErrorLogger;

import java.io.File;
import java.util.Calendar;

import settings.AppPreferences;

public class DownloadManagerWorker extends Worker {

    public final Context context;
    public final NotificationHelper notificationHelper;

    /**
     * Every worker instance builds its own NotificationHelper, which only the final stage uses.
     */
    public DownloadManagerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        notificationHelper = new NotificationHelper(context);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // "is_error" flag from the worker's input data
        Object isErrorValue = getInputData().getKeyValueMap().get("is_error");
        // A missing key, or any value that is not a Boolean, counts as no error.
        boolean isError = isErrorValue instanceof Boolean ? ((Boolean) isErrorValue).booleanValue() : false;
        if(isError){
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
            SharedPreferences.Editor ed = sp.edit();
            // Zeroing download_id and the progress leaves no download marked as in flight; apply()
            // writes asynchronously.
            ed.putLong("download_id", 0L).apply();
            AppPreferences.setDownloadProgress(0);
            context.sendBroadcast(new Intent().setAction("my_download_error"));
        } else {

            SettingsFile settingsFile = new SettingsFile(context);
            OfflineMapManager mapManager = new OfflineMapManager(context, settingsFile, null);

            MapDownloader downloader = new MapDownloader(context, mapManager, settingsFile);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
            // A missing value defaults to 0, so a run with no stored stage goes straight to the
            // finalizing branch.
            int type = sp.getInt("download_type", 0);
            // Progress is reset before each stage so the next download's progress starts from
            // zero.
            AppPreferences.setDownloadProgress(0);
            if (type == 1) {
                mapManager.installDatabase(AppUtils.getActiveAppId());
                context.sendBroadcast(new Intent().setAction("sqlite_downloaded"));
                // The graph is fetched under the navigation file name, which is the same name
                // stage 2 opens in the external files directory.
                downloader.startDownload(2, FileNames.getGraphUrl(), FileNames.getNavigationFileName());

            } else if (type == 2) {
                File graphArchive = new File(context.getExternalFilesDir(null), FileNames.getNavigationFileName());
                try {
                    // Only an unzip that returns false removes the installed database; an
                    // exception is logged and leaves the database in place.
                    if (!AppUtils.unzip(graphArchive, context.getFilesDir().getCanonicalPath())) {
                        mapManager.removeDatabase(AppUtils.getActiveAppId());
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                // The archive is deleted and the broadcast sent even if unzipping failed, so the
                // chain still moves on; a graph that failed to unpack is removed, so the receiver
                // reports it missing.
                graphArchive.delete();
                context.sendBroadcast(new Intent().setAction("graph_downloaded"));
                downloader.startDownload(3, FileNames.getPicturesUrl(), FileNames.getImages204FileName());
            } else if (type == 3) {
                extractPictures(false);
                context.sendBroadcast(new Intent().setAction("pics_downloaded"));
                downloader.startDownload(4, FileNames.getBigPicturesUrl(), FileNames.getImages600FileName());

            } else if (type == 4) {
                extractPictures(true);
                context.sendBroadcast(new Intent().setAction("big_pics_downloaded"));
                downloader.startDownload(0, FileNames.getFinalUrl(), FileNames.getMapFileName());

            } else if (type == 0){
                // In this stage no archive is processed here and no further download is started,
                // so the chain ends.
                mapManager.finalizeDownload();

                AppPreferences.setLastUpdateTime(Calendar.getInstance().getTimeInMillis());

                String msg = context.getString(R.string.download_success);

                // The notification appears only when a map name is set, but the completion
                // broadcast below is sent either way.
                if (!AppPreferences.getMapName().isEmpty()) {
                    Intent resultIntent = new Intent(context, MainActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Releases before N lack the importance constant, so they pass 0.
                    int importance = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        importance = NotificationManager.IMPORTANCE_DEFAULT;
                    }

                    Notification notification = notificationHelper.buildNotification(msg, "", resultIntent, "channel_id_new", "channel_name_new", importance);
                    // Id 0 is fixed, so a later success notification replaces this one rather than
                    // stacking.
                    notificationHelper.notificationManager.notify(0, notification);
                }
                context.sendBroadcast(new Intent().setAction("map_downloaded"));


            }

        }
        // Every path, including the error flag and a failed unzip, reports success, so WorkManager
        // never retries this work.
        return ListenableWorker.Result.success();
    }

    /**
     * Unzips the 600 archive when bigPictures is true, otherwise the 204 one, into a folder named
     * after the current map inside internal storage. The boolean from unzip is ignored and
     * exceptions are only logged.
     */
    public final void extractPictures(boolean bigPictures) {
        File zipPictures;
        if (bigPictures) {
            zipPictures = new File(context.getExternalFilesDir(null), FileNames.getImages600FileName());
        } else {
            zipPictures = new File(context.getExternalFilesDir(null), FileNames.getImages204FileName());
        }

        try {
            AppUtils.unzip(zipPictures, new File(context.getFilesDir(), AppPreferences.getMapName()).getCanonicalPath());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The archive is deleted even when extraction failed, so a later run cannot retry it.
        zipPictures.delete();
    }
}
