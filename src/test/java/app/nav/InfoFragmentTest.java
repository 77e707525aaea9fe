/*
 * Drives the info card that a marker tap opens. Each test starts the map screen through
 * MapScreenTest.start and taps a marker found by its uid title. It then checks the card's text and
 * photo, the save/remove toggle, the clipboard copy, the route end points and the pro-only details
 * button. State checked afterwards lives in Prefs under favorites_demo and in the RouteState
 * singleton.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.soltato.all.MainActivity;
import com.soltato.all.MapScreenTest;
import com.soltato.all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.Prefs;
import app.billing.RouteState;
import stubs.runner.Host;

/** The info card a marker tap opens. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    /** Taps the marker of uid and returns the info card once its content has loaded. */
    private static InfoFragment tapMarker(MainActivity activity, int uid) {
        Host.settle(700);
        // Markers carry the place uid as their title, so the loop compares the decimal string of
        // uid and clicks every match. If nothing matches, no click happens and whatever
        // findInfoFragment returns is handed back.
        for (Annotation annotation : activity.mapboxMap.getAnnotations()) {
            if (annotation instanceof Marker && String.valueOf(uid).equals(((Marker) annotation).getTitle())) {
                activity.mapboxMap.performMarkerClick((Marker) annotation);
            }
        }
        Host.settle(1000);
        return activity.mainView.findInfoFragment();
    }

    @Test
    public void markerTapShowsPlaceAndSaveTogglesFavourite() throws Exception {
        MainActivity activity = MapScreenTest.start();
        InfoFragment info = tapMarker(activity, 101);
        assertEquals("Old Town Hall", info.titleView.getText().toString());
        assertEquals("Brick town hall on the market square.", info.descView.getText().toString());
        // Its photo from files/demo/690/101.jpg shows.
        for (long end = System.currentTimeMillis() + Host.TIMEOUT_MS; info.imageView.getDrawable() == null
                && System.currentTimeMillis() < end; ) {
            Host.settle(100);
        }
        assertTrue("no photo on the card", info.imageView.getDrawable() instanceof BitmapDrawable);

        // Saving stores the place under favorites_demo, the favourites key of the active demo
        // region, and switches the button text to remove.
        Host.tap(info.getView().findViewById(R.id.info_save));
        assertTrue(Prefs.getStringPref("favorites_demo", "").contains("Old Town Hall"));
        assertEquals(activity.getString(R.string.remove), info.saveView.getText().toString());
        // A saved place opens from the favourites next time.
        info = tapMarker(activity, 101);
        assertTrue(info.favorite);
        assertEquals(activity.getString(R.string.remove), info.saveView.getText().toString());
        assertEquals(View.VISIBLE, info.editView.getVisibility());
        // A second save tap on a favourite removes it from favorites_demo and turns the button
        // back to save.
        Host.tap(info.getView().findViewById(R.id.info_save));
        assertFalse(Prefs.getStringPref("favorites_demo", "").contains("Old Town Hall"));
        assertEquals(activity.getString(R.string.save), info.saveView.getText().toString());
    }

    @Test
    public void copyPutsTitleOnClipboard() throws Exception {
        MainActivity activity = MapScreenTest.start();
        InfoFragment info = tapMarker(activity, 102);
        Host.tap(info.getView().findViewById(R.id.info_copy));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Only the first clip item is read, and it must hold the place title exactly.
        assertEquals("St. Mary's Church", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void routeTakesPlaceAsDestination() throws Exception {
        // Fine location is granted before the activity starts. No position is known during the
        // test all the same, so the start falls back to the map centre, as checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = MapScreenTest.start();
        InfoFragment info = tapMarker(activity, 103);
        Host.tap(info.getView().findViewById(R.id.info_route));
        Host.settle(200);
        RouteState route = RouteState.getInstance();
        // secondaryRoute holds the destination: the tapped place's name and coordinates, compared
        // within 1e-9.
        assertEquals("Clock Tower", route.secondaryRoute.name);
        assertEquals(52.5248, route.secondaryRoute.lat, 1e-9);
        assertEquals(13.4302, route.secondaryRoute.lng, 1e-9);
        // No position known: the start is the region centre.
        assertEquals(activity.getMapCenter().getLatitude(), route.primaryRoute.lat, 1e-9);
    }

    @Test
    public void detailsNeedPro() throws Exception {
        MainActivity activity = MapScreenTest.start();
        InfoFragment info = tapMarker(activity, 101);
        Host.tap(info.getView().findViewById(R.id.info_more_button));
        Host.settle(200);
        // Without the pro version, the more button shows the pro_version_required dialog, and no
        // fragment tagged detail_tag is added.
        assertEquals(activity.getString(R.string.pro_version_required), MapScreenTest.dialogMessage());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("detail_tag"));
    }
}
