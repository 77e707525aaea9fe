/*
 * Drives a region download from the confirm dialog through DownloadManager to the merged offline
 * map, under Robolectric after Host.server(). Each test makes a region active either as freshly
 * picked, with settings fetched and nothing downloaded, or fully installed with one part deleted.
 * It taps the dialog's positive button and lets Host.downloadAll or DownloadHost.complete finish
 * the enqueued requests. Results are read from MainActivity.downloadState, the default shared
 * preferences keys download_id and download_type, the shadow DownloadManager's requests, the sent
 * broadcasts and the offline region count.
 */
package com.soltato.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.billing.OfflineMapManager;
import app.billing.Prefs;
import app.billing.SettingsFile;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import files.FileNames;

import java.io.File;

import org.apache.commons.io.FileUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stubs.runner.Host;
import stubs.server.DownloadHost;

/** The download dialog, the five-stage download chain, its skips, failures and cancel. */
@RunWith(RobolectricTestRunner.class)
public class DownloadChainTest {

    /**
     * Robolectric application, taken again for each test in setUp.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.server();
        app = RuntimeEnvironment.getApplication();
        // Takes download id zero before the app enqueues anything, so the app's requests get ids
        // from 1 on; enqueuedUrls depends on this.
        Host.useUpDownloadIdZero(app);
    }

    /** Makes region id active as the region picker leaves it: prefs set, settings fetched, nothing downloaded. */
    private MainActivity startWithNothingDownloaded(String id) {
        // The region id is stored as its name too.
        Prefs.putStringPref("active_app_id", id);
        Prefs.putStringPref("active_app_name", id);
        // db_folder is the app's databases directory, found as the parent of a path for a dummy
        // name.
        Prefs.putStringPref("db_folder", app.getDatabasePath("x").getParent());
        // The region's settings are fetched and saved now, so setup() finds the part sizes but no
        // downloaded data, and shows the download dialog.
        new SettingsFile(app).saveSettings(SettingsFile.sendRequest(FileNames.getRegionFileName()));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails both when no dialog was ever shown and when the latest one has been dismissed.
        assertTrue("no dialog showed", dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        // Reads the platform message view that AlertDialog fills from its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private ShadowDownloadManager downloads() {
        return Shadow.extract(app.getSystemService(DownloadManager.class));
    }

    /** The URLs the app enqueued on DownloadManager (the host's own id-0 request left out). */
    private List<String> enqueuedUrls() {
        List<String> urls = new ArrayList<>();
        // Ids are scanned from 1 until requestCount - 1 URLs are found, the -1 dropping the id-0
        // request: with 6 requests it collects ids 1 to 5. The id < 50 bound ends the loop if ids
        // have gaps, and the list can then come up short.
        for (long id = 1; urls.size() < downloads().getRequestCount() - 1 && id < 50; id++) {
            DownloadManager.Request request = downloads().getRequest(id);
            // A removed request gives null; it is skipped and not counted.
            if (request != null) {
                urls.add(((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri().toString());
            }
        }
        return urls;
    }

    private long prefLong(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app).getLong(key, 0L);
    }

    private int offlineRegionCount() {
        // One-element array so the anonymous callback can write it; -1 remains if onError fires or
        // the callback has not run by the end of the settle.
        final int[] count = {-1};
        OfflineManager.getInstance(app).listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(com.mapbox.mapboxsdk.offline.OfflineRegion[] regions) {
                count[0] = regions.length;
            }

            @Override
            public void onError(String error) {
            }
        });
        // Gives the asynchronous listing time to call back before the count is read.
        Host.settle(100);
        return count[0];
    }

