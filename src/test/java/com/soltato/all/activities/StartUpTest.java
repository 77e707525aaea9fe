/*
 * Tests which screen StartActivity opens and how it handles the db_folder pref. With no saved
 * region it must open ChangeRegionActivity and set db_folder to the app's database directory with
 * a trailing slash. With a saved region it must open MainActivity and keep an existing db_folder.
 * launch() builds the activity, requires that it finishes, and returns the next started intent.
 */
package com.soltato.all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.billing.Prefs;
import app.util.AppUtils;

import com.soltato.all.MainActivity;
import com.soltato.all.myobjects.RegionItem;
import com.soltato.all.myobjects.RegionItemSize;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen picks the first real screen from the saved regions. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue("StartActivity stays open", start.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freshAppOpensRegionPickerAndSetsDbFolder() {
        Intent next = launch();
        assertEquals(ChangeRegionActivity.class.getName(), next.getComponent().getClassName());
        String folder = Prefs.getStringPref("db_folder", null);
        // getDatabasePath with an arbitrary name "x" is used only to get the database directory.
        // Comparing File objects ignores the trailing slash, which the next line checks
        // separately.
        assertEquals(app.getDatabasePath("x").getParentFile(), new File(folder));
        assertTrue(folder.endsWith("/"));
    }

    @Test
    public void savedRegionOpensMapAndKeepsDbFolder() {
        RegionItem region = new RegionItem();
        region.id = "demo";
        region.name = "Demo City";
        region.s_mb = new RegionItemSize();
        AppUtils.saveCity(region);
        // The preset folder differs from the default, so equality afterwards shows it was not
        // overwritten.
        Prefs.putStringPref("db_folder", "/sdcard/maps/");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/maps/", Prefs.getStringPref("db_folder", null));
    }
}
