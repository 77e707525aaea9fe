/*
 * Checks in the background whether the server has a newer offline map build than the one last
 * saved, and posts a notification if so. onCreate prepares the NotificationHelper and, from
 * Android 8.0, enters the foreground. onHandleIntent then fetches the build dates for the active
 * app id with OkHttp and hands the body to notifyIfNewMap. Errors in both the fetch and the check
 * are swallowed, so a failure just means no notification.
 */
package com.soltato.all.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import files.FileNames;

import com.soltato.all.MainActivity;
import com.soltato.all.MyApplication;
import com.soltato.all.R;
import com.soltato.all.activities.StartActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import app.billing.NotificationHelper;

import java.io.StringReader;

import app.util.AppUtils;

public class CheckUpdateService extends IntentService {

    public NotificationHelper notificationHelper;

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    public void notifyIfNewMap(String result) {
        if (!result.isEmpty()) {
            StringReader reader = new StringReader(result);
            JsonElement parsed = JsonParser.parseReader(reader);
            JsonElement jsonElement = parsed.getAsJsonObject().get("mapbox");
            // The server value is in seconds and is scaled to milliseconds to match the stored
            // time; for example, 1700000000 becomes 1700000000000.
            long buildTime = jsonElement.getAsLong() * 1000L;

            String appId = AppUtils.getActiveAppId();
            // DownloadService writes the same key with the current time after copying a map.
            String key = new StringBuilder("mapbox_copied_or_downloaded_date_").
                    append(appId).toString();
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(
                    MyApplication.context);

            long foundDate = sharedPrefs.getLong(key, 0);
            // 0 means no map has been saved for this app id, so nothing is posted; only a strictly
            // newer build notifies.
            if (foundDate != 0 && buildTime > foundDate) {
                String title = getString(R.string.new_offline_map_available);

                if (!appId.isEmpty()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("is_from_notification", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // IMPORTANCE_DEFAULT exists only from API 24, so older devices pass 0.
                    int priority = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            NotificationManager.IMPORTANCE_DEFAULT : 0;
                    Notification notification = notificationHelper.buildNotification(title,
                            getString(R.string.click_to_update), intent,
                            "channel_id_new", "channel_name_new", priority);
                    // Id 0 is also used by the DownloadService success notice, so each replaces
                    // the other.
                    notificationHelper.notificationManager.notify(0, notification);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, StartActivity.class);
            String title = getString(R.string.app_name);
            String text = "";
            Notification notification = notificationHelper.buildNotification(title,
                    text, intent, "channel_info", "Info", NotificationManager.IMPORTANCE_MIN);
            // This must happen soon after startForegroundService. onCreate runs before
            // onHandleIntent, so the helper is ready there too.
            startForeground(2, notification);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String urlStr = new StringBuilder("http://service.example/calls/getdatesbuild?id=").
                append(FileNames.encodeId(AppUtils.getActiveAppId())).toString();
        String result = "";
        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(urlStr);
            Request request = builder.build();
            okhttp3.Call call = client.newCall(request);
            // An empty body or any network error leaves result empty, which notifyIfNewMap
            // ignores.
            ResponseBody body = call.execute().body();
            if (body != null) {
                result = body.string();
            }

        } catch (Exception e) {
        }
        try {
            notifyIfNewMap(result);
        } catch (Exception e) {
        }
    }
}
