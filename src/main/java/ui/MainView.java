package ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.chip.ChipGroup;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.soltato.all.MainActivity;
import com.soltato.all.R;

import app.nav.AttractionsListFragment;
import app.nav.InfoFragment;
import app.nav.RouteFragment;
import app.nav.SearchFragment;

/**
 * Screen side of the main map: the panels of activity_main and the fragments shown in R.id.main_fl.
 * Each fragment is found again by its tag, so opening one twice reuses it.
 */
public class MainView {
    public static final String INFO_TAG = "info_tag";
    public static final String SEARCH_TAG = "search_tag";
    public static final String ROUTE_TAG = "route_tag";
    public static final String ATTRACTIONS_LIST_TAG = "attractions_list_tag";

    public MainActivity activity;
    public View downloadPanel;
    public View filterPanel;
    public View regionPanel;
    public TextView regionButton;
    public ChipGroup chipGroup;
    /**
     * Chip clicks go to MainActivity.onClick, which looks the chip's tag up in the model.
     */
    public View.OnClickListener chipClickListener;

    public MainView(MainActivity activity) {
        this.activity = activity;
        downloadPanel = activity.findViewById(R.id.main_download_toolbar);
        filterPanel = activity.findViewById(R.id.main_filter_panel);
        regionPanel = activity.findViewById(R.id.main_region_panel);
        regionButton = activity.findViewById(R.id.main_region_change);
        chipGroup = activity.findViewById(R.id.main_chip_group);
        chipClickListener = activity;
        // main_category_search is handled in MainActivity.onClick next to main_show_attractions_list.
        activity.findViewById(R.id.main_category_search).setOnClickListener(activity);
    }

    /**
     * Opens the info panel for uid; latLng is set only for an ad-hoc point from a long press.
     * Returns false when the panel cannot be shown (the activity has saved its state).
     */
    public boolean showPoint(int uid, LatLng latLng) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putParcelable("latLng", latLng);
        InfoFragment infoFragment = new InfoFragment();
        infoFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        Fragment old = fragmentManager.findFragmentByTag(INFO_TAG);
        if (old != null) {
            transaction.remove(old);
        }
        transaction.add(R.id.main_fl, infoFragment, INFO_TAG);
        transaction.commit();
        return true;
    }

    public void hideInfo() {
        remove(findInfoFragment());
    }

    public InfoFragment findInfoFragment() {
        return (InfoFragment) activity.getSupportFragmentManager().findFragmentByTag(INFO_TAG);
    }

    public RouteFragment findRouteFragment() {
        return (RouteFragment) added(ROUTE_TAG);
    }

    public SearchFragment findSearchFragment() {
        return (SearchFragment) added(SEARCH_TAG);
    }

    /**
     * The fragment shown under tag, or null. A removed fragment that is still on the back stack is
     * found by its tag too, but it is not shown and must not block opening it again.
     */
    private Fragment added(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    /**
     * Closes the route drawer (the route fragment).
     */
    public void closeDrawer() {
        remove(findRouteFragment());
    }

    /**
     * Opens the search screen; isRoute adds the my-location / pick-on-map header for a route end.
     */
    public void showSearch(boolean isRoute) {
        if (findSearchFragment() != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("isRoute", Boolean.valueOf(isRoute));
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
        add(searchFragment, SEARCH_TAG, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    public void showRouteFragment() {
        if (findRouteFragment() != null) {
            return;
        }
        add(new RouteFragment(), ROUTE_TAG, R.anim.route_slide_in, R.anim.roue_slide_out);
    }

    public void showAttractionsList() {
        if (added(ATTRACTIONS_LIST_TAG) != null) {
            return;
        }
        add(new AttractionsListFragment(), ATTRACTIONS_LIST_TAG, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void setChipsVisibility(int visibility) {
        chipGroup.setVisibility(visibility);
    }

    /**
     * Shows the filter panel with title as the current category.
     */
    public void setCategoryTitle(String title) {
        ((TextView) activity.findViewById(R.id.main_category_search)).setText(title);
        filterPanel.setVisibility(View.VISIBLE);
    }

    /**
     * A category search finished: its name becomes the filter panel title.
     */
    public void onSearchDone(String name) {
        setCategoryTitle(name);
    }

    private void add(Fragment fragment, String tag, int enter, int exit) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enter, exit, enter, exit);
        transaction.add(R.id.main_fl, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void remove(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        transaction.remove(fragment);
        transaction.commit();
    }
}
