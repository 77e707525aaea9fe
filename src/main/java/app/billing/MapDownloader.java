/*
 * Downloads the app's offline content in a fixed chain: type 1, then 2, 3, 4 and finally 0. A type
 * whose content OfflineMapManager already reports as present is skipped: its completion broadcast
 * is sent and the next type in the chain starts at once through a recursive call. Types 3 and 4
 * are also skipped when SettingsFile reports their image set as missing. The first type that is
 * not skipped is enqueued with the system DownloadManager, and its id and type are written to
 * default shared preferences.
 */
package app.billing;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.soltato.all.MyApplication;
import com.soltato.all.R;

import files.FileNames;
import app.util.AppUtils;

public final class MapDownloader {

    public Context context;
    public OfflineMapManager state;
    public SettingsFile settings;

    public MapDownloader(Context context, OfflineMapManager state, SettingsFile settings) {
        this.context = context;
        this.state = state;
        this.settings = settings;
    }

    /**
     * Titles follow the chain's types; 3 and 4 share the images title, and any other number gets
     * an empty title.
     */
    public String getDownloadTitle(int type) {
        String title = "";
        if (type == 0) {
            title = context.getString(R.string.downloading_map);
        } else if (type == 1) {
            title = context.getString(R.string.downloading_sqlite);
        } else if (type == 2) {
            title = context.getString(R.string.downloading_navigation);
        } else if (type == 3 || type == 4) {
            title = context.getString(R.string.downloading_images);
        }
        return title;
    }

    /**
     * Example with every check passing, called with type 1: the sqlite, graph, pics, big_pics and
     * map broadcasts go out in that order, at most four nested calls deep, and nothing is
     * enqueued. If the check for a type fails, that type downloads and the chain stops there for
     * this call.
     */
    public void startDownload(int type, String url, final String file_name) {
        // Before download check if we need, maybe it already exist

        if (type == 1 && state.hasDatabase()) {
            context.sendBroadcast(new Intent().setAction("sqlite_downloaded"));
            startDownload(2, "https://content.example/calls/GetV4?id=" + FileNames.encodeId(AppUtils.getActiveAppId()), FileNames.getNavigationFileName());
            return;
        } else if (type == 2 && state.hasNavigation()) {
            context.sendBroadcast(new Intent().setAction("graph_downloaded"));
            startDownload(3, "https://content.example/calls/GetImg204?id=" + FileNames.encodeId(AppUtils.getActiveAppId()), FileNames.getImages204FileName()); // Start download 204 images
            return;
        } else if (type == 3 && (state.hasIcons() || settings.isImages204Missing())) {
            context.sendBroadcast(new Intent().setAction("pics_downloaded"));
            startDownload(4, "https://content.example/calls/GetImg600?id=" + FileNames.encodeId(AppUtils.getActiveAppId()), FileNames.getImages600FileName());
            return;
        } else if (type == 4 && (state.hasPhotos() || settings.isImages690Missing())) {
            context.sendBroadcast(new Intent().setAction("big_pics_downloaded"));
            startDownload(0, "https://content.example/calls/GetMapbox?id=" + FileNames.encodeId(AppUtils.getActiveAppId()), FileNames.getMapFileName());
            return;
        } else if (type == 0 && state.hasMap()) {
            context.sendBroadcast(new Intent().setAction("map_downloaded"));
            return;
        }


        Uri Download_Uri;
        // If the URL cannot be parsed, the method returns with nothing enqueued and the stored id
        // and type left unchanged.
        try {
            Download_Uri = Uri.parse(url);
        } catch (Exception e) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        // A null type puts the file at the root of the app's external files directory under
        // file_name.
        request.setDestinationInExternalFilesDir(context, null, file_name);
        request.setTitle(getDownloadTitle(type));

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        long id = downloadManager.enqueue(request);

        // Each enqueue overwrites both keys, so only the most recently enqueued download's id and
        // type remain stored.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.context)
                .edit().putLong("download_id", id).apply();

        PreferenceManager.getDefaultSharedPreferences(MyApplication.context)
                .edit().putInt("download_type", type).apply();
    }
}
