/*
 * Exercises SettingsFile, which stores a region's settings body and reads the map bounds from it.
 * The active region is taken from the active_app_id preference, so each test sets that preference
 * before building a SettingsFile. One test fetches the region file after Host.server() and checks
 * that the bounds enclose the sample places. The other feeds hand-written JSON bodies to check
 * reading by key, refusal of an empty body, and separation between regions.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import files.FileNames;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.runner.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsFileTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchesSavesAndReadsTheSampleRegionsBounds() throws Exception {
        Host.server();
        Prefs.putStringPref("active_app_id", "demo");
        String body = SettingsFile.sendRequest(FileNames.getRegionFileName());
        assertTrue(new SettingsFile(app).saveSettings(body));
        // A new SettingsFile instance reads the bounds, so the values come from what was saved
        // rather than from the object that saved them.
        HashMap<String, Double> bounds = new SettingsFile(app).getBounds();
        // Demotown's places lie between 52.48-52.5251 N and 13.3401-13.4601 E.
        assertTrue(bounds.toString(), bounds.get("ld") <= 52.48 && bounds.get("ru") >= 52.5251);
        // The test pairs the keys this way: ld and ru bound latitude, lu and rd bound longitude.
        // Each bound only has to enclose the places, not equal them.
        assertTrue(bounds.toString(), bounds.get("lu") <= 13.3401 && bounds.get("rd") >= 13.4601);
    }

    @Test
    public void boundsAreReadByKey() {
        Prefs.putStringPref("active_app_id", "demo");
        new SettingsFile(app).saveSettings("{\"settings\":{\"mapbounds\":{\"lu\":1.5,\"ld\":2.5,\"rd\":3.5,\"ru\":4.5}}}");
        // Each mapbounds key maps to its number unchanged, so lu 1.5 reads back as 1.5.
        assertEquals(Map.of("lu", 1.5, "ld", 2.5, "rd", 3.5, "ru", 4.5), new SettingsFile(app).getBounds());
        // An empty body is not written: the saved settings stay.
        assertFalse(new SettingsFile(app).saveSettings(""));
        assertEquals(1.5, new SettingsFile(app).getBounds().get("lu"), 0);
        // Another region has no settings yet.
        Prefs.putStringPref("active_app_id", "harbour");
        // Settings are kept per region: after switching to harbour, the demo bounds are not
        // visible and getBounds yields null.
        assertNull(new SettingsFile(app).getBounds());
        new SettingsFile(app).saveSettings("{\"settings\":{}}");
        // A settings object without mapbounds also gives null rather than an empty map.
        assertNull(new SettingsFile(app).getBounds());
    }
}
