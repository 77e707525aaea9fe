/*
 * Checks that Prefs returns the given defaults for missing keys. It then checks that Prefs returns
 * the string and boolean values written to it, and that those values land in the default shared
 * preferences, where plain PreferenceManager readers see them.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void valuesAreKeptInTheDefaultPreferences() {
        // Robolectric starts each test with empty preferences, so the supplied defaults come back
        // before any put.
        assertEquals("none", Prefs.getStringPref("active_app_id", "none"));
        assertTrue(Prefs.getBoolPref("is_mil", true));
        Prefs.putStringPref("active_app_id", "demo");
        Prefs.putBoolPref("is_mil", false);
        assertEquals("demo", Prefs.getStringPref("active_app_id", "none"));
        assertFalse(Prefs.getBoolPref("is_mil", true));
        // The rest of the app (and the system) reads the same default preferences file.
        assertEquals("demo", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("active_app_id", null));
    }
}
