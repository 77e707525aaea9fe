/*
 * Robolectric tests of the main menu's list of saved regions. setUp installs the demo region's
 * files, saves Harbour Town and a removed Old Hill from the regions.json asset, and only then
 * builds MainActivity. Each test opens the list through openSaved, which taps the menu button and
 * then the header and reads each row's label from the adapter. One test switches to Harbour Town
 * and checks the active-region prefs, that the menu closes and that a download is offered. The
 * other removes the demo region and checks that its database, pictures and routing graph are
 * deleted and that it leaves the list.
 */
package com.soltato.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.soltato.all.myobjects.RegionItem;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.billing.Prefs;
import app.nav.MenuFragment;
import app.util.AppUtils;
import files.FileNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.runner.Host;

/** The menu's saved maps: switch to one, remove one. */
@RunWith(RobolectricTestRunner.class)
public class SavedRegionsTest {

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The demo region's files must be in place before MainActivity starts; the removal test
        // checks these same files before it deletes them.
        Host.installRegion(app, "demo");
        // Saved earlier: Harbour Town, and Old Hill, removed since.
        for (RegionItem item : new Gson().fromJson(new InputStreamReader(app.getAssets().open("regions.json")), RegionItem[].class)) {
            if (item.id.equals("harbour")) {
                AppUtils.saveCity(item);
            } else if (item.id.equals("oldhill")) {
                // Old Hill is saved with isRemoved set, and the list must still leave it out: the
                // first test expects only Demo City and Harbour Town.
                item.isRemoved = true;
                AppUtils.saveCity(item);
            }
        }
        // The activity is built only after the saves, so the regions are already stored when
        // MainActivity starts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(1500);
    }

    /** Opens the menu's saved maps and returns the names it lists. */
    private MenuFragment openSaved(List<String> names) {
        Host.tap(activity.findViewById(R.id.main_menu));
        MenuFragment menu = (MenuFragment) Host.shown(activity, "menu_tag");
        Host.tap(menu.headerView.findViewById(R.id.menu_header_saved));
        ListAdapter adapter = menu.listView.getAdapter();
        // Position 0 is skipped and the names start at adapter position 1, so the k-th name sits
        // at position k+1. Harbour Town, the second name, is therefore at position 2, which the
        // first test taps.
        for (int i = 1; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so rows
            // are never reused.
            TextView row = adapter.getView(i, null, menu.listView).findViewById(R.id.saved_city_item_tv);
            names.add(row.getText().toString());
        }
        return menu;
    }

    @Test
    public void switchingToSavedRegionMakesItActiveAndReloads() {
        List<String> names = new ArrayList<>();
        MenuFragment menu = openSaved(names);
        assertEquals("[Demo City, Harbour Town]", names.toString());

        ListView list = menu.listView;
        // Position 2 is Harbour Town, because openSaved read the names from position 1 on.
        Host.tapItem(list, 2);
        assertEquals("harbour", Prefs.getStringPref("active_app_id", ""));
        assertEquals("Harbour Town", Prefs.getStringPref("active_app_name", ""));
        assertNull("the menu closes", Host.shown(activity, "menu_tag"));
        // The reload finds Harbour Town not downloaded and offers its download.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith(activity.getString(R.string.download)));
    }

    @Test
    public void removingRegionDeletesItsFilesAndDropsItFromTheList() {
        // Built from the db_folder pref plus databaseName("demo") and ".sqlite", the same path the
        // removal must delete.
        File db = new File(Prefs.getStringPref("db_folder", null), FileNames.databaseName("demo") + ".sqlite");
        File pictures = new File(app.getFilesDir(), "demo");
        File graph = new File(app.getFilesDir(), "offlineMapdemo-gh");
        // Precondition: all three exist before the removal, so the assertions after it prove
        // deletion rather than absence.
        assertTrue(db.isFile() && pictures.isDirectory() && graph.isDirectory());

        MenuFragment menu = openSaved(new ArrayList<>());
        ListView list = menu.listView;
        // Row 1 is Demo City, the first listed region.
        Host.tap(Host.row(list, 1).findViewById(R.id.rsaved_city_item_remove));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Deletion finishes after the dialog's confirm, so this polls in 100 ms steps until the
        // database file is gone or Host.TIMEOUT_MS passes, then settles 300 ms more for the
        // pictures and graph.
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        while (db.exists() && System.currentTimeMillis() < end) {
            Host.settle(100);
        }
        Host.settle(300);
        assertFalse("the database is deleted", db.exists());
        assertFalse("the pictures are deleted", pictures.exists());
        assertFalse("the routing graph is deleted", graph.exists());
        assertNull("the menu closes", Host.shown(activity, "menu_tag"));

        List<String> names = new ArrayList<>();
        openSaved(names);
        // Demo City is gone and Old Hill stays hidden, leaving one name.
        assertEquals("[Harbour Town]", names.toString());
    }
}
