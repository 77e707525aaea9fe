// Stand-in for the device that hosts the app: starts it under Robolectric against the local content server
// (stubs.server.ContentServer), does what a user does on the first screens, prints each screen and saves its picture.
// Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package stubs.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soltato.all.activities.ChangeRegionActivity;
import com.soltato.all.activities.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ContentServer;
import stubs.server.DownloadHost;

/**
 * Does the host's part of a start: serves the sample region, launches StartActivity, follows the screens it
 * opens, picks region "demo", answers Yes to the download dialog, completes the downloads and starts the app
 * a second time. Each screen is printed (activity name, visible texts, dialog) and saved as
 * target/screens/&lt;n&gt;-&lt;Activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String REGION = "demo";
    private static final long TIMEOUT_MS = 120_000;

    private final File screens = new File("target/screens");
    private int shot;
    private Application app;
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer().start();
        try {
            screens.mkdirs();
            app = RuntimeEnvironment.getApplication();
            useUpDownloadIdZero();
            System.out.println("== first start (fresh app)");
            Activity picker = launch();
            assertEquals(ChangeRegionActivity.class, picker.getClass());

            System.out.println("== user taps region \"" + REGION + "\"");
            pickRegion((ChangeRegionActivity) picker);
            Activity main = follow(waitForStartedActivity());
            assertEquals("com.soltato.all.MainActivity", main.getClass().getName());

            Dialog dialog = waitForDialog(main);
            System.out.println("== user answers Yes");
            positiveButton(dialog).performClick();
            assertTrue("map_downloaded never came", downloadAll());
            show(main);

            System.out.println("== second start (region chosen)");
            closeAll();
            Activity again = launch();
            assertEquals("com.soltato.all.MainActivity", again.getClass().getName());
        } finally {
            server.stop();
        }
    }

    /**
     * A device's download ids start at 1 (the app reads download_id 0 as "no download"); Robolectric's start
     * at 0, so the host takes id 0 with a finished request of its own.
     */
    private void useUpDownloadIdZero() {
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/")));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    /** Starts StartActivity as the launcher does and returns the screen it opens. */
    private Activity launch() {
        track(Robolectric.buildActivity(StartActivity.class)).setup();
        System.out.println("StartActivity (no screen of its own)");
        return follow(shadowOf(app).getNextStartedActivity());
    }

    /** Builds the activity the intent names, as the system does on startActivity, then prints and pictures it. */
    private Activity follow(Intent intent) {
        if (intent == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                showDialog(dialog, "dialog");
            }
            throw new AssertionError("no activity was started");
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = track(Robolectric.buildActivity(type, intent)).setup().get();
            settle(1000);
            show(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        open.add(controller);
        return controller;
    }

    /** Taps the row of REGION in the region list. */
    private void pickRegion(ChangeRegionActivity picker) {
        ListView list = picker.regionList;
        for (int i = 0; i < picker.regions.length; i++) {
            if (REGION.equals(picker.regions[i].id)) {
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("region " + REGION + " is not in the list");
    }

    /** Waits (idling the main looper) until the app starts an activity; null if a dialog shows instead. */
    private Intent waitForStartedActivity() {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        Dialog before = ShadowDialog.getLatestDialog();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                return null;
            }
            settle(100);
        }
        return intent;
    }

    /** Waits until a dialog shows over the activity, prints and pictures it. */
    private Dialog waitForDialog(Activity activity) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        Dialog dialog;
        while (((dialog = ShadowDialog.getLatestDialog()) == null || !dialog.isShowing())
                && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertTrue("no dialog showed", dialog != null && dialog.isShowing());
        showDialog(dialog, activity.getClass().getSimpleName() + "-dialog");
        return dialog;
    }

    private static View positiveButton(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            return ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        }
        return ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The download host's loop: runs the services the app starts (as the system would) and completes the
     * downloads it enqueues, until the app broadcasts map_downloaded (true) or my_download_error (false).
     */
    private boolean downloadAll() throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        int seen = 0;
        while (System.currentTimeMillis() < end) {
            settle(200);
            runStartedServices();
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            for (; seen < broadcasts.size(); seen++) {
                String action = broadcasts.get(seen).getAction();
                if (action != null && !action.startsWith("android.")) {
                    System.out.println("  broadcast " + action);
                }
                if ("map_downloaded".equals(action)) {
                    settle(500);
                    return true;
                }
                if ("my_download_error".equals(action)) {
                    return false;
                }
            }
            int done = DownloadHost.complete(app);
            if (done > 0) {
                System.out.println("  downloads completed: " + done);
            }
        }
        return false;
    }

    /** Creates and starts each service the app started and waits until it stops itself. */
    private void runStartedServices() throws InterruptedException {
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

    private void closeAll() {
        for (ActivityController<?> controller : open) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        open.clear();
        settle(200);
        Intent left;
        while ((left = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("  (also started before: " + left.getComponent() + ")");
        }
    }

    /** Lets time pass: background threads run, the main looper runs what is due. */
    private static void settle(long millis) {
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

    /** Prints the activity's name and visible texts, then saves its picture. */
    private void show(Activity activity) {
        String name = activity.getClass().getSimpleName();
        System.out.println(name);
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        save(root, name);
    }

    private void showDialog(Dialog dialog, String what) {
        System.out.println("  dialog:");
        View root = dialog.getWindow().getDecorView();
        printTexts(root, "    ");
        save(root, what);
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText();
            if (value.length() > 0) {
                System.out.println(indent + (view instanceof EditText ? "[" + value + "]" : value));
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                System.out.println(indent + "[hint: " + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    /** Draws the view into a bitmap and writes it as target/screens/&lt;n&gt;-&lt;name&gt;.png. */
    private void save(View root, String name) {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("  (no picture: " + name + " is not laid out)");
            return;
        }
        File file = new File(screens, (++shot) + "-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  picture: " + file.getPath());
        } catch (IOException | RuntimeException e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }
}