    @Test
    public void yesDownloadsEveryPartAndMergesTheMap() {
        MainActivity activity = startWithNothingDownloaded("demo");
        AlertDialog dialog = latestDialog();
        JsonObject data = new SettingsFile(app).json.getAsJsonObject("data");
        // The dialog total sums five sizes from the settings JSON: the sql database, the first
        // mapbox and maps entries, and the two image sets img690 and img204.
        long total = data.getAsJsonObject("sql").get("size").getAsLong()
                + data.getAsJsonArray("mapbox").get(0).getAsJsonObject().get("size").getAsLong()
                + data.getAsJsonArray("maps").get(0).getAsJsonObject().get("size").getAsLong()
                + data.getAsJsonObject("images").getAsJsonObject("img690").get("size").getAsLong()
                + data.getAsJsonObject("images").getAsJsonObject("img204").get("size").getAsLong();
        assertTrue(total > 0);
        // Bytes become megabytes with two decimals in the default locale, e.g. a total of 18874368
        // bytes reads "Download 18.00 Mb? ...".
        assertEquals(String.format(Locale.getDefault(), "Download %.2f Mb? (database, map, navigation, photos, icons)",
                total / 1024.0F / 1024.0F), message(dialog));

        Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // downloadAll runs the chain to its end; as the message says, false means map_downloaded
        // never arrived.
        assertTrue("map_downloaded never came", Host.downloadAll(app, false));

        OfflineMapManager state = activity.downloadState;
        assertFalse("the download is over", state.isDownloading);
        assertTrue(state.hasDatabase());
        assertTrue(state.hasNavigation());
        assertTrue(state.hasIcons());
        assertTrue(state.hasPhotos());
        assertTrue(state.hasMap());
        assertTrue(state.isRegionDownloaded());
        assertTrue(new File(app.getFilesDir(), "demo/204/101.jpg").isFile());
        assertTrue(new File(app.getFilesDir(), "demo/690/101.jpg").isFile());
        // Five requests, one per part, and each URL must use https.
        assertEquals(5, enqueuedUrls().size());
        for (String url : enqueuedUrls()) {
            assertTrue("archive fetched in clear: " + url, url.startsWith("https://"));
        }
        // The merged map leaves exactly one offline region.
        assertEquals(1, offlineRegionCount());
        assertTrue(prefLong("mapbox_copied_or_downloaded_date_demo") > 0);
        // download_id back at 0 shows that no request is pending once the chain ends.
        assertEquals(0L, prefLong("download_id"));
        assertEquals(View.GONE, activity.downloadToolbar.getVisibility());
    }

