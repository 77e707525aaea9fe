/*
 * Opens and closes the main screen's panels on top of MapScreenTest.start, finding each fragment
 * by its tag through Host.shown. Each panel goes through two rounds, so a panel that cannot open
 * again after closing fails. The attraction info card is reached by clicking a marker whose title
 * is a number, then waiting for its title text. The details button depends on the pro flag: the
 * test clears com.soltato.pro to see the refusal dialog, then repeats setUp's a2.d_2 call before
 * the details open.
 */
package com.soltato.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;

import app.billing.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.runner.Host;

/** Each panel of the main screen opens from its button and closes from its own close button, and opens again. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Installs region demo and returns once the map screen has its data and markers.
        activity = MapScreenTest.start();
        // The store restores the user's purchase through the billing stand-in.
        a2.d_2.deliverPurchasesForTest(7, null);
        Host.settle(300);
    }

    /** Taps open, then the panel's close button, twice: a closed panel must open again. */
    private void openClose(int open, String tag, int close) {
        // Two rounds: a close that leaves state blocking a reopen fails in the second round.
        for (int round = 0; round < 2; round++) {
            Host.tap(activity.findViewById(open));
            Fragment fragment = Host.shown(activity, tag);
            assertNotNull(tag + " opens (round " + round + ")", fragment);
            Host.tap(fragment.getView().findViewById(close));
            // Host.shown gives null once the tagged fragment is gone.
            assertEquals(tag + " closes", null, Host.shown(activity, tag));
        }
    }

    @Test
    public void searchRoutesAndAttractionsListOpenAndClose() {
        openClose(R.id.main_search, "search_tag", R.id.search_fragment_close);
        openClose(R.id.main_routes, "route_tag", R.id.routes_drawer_close);
        Host.tap(activity.findViewById(R.id.main_attractions));
        openClose(R.id.main_show_attractions_list, "attractions_list_tag", R.id.attractions_list_close);
    }

    private Marker attractionMarker() {
        // Polls until Host.TIMEOUT_MS runs out, since markers arrive asynchronously; attraction
        // markers carry their numeric uid as title, which the \d+ match picks.
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            for (Annotation annotation : activity.mapboxMap.getAnnotations()) {
                if (annotation instanceof Marker && ((Marker) annotation).getTitle().matches("\\d+")) {
                    return (Marker) annotation;
                }
            }
            Host.settle(200);
        }
        throw new AssertionError("no attraction marker on the map");
    }

    /** Taps the marker and waits until its info card has its item. */
    private Fragment tapMarker(Marker marker) {
        activity.mapboxMap.performMarkerClick(marker);
        Fragment info = Host.shown(activity, "info_tag");
        assertNotNull("a marker tap opens the info card", info);
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        // The card opens at once but its title fills in later; an empty info_title means the item
        // has not arrived, and the loop stops at the timeout without failing.
        while (((TextView) info.getView().findViewById(R.id.info_title)).getText().length() == 0
                && System.currentTimeMillis() < end) {
            Host.settle(100);
        }
        return info;
    }

    @Test
    public void infoCardEditorAndDetailsOpenAndClose() {
        Marker marker = attractionMarker();
        Fragment info = tapMarker(marker);
        Host.tap(info.getView().findViewById(R.id.info_close));
        assertEquals("info_close closes the card", null, Host.shown(activity, "info_tag"));

        info = tapMarker(marker);
        // With the pro flag cleared, info_more_button shows the pro-required dialog instead of the
        // details.
        Prefs.putBoolPref("com.soltato.pro", false);
        Host.tap(info.getView().findViewById(R.id.info_more_button));
        assertEquals("details need pro", null, Host.shown(activity, "detail_tag"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.pro_version_required),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // Repeats setUp's call, after which the same tap opens the details.
        a2.d_2.deliverPurchasesForTest(7, null);
        Host.tap(info.getView().findViewById(R.id.info_more_button));
        Fragment detail = Host.shown(activity, "detail_tag");
        assertNotNull("info_more_button opens the details for pro", detail);
        // The first pois entry of the details is the tapped attraction: its uid equals the marker
        // title.
        assertEquals(marker.getTitle(), String.valueOf(
                ((model.Attraction) detail.getArguments().getParcelableArrayList("pois").get(0)).uid));
        Host.tap(detail.getView().findViewById(R.id.detail_close));
        assertEquals("detail_close closes the details", null, Host.shown(activity, "detail_tag"));

        // Saving as a favourite closes the card (notifyChanged); the favourite's card offers the editor.
        Host.tap(info.getView().findViewById(R.id.info_save));
        // Saving closed the card, so the marker is tapped again to reach info_edit.
        info = tapMarker(marker);
        Host.tap(info.getView().findViewById(R.id.info_edit));
        Fragment edit = Host.shown(activity, "edit_tag");
        assertNotNull("info_edit opens the editor of the favourite", edit);
        Host.tap(edit.getView().findViewById(R.id.edit_tag_close));
        assertEquals(null, Host.shown(activity, "edit_tag"));
    }
}
