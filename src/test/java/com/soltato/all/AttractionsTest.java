/*
 * Tests attractions mode, opened from main_attractions: its category chips, the marker filtering
 * the chips apply, and the list whose row taps move the camera. assertChips checks for six visible
 * chips with distinct titles, led by the expected title for the current language. markerUids and
 * uids from MapScreenTest compare the uids of the markers on the map with an expected group.
 */
package com.soltato.all;

import static com.soltato.all.MapScreenTest.markerUids;
import static com.soltato.all.MapScreenTest.uids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.mapbox.mapboxsdk.camera.CameraPosition;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.billing.Prefs;
import app.nav.AttractionsListFragment;
import model.Attraction;
import stubs.runner.Host;

/** Attractions with category chips and their list. */
@RunWith(RobolectricTestRunner.class)
public class AttractionsTest {

    private static MainActivity openAttractions() throws Exception {
        MainActivity activity = MapScreenTest.start();
        Host.tap(activity.findViewById(R.id.main_attractions));
        Host.settle(1000);
        return activity;
    }

    private static Chip chip(MainActivity activity, String title) {
        ChipGroup group = activity.mainView.chipGroup;
        for (int i = 0; i < group.getChildCount(); i++) {
            Chip chip = (Chip) group.getChildAt(i);
            // contentEquals compares the chip's CharSequence text directly. A missing title fails
            // the test through the AssertionError below.
            if (title.contentEquals(chip.getText())) {
                return chip;
            }
        }
        throw new AssertionError("no chip " + title);
    }

    /** Chips are visible, each title once, the current language's first. */
    private static void assertChips(MainActivity activity, String first) {
        ChipGroup group = activity.mainView.chipGroup;
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(6, group.getChildCount());
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Set.add returns false for a title already seen, so any repeated chip text fails
            // here.
            assertTrue("chip shown twice", titles.add(((Chip) group.getChildAt(i)).getText().toString()));
        }
        assertEquals(first, ((Chip) group.getChildAt(0)).getText().toString());
    }

    @Test
    public void attractionsShowChipsOnceEachAndOnlyAttractions() throws Exception {
        MainActivity activity = openAttractions();
        assertChips(activity, "Architecture");
        // Only 101, 102 and 103 show as markers in attractions mode, so places such as City
        // Museum, 107, are left out.
        assertEquals(uids(101, 102, 103), markerUids(activity));
    }

    @Test
    public void otherLanguageChipsFirstThenEnglishOnce() throws Exception {
        Prefs.putStringPref("saved_lang", "ru");
        // With saved_lang set to ru the Russian title leads, and the check for six distinct titles
        // still has to hold.
        assertChips(openAttractions(), "Архитектура");
    }

    @Test
    @Config(qualifiers = "nl")
    public void deviceLanguageOutsideTheListedOnesGetsEnglishChipsFirst() throws Exception {
        assertChips(openAttractions(), "Architecture");
    }

    @Test
    public void chipFiltersAttractionsAndUncheckRestoresAll() throws Exception {
        MainActivity activity = openAttractions();
        // Trace: Culture alone leaves 102; adding Architecture shows 101, 102 and 103; unchecking
        // Architecture goes back to 102; unchecking Culture shows all three again, so no checked
        // chip means no filter.
        Chip culture = chip(activity, "Culture");
        Host.tap(culture);
        Host.settle(1000);
        assertEquals(uids(102), markerUids(activity));
        Host.tap(chip(activity, "Architecture"));
        Host.settle(1000);
        assertEquals(uids(101, 102, 103), markerUids(activity));
        Host.tap(chip(activity, "Architecture"));
        Host.settle(1000);
        assertEquals(uids(102), markerUids(activity));
        Host.tap(chip(activity, "Culture"));
        Host.settle(1000);
        assertEquals(uids(101, 102, 103), markerUids(activity));
    }

    @Test
    public void listTapMovesCameraToPlace() throws Exception {
        MainActivity activity = openAttractions();
        Host.tap(activity.findViewById(R.id.main_show_attractions_list));
        Host.settle(300);
        AttractionsListFragment list = (AttractionsListFragment) activity.getSupportFragmentManager().findFragmentByTag("attractions_list_tag");
        assertNotNull(list);
        ListView view = list.getView().findViewById(R.id.attractions_list_lv);
        assertEquals(3, view.getAdapter().getCount());
        // Each row shows its place's photo.
        ImageView photo = Host.row(view, 0).findViewById(R.id.attractions_adapter_icon);
        // Row photos arrive later than the rows; polling stops at the first drawable or after
        // Host.TIMEOUT_MS.
        for (long end = System.currentTimeMillis() + Host.TIMEOUT_MS; photo.getDrawable() == null
                && System.currentTimeMillis() < end; ) {
            Host.settle(100);
        }
        assertTrue("no photo in the row", photo.getDrawable() instanceof BitmapDrawable);
        // The expected coordinates are read from the adapter's second attraction before the tap,
        // so the check does not rely on a fixed list order.
        Attraction second = list.adapter.attractions.get(1);
        Host.tapItem(view, 1);
        Host.settle(1000);
        CameraPosition camera = activity.mapboxMap.getCameraPosition();
        assertEquals(second.lat, camera.target.getLatitude(), 1e-9);
        assertEquals(second.lng, camera.target.getLongitude(), 1e-9);
        assertEquals(16.0, camera.zoom, 0.0);
        // Besides moving the camera to zoom 16, a row tap removes the list fragment.
        assertFalse(list.isAdded());
    }
}