    @Test
    public void serverAnswering404ResetsTheDownloadState() {
        // Only region "demo" is served: every call for "harbour" answers 404.
        MainActivity activity = startWithNothingDownloaded("harbour");
        Host.tap(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Lets the first request be enqueued before the toolbar and the stored id are checked.
        Host.settle(300);
        assertEquals(View.VISIBLE, activity.downloadToolbar.getVisibility());
        assertTrue(prefLong("download_id") != 0L);

        // The 404 on the first part stops the chain, so downloadAll never sees map_downloaded.
        assertFalse("the failed download went on", Host.downloadAll(app, false));
        assertEquals(0L, prefLong("download_id"));
        // The -1 default makes a missing download_type key fail the check, rather than pass as 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("download_type", -1));
        assertEquals(View.GONE, activity.downloadToolbar.getVisibility());
        assertFalse(activity.downloadState.isDownloading);
        assertFalse(activity.downloadState.hasDatabase());
        // Only the first request was ever enqueued; the later parts never start.
        assertEquals(1, enqueuedUrls().size());
    }

    @Test
    public void partsAlreadyThereAreSkippedWithTheirDoneBroadcast() throws Exception {
        Host.installRegion(app, "demo");
        // Removing the graph folder leaves navigation as the one missing part of an installed
        // region.
        FileUtils.deleteQuietly(new File(app.getFilesDir(), "offlineMapdemo-gh"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Routes need the graph: the download dialog offers only the missing part.
        Host.tap(activity.findViewById(R.id.main_routes));
        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog), message(dialog).endsWith("Mb? (navigation)"));
        Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // Parts already on disk are not fetched but still send their done broadcast, so the chain
        // passes through all five actions.
        assertTrue(Host.downloadAll(app, false));
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertTrue(actions.toString(), actions.containsAll(java.util.Arrays.asList("sqlite_downloaded",
                "graph_downloaded", "pics_downloaded", "big_pics_downloaded", "map_downloaded")));
        assertEquals("only the graph was fetched", 1, enqueuedUrls().size());
        // The single request is the GetV4 call with the encoded region id.
        assertTrue(enqueuedUrls().get(0).contains("/calls/GetV4?id=" + FileNames.encodeId("demo")));
        assertTrue(activity.downloadState.isGraphReady);
    }

    @Test
    public void graphThatFailsToUnpackIsReportedAndNotUsed() throws Exception {
        Host.installRegion(app, "demo");
        File graphFolder = new File(app.getFilesDir(), "offlineMapdemo-gh");
        FileUtils.deleteQuietly(graphFolder);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.tap(activity.findViewById(R.id.main_routes));
        Host.tap(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Host.settle(300);
        // Finishes the one enqueued download, writing the archive, before downloadAll processes
        // the completion.
        assertEquals(1, DownloadHost.complete(app));
        // The download arrives damaged: the last entry's local header is unreadable, the ones before unpack.
        File archive = new File(app.getExternalFilesDir(null), FileNames.getNavigationFileName());
        byte[] bytes = FileUtils.readFileToByteArray(archive);
        // Scans backwards for the last local header signature P K 3 4 and zeroes its first byte;
        // starting at length - 4 keeps i + 3 inside the array.
        for (int i = bytes.length - 4; i >= 0; i--) {
            if (bytes[i] == 'P' && bytes[i + 1] == 'K' && bytes[i + 2] == 3 && bytes[i + 3] == 4) {
                bytes[i] = 0;
                break;
            }
        }
        FileUtils.writeByteArrayToFile(archive, bytes);

        // The chain still completes: the unpack failure shows a toast, leaves isGraphReady false
        // and deletes the partly unpacked folder.
        assertTrue(Host.downloadAll(app, false));
        assertTrue(ShadowToast.showedToast("Graph download error"));
        assertFalse(activity.downloadState.isGraphReady);
        assertFalse("half a graph was left", graphFolder.exists());
    }

    @Test
    public void mapMergesOnceWhateverTheRegionsBefore() throws Exception {
        Host.installRegion(app, "demo");
        // Two regions are already in the offline database, e.g. from two earlier merges.
        String map = new File(app.getFilesDir(), FileNames.getMapFileName()).getPath();
        OfflineMapManager earlier = new OfflineMapManager(app, new SettingsFile(app), null);
        // Merging the installed map file twice seeds two regions before the activity starts.
        OfflineManager.getInstance(app).mergeOfflineRegions(map, earlier);
        OfflineManager.getInstance(app).mergeOfflineRegions(map, earlier);
        Host.settle(100);
        assertEquals(2, offlineRegionCount());

        // Starting the activity must leave one region, whatever the count was before.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the startup merge time to finish before the count is read.
        Host.settle(500);
        assertEquals(1, offlineRegionCount());
    }

    @Test
    public void cancelRemovesTheDownloadAndResets() {
        MainActivity activity = startWithNothingDownloaded("demo");
        Host.tap(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Host.settle(300);
        // The stored id must name the request that cancel then removes.
        long id = prefLong("download_id");
        assertTrue(id != 0L);
        assertTrue(activity.downloadState.isDownloading);

        Host.tap(activity.findViewById(R.id.main_cancel_downloading));
        // Cancel removes the request from DownloadManager itself, not only the app's state.
        assertNull(downloads().getRequest(id));
        assertEquals(0L, prefLong("download_id"));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("download_type", -1));
        assertFalse(activity.downloadState.isDownloading);
        assertEquals(View.GONE, activity.downloadToolbar.getVisibility());
    }
}
