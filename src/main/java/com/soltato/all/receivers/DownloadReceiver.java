package com.soltato.all.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.soltato.all.MyApplication;
import com.soltato.all.services.DownloadService;

/**
 * Hears the system DownloadManager finish a download. Only the download stored under
 * "download_id" counts: DownloadService then handles the finished stage, with "isWithError" set
 * when the download did not succeed.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) return;
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        long storedId = PreferenceManager.getDefaultSharedPreferences(MyApplication.context)
                .getLong("download_id", 0L);
        if (id == -1L || id != storedId) return;
        // The stored download is over: a next stage stores its own id, the last stage leaves 0.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.context).edit().putLong("download_id", 0L).apply();

        boolean isWithError = true;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                isWithError = status != DownloadManager.STATUS_SUCCESSFUL;
            }
            cursor.close();
        }

        Intent serviceIntent = new Intent(context, DownloadService.class);
        serviceIntent.putExtra("isWithError", isWithError);
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
