/*
 * Builds routes on the demo region through the route drawer and the route toolbar, and checks the
 * drawn line, the distance text and the pro gate. setUp clears both ends in the RouteState
 * singleton before the activity starts, so no ends from an earlier test remain. buildFromDrawer
 * sets the ends and taps build, and awaitRoute waits while the route progress view is visible. The
 * walk and car buttons recompute the route and store is_route_foot, and is_mil switches the shown
 * unit to miles.
 */
package com.soltato.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.soltato.all.myobjects.Route;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.billing.Prefs;
import app.billing.RouteState;
import app.nav.RouteFragment;
import model.Attraction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.runner.Host;

/** Routes by car and on foot through the route drawer and the route toolbar, and the pro gate. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /** On Church Lane / Museum Road and on Market Street / Station Road; Park Path joins them on foot only. */
    private static final double[] FROM = {52.4950, 13.3700};
    private static final double[] TO = {52.5100, 13.4000};

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.installRegion(app, "demo");
        RouteState state = RouteState.getInstance();
        state.primaryRoute = null;
        state.secondaryRoute = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets startup loading finish before a test opens the drawer.
        Host.settle(1500);
    }

    /** Opens the route drawer, puts the ends in RouteState and taps "build". */
    private RouteFragment buildFromDrawer(Route from, Route to) {
        Host.tap(activity.findViewById(R.id.main_routes));
        Host.settle(200);
        // The drawer must be added, or its build button cannot be tapped.
        RouteFragment drawer = activity.mainView.findRouteFragment();
        assertTrue("main_routes opens the route drawer", drawer != null && drawer.isAdded());
        // The ends are set after the drawer opens, just before build reads them.
        RouteState.getInstance().primaryRoute = from;
        RouteState.getInstance().secondaryRoute = to;
        Host.tap(drawer.getView().findViewById(R.id.routes_generate));
        awaitRoute();
        return drawer;
    }

    private void awaitRoute() {
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        // The do-while settles at least once, since the progress view may not be visible yet when
        // the tap returns.
        do {
            Host.settle(100);
        } while (activity.routeProgress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
    }

    private Polyline routeLine() {
        Polyline line = null;
        for (Annotation annotation : activity.mapboxMap.getAnnotations()) {
            if (annotation instanceof Polyline) {
                // A second polyline fails the test: a new route must replace the old line.
                assertNull("one route line at a time", line);
                line = (Polyline) annotation;
            }
        }
        return line;
    }

    /** The distance shown in main_route_title, checked against the unit. */
    private double shownDistance(String unit) {
        String text = activity.routeTitle.getText().toString();
        // Two decimals with a dot or a comma, depending on locale, then the unit; matches() needs
        // the whole title to be this, e.g. "3,70 km" gives 3.70.
        Matcher m = Pattern.compile("(\\d+)[.,](\\d\\d) " + Pattern.quote(unit)).matcher(text);
        assertTrue("distance text: " + text, m.matches());
        return Double.parseDouble(m.group(1) + "." + m.group(2));
    }

    @Test
    public void carAndFootRoutesDrawRedLineWithDistance() {
        a2.d_2.deliverPurchasesForTest(7, null);
        RouteFragment drawer = buildFromDrawer(new Route(FROM[0], FROM[1], "A"), new Route(TO[0], TO[1], "B"));
        assertFalse("the drawer closes after build", drawer.isAdded());
        Polyline car = routeLine();
        assertNotNull("a route by car is drawn", car);
        assertEquals(Color.RED, car.getColor());
        assertEquals(FROM[0], car.getPoints().get(0).getLatitude(), 0.001);
        assertEquals(TO[1], car.getPoints().get(car.getPoints().size() - 1).getLongitude(), 0.001);
        double carKm = shownDistance("km");
        // By road: 1.67 km north on Museum Road, 2.03 km east on Market Street.
        assertEquals(3.7, carKm, 0.15);
        // A drawn route keeps the screen on until the route is closed.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Host.tap(activity.walkButton);
        awaitRoute();
        assertTrue(Prefs.getBoolPref("is_route_foot", false));
        assertNotNull("a route on foot is drawn", routeLine());
        double footKm = shownDistance("km");
        // On foot the Park Path cuts the corner (about 2.6 km).
        assertEquals(2.63, footKm, 0.15);

        Prefs.putBoolPref("is_mil", true);
        Host.tap(activity.carButton);
        awaitRoute();
        assertFalse(Prefs.getBoolPref("is_route_foot", true));
        // In miles the same route reads carKm / 1.609, e.g. 3.70 km shows as about 2.30 mil.
        assertEquals(carKm / 1.609, shownDistance("mil."), 0.02);

        Host.tap(activity.findViewById(R.id.main_route_close));
        assertNull("main_route_close removes the route", routeLine());
        assertEquals(View.GONE, activity.routeToolbar.getVisibility());
        // Closing the route clears the keep-screen-on flag again.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void routeWithoutProIsRefused() {
        // No purchase is delivered here, so build is refused with the pro-required dialog and the
        // title stays empty.
        buildFromDrawer(new Route(FROM[0], FROM[1], "A"), new Route(TO[0], TO[1], "B"));
        assertNull("no route line without pro", routeLine());
        assertEquals("", activity.routeTitle.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.pro_version_required),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void endsOffTheMapAreReplacedByAttractions() {
        a2.d_2.deliverPurchasesForTest(7, null);
        Route from = new Route(10.0, 10.0, "far start");
        Route to = new Route(60.0, 30.0, "far end");
        buildFromDrawer(from, to);
        // Ends off the map are replaced by the first and last entries of presenter.nearbyRegions,
        // and a toast says so.
        Attraction first = activity.presenter.nearbyRegions.get(0);
        Attraction last = activity.presenter.nearbyRegions.get(activity.presenter.nearbyRegions.size() - 1);
        assertEquals(activity.getString(R.string.location_is_not_on_the_map_changed), ShadowToast.getTextOfLatestToast());
        assertEquals(first.name, RouteState.getInstance().primaryRoute.name);
        assertEquals(first.lat, RouteState.getInstance().primaryRoute.lat, 1e-9);
        assertEquals(last.name, RouteState.getInstance().secondaryRoute.name);
        assertEquals(last.lng, RouteState.getInstance().secondaryRoute.lng, 1e-9);
        assertNotNull("the route between the attractions is drawn", routeLine());
    }
}
