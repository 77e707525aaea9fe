/*
 * Checks the AppUtils lists kept in Prefs: favourites and recent places are stored per
 * active_app_id, while saved regions form one list shared by all regions. place builds a minimal
 * Attraction whose id and uid are the same, and names reduces a result array to its names so whole
 * lists compare in order.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import app.billing.Prefs;

import com.soltato.all.myobjects.RegionItem;
import com.soltato.all.myobjects.RegionItemSize;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import model.Attraction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-region lists the app keeps in preferences. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private static Attraction place(int uid, String name) {
        Attraction place = new Attraction();
        place.id = uid;
        place.uid = uid;
        place.name = name;
        return place;
    }

    private static List<String> names(Attraction[] places) {
        List<String> names = new ArrayList<>();
        for (Attraction place : places) {
            names.add(place.name);
        }
        return names;
    }

    @Test
    public void favouritesAndHistoryAreKeptPerRegion() {
        Prefs.putStringPref("active_app_id", "demo");
        AppUtils.saveFavorite(place(101, "Old Town Hall"));
        AppUtils.saveFavorite(place(102, "St. Mary's Church"));
        // Saving the same uid again replaces the entry and moves it to the end.
        AppUtils.saveFavorite(place(101, "Town Hall"));
        // History is written directly as a Gson JSON list under history_demo, the key and format
        // that getRecentPlaces reads for the demo region.
        Prefs.putStringPref("history_demo", new Gson().toJson(List.of(place(107, "City Museum"))));

        Prefs.putStringPref("active_app_id", "harbour");
        // harbour starts with no entries: both lists come back as empty arrays.
        assertEquals(0, AppUtils.getFavorites().length);
        assertEquals(0, AppUtils.getRecentPlaces().length);
        // The same uid 101 in another region is a separate entry and leaves demo's favourites
        // untouched.
        AppUtils.saveFavorite(place(101, "Harbour Gate"));
        assertEquals(List.of("Harbour Gate"), names(AppUtils.getFavorites()));

        Prefs.putStringPref("active_app_id", "demo");
        // Town Hall replaced Old Town Hall and moved after St. Mary's Church, so the order is the
        // church first, then Town Hall.
        assertEquals(List.of("St. Mary's Church", "Town Hall"), names(AppUtils.getFavorites()));
        assertEquals(List.of("City Museum"), names(AppUtils.getRecentPlaces()));
    }

    @Test
    public void savedRegionsAreSharedAndSavingAgainMovesToEnd() {
        // The ids demo, harbour, demo are saved in turn; the second demo save removes the first
        // and appends, leaving two regions with harbour first.
        for (String id : new String[] {"demo", "harbour", "demo"}) {
            RegionItem region = new RegionItem();
            region.id = id;
            region.name = id + " name";
            region.s_mb = new RegionItemSize();
            Prefs.putStringPref("active_app_id", id);
            AppUtils.saveCity(region);
        }
        RegionItem[] saved = AppUtils.getSavedCities();
        assertEquals(2, saved.length);
        assertEquals("harbour", saved[0].id);
        assertEquals("demo", saved[1].id);
    }
}
