// Stand-in for the device that hosts the app, the part that the start runner and the tests share: it lets time
// pass on the main looper, runs the services the app starts, completes DownloadManager's downloads through the
// content server (stubs.server.DownloadHost) and serves the sample regions (stubs.server.ContentServer).
package stubs.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;

import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.billing.Prefs;
import app.billing.SettingsFile;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.soltato.all.myobjects.RegionItem;
import files.FileNames;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ContentServer;
import stubs.server.DownloadHost;

public final class Host {

    public static final long TIMEOUT_MS = 120_000;

    private static ContentServer server;

    private Host() {
    }

    /** The content server on 127.0.0.1:80 with the sample regions, started once for the whole run. */
    public static synchronized ContentServer server() throws IOException {
        if (server == null) {
            try {
                server = new ContentServer().start();
            } catch (java.net.BindException e) {
                // Port 80 is taken when another test run of this project serves the same sample regions there.
                System.out.println("content server: port 80 in use, the app reaches the one there");
                server = new ContentServer(0).start();
            }
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return server;
    }

    /**
     * A device's download ids start at 1 (the app reads download_id 0 as "no download"); Robolectric's start
     * at 0, so the host takes id 0 with a finished request of its own.
     */
    public static void useUpDownloadIdZero(Application app) {
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/")));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    /**
     * The download host's loop: runs the services the app starts (as the system would) and completes the
     * downloads it enqueues, until the app broadcasts map_downloaded (true) or my_download_error (false).
     */
    public static boolean downloadAll(Application app, boolean print) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        int seen = 0;
        while (System.currentTimeMillis() < end) {
            settle(200);
            runStartedServices(app);
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            for (; seen < broadcasts.size(); seen++) {
                String action = broadcasts.get(seen).getAction();
                if (print && action != null && !action.startsWith("android.")) {
                    System.out.println("  broadcast " + action);
                }
                if ("map_downloaded".equals(action)) {
                    settle(500);
                    return true;
                }
                if ("my_download_error".equals(action)) {
                    settle(200);
                    return false;
                }
            }
            int done = DownloadHost.complete(app);
            if (print && done > 0) {
                System.out.println("  downloads completed: " + done);
            }
        }
        return false;
    }

    /** Creates and starts each service the app started and waits until it stops itself. */
    public static void runStartedServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                long end = System.currentTimeMillis() + TIMEOUT_MS;
                while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
                    settle(50);
                }
                controller.destroy();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the content providers of the manifest, as the system does when it starts the app (Robolectric
     * does not): Picasso's, which gives Picasso.get() its context.
     */
    public static void startProviders() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.soltato.all.com.squareup.picasso");
    }

    /**
     * Puts the region in place as a finished download chain leaves it, without the chain: chosen and saved (from
     * the app's regions.json), settings, database, graph, pictures and offline map from the content server.
     */
    public static RegionItem installRegion(Application app, String id) throws IOException {
        startProviders();
        File served = new File(server().getRoot(), id);
        RegionItem region = null;
        for (RegionItem item : new Gson().fromJson(new InputStreamReader(app.getAssets().open(FileNames.regionFileName("en"))), RegionItem[].class)) {
            if (item.id.equals(id)) {
                region = item;
            }
        }
        Prefs.putStringPref("active_app_id", id);
        Prefs.putStringPref("active_app_name", region.name);
        Prefs.putStringPref("db_folder", app.getDatabasePath("x").getParent());
        AppUtils.saveCity(region);
        new SettingsFile(app).saveSettings(SettingsFile.sendRequest(FileNames.getRegionFileName()));
        File dbFolder = new File(Prefs.getStringPref("db_folder", null));
        dbFolder.mkdirs();
        Files.copy(new File(served, stubs.server.RegionBuilder.DB_FILE).toPath(), new File(dbFolder, FileNames.getBaseFileName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        AppUtils.unzip(new File(served, stubs.server.RegionBuilder.GRAPH_FILE), app.getFilesDir().getCanonicalPath());
        AppUtils.unzip(new File(served, stubs.server.RegionBuilder.IMG204_FILE), new File(app.getFilesDir(), id).getCanonicalPath());
        AppUtils.unzip(new File(served, stubs.server.RegionBuilder.IMG690_FILE), new File(app.getFilesDir(), id).getCanonicalPath());
        Files.copy(new File(served, stubs.server.RegionBuilder.MAP_FILE).toPath(), new File(app.getFilesDir(), FileNames.getMapFileName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("mapbox_copied_or_downloaded_date_" + id, System.currentTimeMillis()).apply();
        return region;
    }

    /** The fragment shown under tag once the main looper has run, or null when none is shown. */
    public static Fragment shown(AppCompatActivity activity, String tag) {
        settle(300);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    /** Taps view as a user does: only a view that is on the screen and visible. */
    public static void tap(View view) {
        if (!view.isShown()) {
            throw new AssertionError("a user can't tap the hidden view " + view);
        }
        view.performClick();
    }

    /** The row at position of a list as it is on the screen; fails when the row is not on it. */
    public static View row(AbsListView list, int position) {
        settle(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null || !row.isShown()) {
            throw new AssertionError("row " + position + " of " + list + " is not on the screen");
        }
        return row;
    }

    /** Taps the row at position of a list on the screen. */
    public static void tapItem(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** Lets time pass: background threads run, the main looper runs what is due. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
