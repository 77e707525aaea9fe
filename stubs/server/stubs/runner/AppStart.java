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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;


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
    
    private final File screens = new File("target/screens");
    private int shot;
    private Application app;
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Host.server();
        screens.mkdirs();
        app = RuntimeEnvironment.getApplication();
        Host.useUpDownloadIdZero(app);
        Host.startProviders();
        System.out.println("== first start (fresh app)");
        Activity picker = launch();
        assertEquals(ChangeRegionActivity.class, picker.getClass());

        System.out.println("== user taps region \"" + REGION + "\"");
        pickRegion((ChangeRegionActivity) picker);
        Activity main = follow(waitForStartedActivity());
        assertEquals("com.soltato.all.MainActivity", main.getClass().getName());

        Dialog dialog = waitForDialog(main);
        System.out.println("== user answers Yes");
        Host.tap(positiveButton(dialog));
        assertTrue("map_downloaded never came", Host.downloadAll(app, true));
        show(main);

        System.out.println("== second start (region chosen)");
        closeAll();
        Activity again = launch();
        assertEquals("com.soltato.all.MainActivity", again.getClass().getName());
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
            Host.settle(1000);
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
                Host.tapItem(list, i);
                return;
            }
        }
        throw new AssertionError("region " + REGION + " is not in the list");
    }

    /** Waits (idling the main looper) until the app starts an activity; null if a dialog shows instead. */
    private Intent waitForStartedActivity() {
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        Dialog before = ShadowDialog.getLatestDialog();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                return null;
            }
            Host.settle(100);
        }
        return intent;
    }

    /** Waits until a dialog shows over the activity, prints and pictures it. */
    private Dialog waitForDialog(Activity activity) {
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        Dialog dialog;
        while (((dialog = ShadowDialog.getLatestDialog()) == null || !dialog.isShowing())
                && System.currentTimeMillis() < end) {
            Host.settle(100);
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

    private void closeAll() {
        for (ActivityController<?> controller : open) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        open.clear();
        Host.settle(200);
        Intent left;
        while ((left = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("  (also started before: " + left.getComponent() + ")");
        }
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
