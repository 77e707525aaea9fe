/*
 * Tests the settings screen reached from the side menu. setUp installs the demo region and starts
 * MainActivity, and openSettings taps the settings row after opening the menu if it is not already
 * shown. One test toggles the km and miles radio buttons and checks that is_mil survives a close
 * and reopen. The other picks another language in the spinner and follows the StartActivity
 * restart until MainActivity runs with the new locale.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.soltato.all.MainActivity;
import com.soltato.all.R;
import com.soltato.all.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.Prefs;
import locale.LocaleUtils;
import stubs.runner.Host;

/** The settings screen from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.installRegion(app, "demo");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(1500);
    }

    /** main_menu, then the menu's settings entry (index 3 after the header). */
    private SettingsFragment openSettings() {
        // The menu may already be up when settings are reopened, so main_menu is tapped only when
        // no menu_tag fragment is found.
        if (Host.shown(activity, "menu_tag") == null) {
            Host.tap(activity.findViewById(R.id.main_menu));
        }
        ListView list = ((MenuFragment) Host.shown(activity, "menu_tag")).listView;
        // Position 4 is entry 3, counted after the header row.
        Host.tapItem(list, 4);
        SettingsFragment settings = (SettingsFragment) Host.shown(activity, "settings_tag");
        assertNotNull("the settings open from the menu", settings);
        return settings;
    }

    @Test
    public void unitRadioSetsMilesAndCloseClosesAndReopens() {
        SettingsFragment settings = openSettings();
        assertTrue(((RadioButton) settings.getView().findViewById(R.id.preferences_radio_group_km)).isChecked());
        Host.tap(settings.getView().findViewById(R.id.preferences_radio_group_miles));
        // Choosing miles writes is_mil as true, and choosing km below writes it back as false.
        assertTrue(Prefs.getBoolPref("is_mil", false));
        Host.tap(settings.getView().findViewById(R.id.settings_close));
        assertNull("settings_close closes", Host.shown(activity, "settings_tag"));

        settings = openSettings();
        assertTrue("the saved unit shows", ((RadioButton) settings.getView().findViewById(R.id.preferences_radio_group_miles)).isChecked());
        Host.tap(settings.getView().findViewById(R.id.preferences_radio_group_km));
        assertFalse(Prefs.getBoolPref("is_mil", true));
    }

    @Test
    public void otherLanguageIsSavedAndAppliedAfterRestart() {
        Spinner spinner = openSettings().getView().findViewById(R.id.preferences_spinner);
        // Opening settings only sets the spinner to the current language and starts no activity,
        // so the initial selection is not taken as a change.
        assertNull("the current language restarts nothing", shadowOf(app).getNextStartedActivity());
        String[] locales = activity.getResources().getStringArray(R.array.locales_array);
        // locales_array maps spinner positions to language codes, and the starting position must
        // be en.
        assertEquals("en", locales[spinner.getSelectedItemPosition()]);

        // Position 1 is ru here. Choosing it saves saved_lang, switches LocaleUtils, finishes
        // MainActivity and starts StartActivity.
        spinner.setSelection(1);
        Host.settle(300);
        assertEquals("ru", Prefs.getStringPref("saved_lang", ""));
        assertEquals("ru", LocaleUtils.getLanguage());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // StartActivity is built from the recorded restart intent and in turn starts MainActivity.
        // That next intent builds the new MainActivity, whose resources must use ru.
        Robolectric.buildActivity(StartActivity.class, restart).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ru", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
