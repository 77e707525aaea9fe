/*
 * Tests the side menu that the main_menu button opens. setUp installs the demo region before each
 * test, and start builds MainActivity only when called, so a test can first plant a running
 * download. One test walks the header, the list entries and the menu's two-level close. The other
 * checks that a stored download id blocks the menu and shows a toast instead.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltato.all.MainActivity;
import com.soltato.all.R;
import com.soltato.all.activities.ChangeRegionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.runner.Host;

/** The side menu from main_menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.installRegion(app, "demo");
    }

    private void start() {
        // setup() moves the activity through create, start and resume, so the menu button is live
        // when a test taps it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(1500);
    }

    private MenuFragment openMenu() {
        Host.tap(activity.findViewById(R.id.main_menu));
        MenuFragment menu = (MenuFragment) Host.shown(activity, "menu_tag");
        assertNotNull("main_menu opens the menu", menu);
        return menu;
    }

    /** Taps entry index of the main list (the header takes position 0). */
    private static void tapEntry(MenuFragment menu, int index) {
        ListView list = menu.listView;
        // Position 0 is the header, so entry 0 is list position 1 and the settings entry 3 is
        // position 4, which SettingsFragmentTest taps directly.
        Host.tapItem(list, index + 1);
    }

    @Test
    public void menuShowsRegionAndLeadsToRegionsSettingsAndLink() {
        start();
        MenuFragment menu = openMenu();
        assertEquals("Demo City", ((TextView) menu.headerView.findViewById(R.id.menu_header_title)).getText().toString());
        assertEquals(activity.getString(R.string.menu), menu.titleView.getText().toString());

        Host.tap(menu.headerView.findViewById(R.id.menu_header_change));
        // getNextStartedActivity removes the oldest recorded start from the queue, so each check
        // consumes exactly one intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeRegionActivity.class.getName(), started.getComponent().getClassName());
        // Changing region both starts ChangeRegionActivity and closes the menu, so the menu has to
        // be reopened before its entries can be tapped.
        assertNull("the menu closes on change", Host.shown(activity, "menu_tag"));

        menu = openMenu();
        // Entry 0 opens an https link through ACTION_VIEW rather than a screen of the app.
        tapEntry(menu, 0);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https", started.getData().getScheme());

        // The settings entry adds a settings_tag fragment while the same menu instance stays in
        // use for the header taps below.
        tapEntry(menu, 3);
        assertNotNull("the settings entry opens the settings", Host.shown(activity, "settings_tag"));

        // From the saved maps, close goes back to the menu; from the menu it closes it.
        Host.tap(menu.headerView.findViewById(R.id.menu_header_saved));
        assertEquals(activity.getString(R.string.saved_maps), menu.titleView.getText().toString());
        Host.tap(menu.getView().findViewById(R.id.menu_close));
        assertEquals(activity.getString(R.string.menu), menu.titleView.getText().toString());
        assertNotNull(Host.shown(activity, "menu_tag"));
        Host.tap(menu.getView().findViewById(R.id.menu_close));
        assertNull("menu_close closes the menu", Host.shown(activity, "menu_tag"));
    }

    @Test
    public void menuIsBlockedWhileDownloading() {
        Host.useUpDownloadIdZero(app);
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://downloads.example/calls/GetBase")));
        // The download id is written under download_id in the default preferences before start, so
        // MainActivity sees a download from its first setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("download_id", id).apply();
        start();
        Host.tap(activity.findViewById(R.id.main_menu));
        // A blocked tap adds no menu_tag fragment and shows the downloading_in_progress toast
        // instead.
        assertNull("no menu during a download", Host.shown(activity, "menu_tag"));
        assertEquals(activity.getString(R.string.downloading_in_progress), ShadowToast.getTextOfLatestToast());
    }
}
