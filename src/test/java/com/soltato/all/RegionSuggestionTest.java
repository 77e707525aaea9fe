/*
 * Pans the demo map's camera and checks the region panel, which offers the region at the new
 * centre. A region not yet saved is offered with its download size, and tapping it makes it the
 * active region, appends it to the saved list and enqueues its database request. A saved region is
 * offered as a switch. The panel hides when the centre lies in the active region or in no region.
 */
package com.soltato.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.view.View;
import android.widget.TextView;

import app.billing.Prefs;
import app.util.AppUtils;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.soltato.all.myobjects.RegionItem;

import files.FileNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.runner.Host;

/** Panning the map onto another region offers it. */
@RunWith(RobolectricTestRunner.class)
public class RegionSuggestionTest {

    private static void panTo(MainActivity activity, double lat, double lng) {
        // The 1600 ms settle after the move spans at least one once-a-second sample and the panel
        // update after it.
        activity.mapboxMap.setCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).build());
        // The model samples camera centres once a second.
        Host.settle(1600);
    }

    private static String button(MainActivity activity) {
        // Text of the change button: either the download label with a size or the switch label.
        return ((TextView) activity.findViewById(R.id.main_region_change)).getText().toString();
    }

    @Test
    public void panningOntoAnotherRegionOffersItsDownloadAndChangesRegion() throws Exception {
        MainActivity activity = MapScreenTest.start();
        View panel = activity.findViewById(R.id.main_region_panel);

        panTo(activity, 53.55, 10.0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Harbour Town", ((TextView) activity.findViewById(R.id.main_region_name)).getText().toString());
        // An unsaved region shows its size with one decimal, 18.0 Mb for Harbour Town.
        assertEquals(activity.getString(R.string.download) + " 18.0 Mb", button(activity));

        Host.tap(activity.findViewById(R.id.main_region_change));
        // Gives the region change time to save the region and enqueue its download.
        Host.settle(1500);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("harbour", AppUtils.getActiveAppId());
        assertEquals("Harbour Town", Prefs.getStringPref("active_app_name", ""));
        RegionItem[] saved = AppUtils.getSavedCities();
        // The new region is appended at the end of the saved cities.
        assertEquals("harbour", saved[saved.length - 1].id);
        // loadRegion went on to the region's database download.
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        ShadowDownloadManager shadow = shadowOf(manager);
        // Takes ids as running from 0 in enqueue order, so requestCount - 1 is the latest request.
        DownloadManager.Request last = shadow.getRequest(shadow.getRequestCount() - 1);
        assertTrue(shadowOf(last).getUri().toString().endsWith("GetBase?id=" + FileNames.encodeId("harbour")));
    }

    @Test
    public void panelOffersSwitchForSavedRegionAndHidesInsideActiveOrOutsideAll() throws Exception {
        MainActivity activity = MapScreenTest.start();
        View panel = activity.findViewById(R.id.main_region_panel);
        RegionItem oldHill = new RegionItem();
        oldHill.name = "Old Hill";
        oldHill.id = "oldhill";
        // Saving Old Hill first makes its offer a switch rather than a download.
        AppUtils.saveCity(oldHill);

        panTo(activity, 48.15, 11.5);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(activity.getString(R.string.change_region), button(activity));

        panTo(activity, 52.50, 13.40);
        // This centre lies in the active demo region, so the panel hides.
        assertEquals(View.GONE, panel.getVisibility());

        // Back onto Old Hill first, so the hide at 0.5, 0.5 happens from a shown panel.
        panTo(activity, 48.15, 11.5);
        panTo(activity, 0.5, 0.5);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
