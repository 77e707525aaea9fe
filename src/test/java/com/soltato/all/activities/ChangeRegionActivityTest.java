/*
 * Robolectric tests of ChangeRegionActivity, the region picker. They check that its list shows the
 * regions.json entries with a nonzero s_mb.a, sorted by name, and how the search field filters
 * them. Tapping a region must save it as active, clear the primary route, fetch settings from
 * Host.server and open MainActivity. A region whose fetch fails must show a connection error and
 * restore the list. Opening with an active region refreshes that region's settings. The helpers
 * read rows through the list adapter, type into the SearchView, tap by position and build minimal
 * RegionItems.
 */
package com.soltato.all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.billing.Prefs;
import app.billing.RouteState;
import app.billing.SettingsFile;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.soltato.all.MainActivity;
import com.soltato.all.R;
import com.soltato.all.myobjects.Route;
import com.soltato.all.myobjects.RegionItem;
import com.soltato.all.myobjects.RegionItemSize;

import files.FileNames;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.runner.Host;

/** The region picker lists, filters and chooses a region, then fetches its settings. */
@RunWith(RobolectricTestRunner.class)
public class ChangeRegionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() drives the activity through create, start and resume, so its list is populated
     * before a test reads it.
     */
    private static ChangeRegionActivity open() {
        return Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
    }

    /** The names on the list's rows, as the list draws them. */
    private static List<String> rows(ChangeRegionActivity picker) {
        // The rows come from the adapter's getView, so the names are what the list would draw, in
        // adapter order.
        ListView list = picker.regionList;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.region_item_tv)).getText().toString());
        }
        return names;
    }

    /**
     * setQuery with submit false changes only the text. Filtering must therefore follow text
     * changes, without a search being submitted.
     */
    private static void type(ChangeRegionActivity picker, String text) {
        ((SearchView) picker.findViewById(R.id.region_search_view)).setQuery(text, false);
    }

    private static void tap(ChangeRegionActivity picker, int position) {
        ListView list = picker.regionList;
        Host.tapItem(list, position);
    }

    /**
     * The id is the lowercased name, for example "Zeta Hill" gives "zeta hill". s_mb.a is set to 1
     * because the asset test treats a zero s_mb.a as not listed.
     */
    private static RegionItem region(String name) {
        RegionItem item = new RegionItem();
        item.id = name.toLowerCase();
        item.name = name;
        item.s_mb = new RegionItemSize();
        item.s_mb.a = 1;
        return item;
    }

    /** Idles until the app starts an activity or shows a dialog. */
    private Intent waitForScreen() {
        // The loop stops at the timeout, when a started activity is recorded, or when the latest
        // dialog is showing. The assignment in the condition keeps the intent, so null means a
        // dialog appeared or time ran out. getNextStartedActivity consumes the intent it returns.
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        Intent next = null;
        while (System.currentTimeMillis() < end && (next = shadowOf(app).getNextStartedActivity()) == null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())) {
            Host.settle(100);
        }
        return next;
    }

    @Test
    public void listShowsAssetRegionsSortedByName() throws Exception {
        List<String> expected = new ArrayList<>();
        // The expected names keep the asset's order and drop entries with s_mb.a equal to 0.
        for (RegionItem item : new Gson().fromJson(new InputStreamReader(app.getAssets().open("regions.json")), RegionItem[].class)) {
            if (item.s_mb.a != 0) {
                expected.add(item.name);
            }
        }
        List<String> shown = rows(open());
        assertEquals(expected, shown);
        List<String> sorted = new ArrayList<>(shown);
        // sort(null) uses String's natural, case-sensitive order. The list must therefore equal
        // both the asset order and that sorted order.
        sorted.sort(null);
        assertEquals(sorted, shown);
    }

    @Test
    public void searchFiltersFromTwoCharactersSortedAndEmptyRestores() {
        ChangeRegionActivity picker = open();
        // The regions are replaced directly, in unsorted order, so the filter result is compared
        // against a known array rather than the asset.
        picker.regions = new RegionItem[] {region("Zeta Hill"), region("Beta"), region("Alpha hill")};
        // "HILL" matches "Zeta Hill" and "Alpha hill" regardless of case. The matches come back
        // sorted, with Alpha hill first, and Beta is dropped.
        type(picker, "HILL");
        assertEquals(List.of("Alpha hill", "Zeta Hill"), rows(picker));
        // One character leaves the list as it was.
        type(picker, "B");
        assertEquals(List.of("Alpha hill", "Zeta Hill"), rows(picker));
        // Clearing the query brings back the array exactly as assigned (Zeta Hill, Beta, Alpha
        // hill, unsorted) and drops the filtered array.
        type(picker, "");
        assertEquals(List.of("Zeta Hill", "Beta", "Alpha hill"), rows(picker));
        assertNull(picker.filteredRegions);
    }

    @Test
    public void tapSavesRegionFetchesSettingsAndOpensMap() throws Exception {
        Host.server();
        // A route is set beforehand so the assertion below shows that the tap clears it.
        RouteState.getInstance().primaryRoute = new Route(1, 2, "old region");
        ChangeRegionActivity picker = open();
        // The position is looked up by name, so the test does not depend on how many asset regions
        // sort before Demo City.
        int demo = rows(picker).indexOf("Demo City");
        tap(picker, demo);
        assertEquals("demo", AppUtils.getActiveAppId());
        assertEquals("Demo City", Prefs.getStringPref("active_app_name", null));
        assertEquals("demo", AppUtils.getSavedCities()[0].id);
        assertNull(RouteState.getInstance().primaryRoute);

        Intent next = waitForScreen();
        assertNotNull("MainActivity was not opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12.5, next.getDoubleExtra("size", 0), 0);
        // The picker finishes itself once MainActivity is started.
        assertTrue(picker.isFinishing());
        // Non-null bounds show that the fetched settings were written and can be read back.
        assertNotNull("settings not saved", new SettingsFile(app).getBounds());
    }

    @Test
    public void unknownRegionPickedFromFilterShowsConnectionError() throws Exception {
        Host.server();
        ChangeRegionActivity picker = open();
        // The first row for "valley" is the region with id riverval, whose settings fetch ends in
        // the error dialog rather than a new screen.
        type(picker, "valley");
        tap(picker, 0);
        assertEquals("riverval", AppUtils.getActiveAppId());
        // The list is hidden while the fetch runs; after the failure it is shown again and the
        // progress bar is hidden.
        assertEquals(View.GONE, picker.regionList.getVisibility());

        assertNull("an activity was opened", waitForScreen());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Check you internet connection", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, picker.regionList.getVisibility());
        assertEquals(View.GONE, picker.progressBar.getVisibility());
        // A failed fetch writes no settings file.
        assertTrue(!new File(app.getFilesDir(), FileNames.getSettingsFileName()).exists());
    }

    @Test
    public void openingWithActiveRegionRefreshesItsSettings() throws Exception {
        Host.server();
        // The active id is stored before open, so the activity starts a settings fetch for demo by
        // itself.
        Prefs.putStringPref("active_app_id", "demo");
        File settings = new File(app.getFilesDir(), FileNames.getSettingsFileName());
        open();
        // Polls in 100 ms steps until the settings file appears or Host.TIMEOUT_MS passes.
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        while (!settings.exists() && System.currentTimeMillis() < end) {
            Host.settle(100);
        }
        assertNotNull(new SettingsFile(app).getBounds());
    }
}
