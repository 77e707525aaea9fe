/*
 * Covers the search screen over the demo region. openSearch taps main_search and fetches the
 * fragment, query types into its SearchView without submitting and collects the names the adapter
 * holds, and tapRow taps a result row. The tests check title, prefix, non-Latin, address and
 * coordinate matching, and the category rows shown for empty or one-letter queries. They also
 * check what a tapped result does to the camera, the markers and the per-region history under
 * history_demo.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.soltato.all.MainActivity;
import com.soltato.all.MapScreenTest;
import com.soltato.all.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.Prefs;
import model.Attraction;
import model.Category;
import stubs.runner.Host;

/** The search screen over the demo region. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static SearchFragment openSearch(MainActivity activity) {
        Host.tap(activity.findViewById(R.id.main_search));
        Host.settle(300);
        return activity.mainView.findSearchFragment();
    }

    private static List<String> query(SearchFragment search, String text) {
        // Passing false changes the text without submitting, so results come only from text-change
        // handling; submittingOneLetterKeepsTheCategories passes true instead.
        search.searchView.setQuery(text, false);
        Host.settle(1500);
        List<String> names = new ArrayList<>();
        // A null places list yields an empty name list rather than a NullPointerException.
        if (search.adapter.places != null) {
            for (Attraction place : search.adapter.places) {
                names.add(place.name);
            }
        }
        return names;
    }

    private static void tapRow(SearchFragment search, int position) {
        ListView list = search.getView().findViewById(R.id.search_fragment_lv);
        Host.tapItem(list, position);
        Host.settle(1500);
    }

    @Test
    public void titleResultTapShowsPlaceAndKeepsHistory() throws Exception {
        MainActivity activity = MapScreenTest.start();
        SearchFragment search = openSearch(activity);
        assertEquals("[City Museum]", query(search, "Museum").toString());
        // Tapping a result closes search, centres the camera on the place at zoom 16 and records
        // the place in history_demo.
        tapRow(search, 0);
        assertNull(activity.mainView.findSearchFragment());
        CameraPosition camera = activity.mapboxMap.getCameraPosition();
        assertEquals(16.0, camera.zoom, 0.0);
        assertEquals(52.5098, camera.target.getLatitude(), 1e-9);
        assertTrue(MapScreenTest.markerUids(activity).contains(107));
        assertTrue(Prefs.getStringPref("history_demo", "").contains("City Museum"));
        // A second tap on the same place keeps one history entry.
        search = openSearch(activity);
        query(search, "Museum");
        tapRow(search, 0);
        String history = Prefs.getStringPref("history_demo", "");
        // indexOf equals lastIndexOf only when the name occurs at most once, and the earlier
        // contains check proved it occurs, so the history holds exactly one City Museum entry.
        assertEquals(history.indexOf("City Museum"), history.lastIndexOf("City Museum"));
        // Another place joins it.
        search = openSearch(activity);
        query(search, "Old Tow");
        tapRow(search, 0);
        history = Prefs.getStringPref("history_demo", "");
        assertTrue(history.contains("City Museum") && history.contains("Old Town Hall"));
    }

    @Test
    public void titleSearchMatchesEveryWordAsPrefix() throws Exception {
        MainActivity activity = MapScreenTest.start();
        SearchFragment search = openSearch(activity);
        // Old Tow matches Old Town Hall because Old matches the first word and Tow is a prefix of
        // the second.
        assertEquals("[Old Town Hall]", query(search, "Old Tow").toString());
    }

    @Test
    public void submittingOneLetterKeepsTheCategories() throws Exception {
        MainActivity activity = MapScreenTest.start();
        SearchFragment search = openSearch(activity);
        // Submitting a single letter keeps the fragment open, and the adapter still lists the six
        // category rows seen for an empty query.
        search.searchView.setQuery("M", true);
        Host.settle(300);
        assertEquals(search, activity.mainView.findSearchFragment());
        assertEquals(6, search.adapter.getCount());
    }

    @Test
    public void nonLatinTitleSearchTriesLetterCases() throws Exception {
        // saved_lang is set to ru before start, so the titles shown are the Russian ones, and the
        // lower-case query still finds the capitalised title.
        Prefs.putStringPref("saved_lang", "ru");
        SearchFragment search = openSearch(MapScreenTest.start());
        assertEquals("[Городской музей]", query(search, "городской").toString());
    }

    @Test
    public void addressAndCoordinateQueries() throws Exception {
        MainActivity activity = MapScreenTest.start();
        SearchFragment search = openSearch(activity);
        assertTrue(query(search, "Lake Avenue").contains("Lake Avenue 3"));
        // A comma-separated latitude and longitude yields exactly one result at those coordinates:
        // 52.5, 13.4 gives lat 52.5 and lng 13.4.
        List<String> point = query(search, "52.5, 13.4");
        assertEquals(1, point.size());
        Attraction found = search.adapter.places.get(0);
        assertEquals(52.5, found.lat, 1e-9);
        assertEquals(13.4, found.lng, 1e-9);
    }

    @Test
    public void emptyQueryListsCategoriesAndCategoryTapShowsItsPlaces() throws Exception {
        MainActivity activity = MapScreenTest.start();
        SearchFragment search = openSearch(activity);
        query(search, "");
        assertEquals(6, search.adapter.getCount());
        // museums stays -1 if no suggestion is named Museums; when several are, the loop keeps the
        // last match.
        int museums = -1;
        for (int i = 0; i < search.suggestions.size(); i++) {
            if ("Museums".equals(Category.getName(search.suggestions.get(i)))) {
                museums = i;
            }
        }
        tapRow(search, museums);
        assertNull(activity.mainView.findSearchFragment());
        // A category tap narrows presenter.regions to that category's places, here City Museum
        // alone, and writes Museums into main_category_search.
        assertEquals(1, activity.presenter.regions.size());
        assertEquals("City Museum", activity.presenter.regions.get(0).name);
        assertTrue(MapScreenTest.markerUids(activity).contains(107));
        assertEquals("Museums", ((TextView) activity.findViewById(R.id.main_category_search)).getText().toString());
    }
}
