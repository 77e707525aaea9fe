/*
 * Checks the rate prompt by restarting MainActivity with a chosen start_counter in the default
 * preferences and searching the shown dialogs for the prompt's text. Each start raises
 * start_counter by one. The tests expect the prompt for stored counters 4 and 8 but not for 0 or
 * 3, and none once rated_clicked is set. Its positive button sets rated_clicked and opens the
 * store page for the app's package.
 */
package com.soltato.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.billing.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.runner.Host;

/** The "do you like the app" prompt on every 4th start after the first, until the user said yes. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.server();
        app = RuntimeEnvironment.getApplication();
        Host.installRegion(app, "demo");
    }

    /** Starts the map screen with start_counter at counter; returns the rate prompt it shows, or null. */
    private AlertDialog start(int counter) {
        // apply() updates the in-memory preferences at once, so the activity started next reads
        // the new counter.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("start_counter", counter).apply();
        // Forgets earlier dialogs, so only this start's dialogs are searched.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each start must raise the counter by exactly one.
        assertEquals(counter + 1, PreferenceManager.getDefaultSharedPreferences(app).getInt("start_counter", 0));
        // Other dialogs may show at the same start, so the prompt is picked by its text, not taken
        // as the latest dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), "Do you like the app?")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Depth-first search of the view tree for a TextView whose text is exactly this string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void promptShowsOnTheFifthStartAndYesOpensTheStorePage() {
        // A stored counter of 4 is the fifth start: start(4) shows the prompt, start(0) and
        // start(3) do not.
        assertNull(start(0));
        assertNull(start(3));
        AlertDialog prompt = start(4);
        assertNotNull("no prompt on the 5th start", prompt);

        Host.tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        Host.settle(50);
        assertTrue(Prefs.getBoolPref("rated_clicked", false));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market: URI naming this app's package.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void promptNeverShowsAfterRated() {
        // Counter 8 alone shows the prompt; the same counter after rated_clicked shows none.
        assertNotNull(start(8));
        Prefs.putBoolPref("rated_clicked", true);
        assertNull(start(8));
    }
}
