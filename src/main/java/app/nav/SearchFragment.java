/*
 * Search screen that passes typed queries to its hosting activity and fills a SearchResultsAdapter
 * with either host-supplied category suggestions or recently viewed places. onAttach casts the
 * Context to SearchHost, and every later callback works through that host. Each list refresh gives
 * one of suggestions and recentItems to the adapter and nulls the other. A non-null suggestions
 * list sends item taps to openPlace. Otherwise, taps on recentItems either set a route endpoint in
 * the RouteState singleton (route mode) or add the place to stored history and show it. In route
 * mode a header row adds my-location and pick-on-map actions.
 */
package app.nav;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.soltato.all.R;
import com.soltato.all.myobjects.Route;
import com.google.gson.Gson;
import com.mapbox.android.core.permissions.PermissionsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import adapter.SearchResultsAdapter;
import app.billing.Analytics;
import app.billing.Prefs;
import app.billing.RouteState;
import app.util.AppUtils;
import logging.ErrorLogger;
import model.Attraction;
import model.Category;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener, SearchView.OnCloseListener,
        AdapterView.OnItemClickListener {
    /**
     * True only in route mode, where a header view takes list position 0; it also stops
     * empty-query, submit and close events from restoring suggestions.
     */
    public boolean hasHeader = false;
    public SearchHost host;
    /**
     * Category rows currently listed; while non-null, onItemClick treats every tap as a category
     * tap, whatever recentItems holds.
     */
    public List<Category> suggestions = new ArrayList<>();
    /**
     * Recent places listed in route mode; set to null whenever suggestions take over the adapter.
     */
    public List<Attraction> recentItems = new ArrayList<>();
    /**
     * Set from the "isRoute" argument in onCreateView; stays false when the argument bundle or key
     * is absent.
     */
    public boolean routeMode = false;
    public SearchResultsAdapter adapter;
    public SearchView searchView;

    @Override
    public final boolean onQueryTextChange(String s) {
        // Queries shorter than two characters are not sent to the host: "a" does nothing, while
        // "ab" calls searchPlaces("ab").
        if (s.length() >= 2) {
            host.searchPlaces(s);
        }
        // Clearing the text restores the category suggestions, except in route mode, where the
        // header and recent places stay.
        if (s.isEmpty() && !hasHeader) {
            this.suggestions = host.getSuggestions();
            this.recentItems = null;
            this.adapter.folders = this.suggestions;
            this.adapter.places = null;
            this.adapter.notifyDataSetChanged();
        }
        // Returning false leaves the SearchView free to run its default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        if (s.isEmpty()) {
            if (!hasHeader) {
                this.suggestions = host.getSuggestions();
                this.recentItems = null;
                this.adapter.folders = this.suggestions;
                this.adapter.places = null;
                this.adapter.notifyDataSetChanged();
            }
        } else if (recentItems != null && recentItems.size() != 0) {
            host.showResults(recentItems);
            searchView.onActionViewCollapsed();
            host.closeSearch();
        }
        return false;
    }

    @Override
    public final boolean onClose() {
        // Closing the SearchView returns the list to suggestions outside route mode; returning
        // false keeps the default close behaviour.
        if (!hasHeader) {
            suggestions = host.getSuggestions();
            recentItems = null;
            adapter.folders = suggestions;
            adapter.places = null;
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public final void onAttach(Context c) {
        super.onAttach(c);
        try {
            // If the Context does not implement SearchHost, host stays null and the cast failure
            // is only logged and reported.
            this.host = (SearchHost) c;
        } catch (ClassCastException e) {
            ErrorLogger.logger.log(e.getLocalizedMessage(), new Object[0]);
            Analytics.logEvent("Protocol is null", "SearchFragment");
        }
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.search_listview_header_my_location:
                // Without location permission the host shows its permission dialog and the search
                // stays open.
                if (!PermissionsManager.areLocationPermissionsGranted(getContext())) {
                    this.host.showLocationPermissionDialog();
                    break;
                } else {
                    // With no current location (null) nothing is stored and the search stays open.
                    Location l = host.getCurrentLocation();
                    if(l != null) {
                        final Route route;
                        RouteState aglState = RouteState.getInstance();
                        // The label uses five decimals in the default locale; latitude 48.8566123
                        // and longitude 2.3522 give "48.85661, 2.35220", or "48,85661, 2,35220"
                        // where the comma is the decimal separator.
                        route = new Route(l.getLatitude(), l.getLongitude(), String.format(Locale.getDefault(),
                                "%.5f, %.5f", l.getLatitude(), l.getLongitude()));

                        // A selectedIndex of 1 fills the primary endpoint; any other value fills
                        // the secondary one.
                        if(aglState.selectedIndex == 1) {
                            aglState.primaryRoute = route;
                        } else {
                            aglState.secondaryRoute = route;
                        }
                        this.host.closeSearch();
                    }
                    break;
                }
            case R.id.search_listview_header_pick_on_map:
                this.host.pickOnMap();
                this.host.closeSearch();
                break;
            case R.id.search_fragment_close:
                this.searchView.onActionViewCollapsed();
                this.host.closeSearch();
                break;
            default:
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();

        if(b != null) {
            // The flag is read as a Serializable and cast to Boolean.
            final Object isi = b.getSerializable("isRoute");
            if(isi != null) {
                routeMode = (Boolean) isi;
            }
        }
        final View view = inflater.inflate(R.layout.search_fragment, container, false);
        searchView = view.findViewById(R.id.search_fragment_search_view);


        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(this);

        // Requesting focus and toggling the soft input opens the keyboard as the screen appears.
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,0);


        ImageView cv = view.findViewById(R.id.search_fragment_close);
        cv.setOnClickListener(this);

        ListView lv = view.findViewById(R.id.search_fragment_lv);
        this.adapter = new SearchResultsAdapter(getContext());
        lv.setAdapter(this.adapter);
        lv.setOnItemClickListener(this);

        // Recent places replace the list only in route mode and only when at least one is stored.
        Attraction[] recentArr = AppUtils.getRecentPlaces();
        if(recentArr.length != 0 && routeMode) {
            this.recentItems = Arrays.asList(recentArr);
            this.suggestions = null;
            this.adapter.folders = null;
            this.adapter.places = this.recentItems;
            this.adapter.notifyDataSetChanged();
        }
        if(routeMode) {
            this.hasHeader = true;
            View header = inflater.inflate(R.layout.search_listview_header, null, false);
            FrameLayout myLocation = header.findViewById(R.id.search_listview_header_my_location);
            myLocation.setOnClickListener(this);
            FrameLayout pickOnMap = header.findViewById(R.id.search_listview_header_pick_on_map);
            pickOnMap.setOnClickListener(this);
            lv.addHeaderView(header);
        } else {
            this.hasHeader = false;
            // Outside route mode the list starts with the host's suggestions, so host must already
            // be set by onAttach.
            this.suggestions = host.getSuggestions();
            this.recentItems = null;
            this.adapter.folders = this.suggestions;
            this.adapter.places = null;
            this.adapter.notifyDataSetChanged();
        }

        return view;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The header row shifts list positions by one
        if(this.hasHeader) {
            pos -= 1;
        }
        AppUtils.hideKeyboard(getActivity());
        // The source row is picked by which list is non-null, not by routeMode.
        if(this.suggestions != null) {
            final Category selected = this.suggestions.get(pos);
            this.host.openPlace(selected.mid, Category.getName(selected));
        } else {
            // With no recent list the tap is ignored and search stays open, because closeSearch is
            // skipped.
            if(this.recentItems == null) {
                return;
            }
            Attraction e = this.recentItems.get(pos);
            if(routeMode) {
                final Route route;
                RouteState aglState = RouteState.getInstance();
                route = new Route(e.lat, e.lng, e.name);
                if(aglState.selectedIndex == 1) {
                    aglState.primaryRoute = route;
                } else {
                    aglState.secondaryRoute = route;
                }
            } else {
                // History is stored per active app id under "history_" plus the id, e.g.
                // "history_7", as a JSON array of Attraction.
                final String key = new StringBuilder("history_").append(AppUtils.getActiveAppId()).toString();

                String arr = Prefs.getStringPref(key, "");
                Gson gson = new Gson();
                List<Attraction> temp;
                // An empty stored string means no history yet, so the list starts empty.
                if(!arr.isEmpty()) {
                    Attraction[] rst = gson.fromJson(arr, Attraction[].class);
                    temp = new ArrayList<>(Arrays.asList(rst));
                } else {
                    temp = new ArrayList<>();
                }
                // Earlier entries with the same uid are dropped, so the tapped place appears once,
                // at the end of the list.
                for(Iterator<Attraction> it = temp.iterator(); it.hasNext();) {
                    if(it.next().uid.equals(e.uid)) {
                        it.remove();
                    }
                }
                // Example: stored history [A, B, C] plus a tap on B is saved as [A, C, B].
                temp.add(e);
                arr = gson.toJson(temp);

                // The key is rebuilt exactly as in key above, so the same preference is
                // overwritten.
                Prefs.putStringPref(new StringBuilder("history_").append(AppUtils.getActiveAppId()).toString(), arr);

                List<Attraction> tapped = new ArrayList<>();
                tapped.add(e);
                // Only the tapped place is passed to showResults, not the whole history.
                this.host.showResults(tapped);
            }
            // Both recent-place branches collapse the view; category taps close search without
            // collapsing it.
            this.searchView.onActionViewCollapsed();
        }
        this.host.closeSearch();
        return;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Implemented by the hosting activity and obtained from the Context in onAttach.
     */
    public interface SearchHost {
        void searchPlaces(String query);
        void showLocationPermissionDialog();
        void showResults(List<Attraction> results);
        void openPlace(String url, String name);
        void closeSearch();
        void pickOnMap();
        Location getCurrentLocation();
        List<Category> getSuggestions();
    }
}
