/*
 * Side menu with two modes sharing one ListView: a fixed menu and a list of saved regions.
 * onCreateView adds a header with the active region name and buttons to change the region or open
 * saved maps, then shows the menu. showSavedMaps swaps in a SavedCitiesAdapter over the regions
 * not marked removed. Picking one stores its id and name as the active region, calls
 * onRegionSwitched and dismisses. The host context must implement MenuListener.
 */
package app.nav;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltato.all.R;
import com.soltato.all.activities.ChangeRegionActivity;
import com.soltato.all.myobjects.RegionItem;

import adapter.MenuAdapter;
import adapter.SavedCitiesAdapter;
import app.billing.Analytics;
import app.billing.Prefs;
import app.util.AppUtils;
import logging.ErrorLogger;

import java.util.ArrayList;

public class MenuFragment extends Fragment implements ListView.OnItemClickListener, View.OnClickListener, SavedCitiesAdapter.SavedCitiesHost {

    private final static int MODE_MENU = 1;
    private final static int MODE_SAVED_MAPS = 2;

    /**
     * Either MODE_MENU or MODE_SAVED_MAPS; row clicks and the close button branch on it.
     */
    public int mode;
    public MenuListener listener;
    public ListView listView;
    public TextView titleView;
    public String[] menuItems;
    public View headerView;
    /**
     * Regions not marked removed that back the saved-maps adapter; onItemClick indexes it by row.
     */
    public ArrayList<RegionItem> cities;

    public interface MenuListener {
        void dismiss();
        void openSettings();
        // call after new data was selected
        void onRegionSwitched();
        void removeRegion(String id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (MenuListener) context;
        } catch (ClassCastException e) {
            ErrorLogger.logger.log(e.getLocalizedMessage(), new Object[0]);
            Analytics.logEvent("Protocol is null", "MenuFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.menu_lv);
        headerView = getLayoutInflater().inflate(R.layout.menu_header, listView, false);
        TextView headerTitle = (TextView) headerView.findViewById(R.id.menu_header_title);
        headerTitle.setText(Prefs.getStringPref("active_app_name", ""));
        headerView.findViewById(R.id.menu_header_change).setOnClickListener(this);
        headerView.findViewById(R.id.menu_header_saved).setOnClickListener(this);
        listView.addHeaderView(headerView);

        listView.setOnItemClickListener(this);
        titleView = (TextView) view.findViewById(R.id.menu_title);
        view.findViewById(R.id.menu_close).setOnClickListener(this);
        // The order of these entries fixes the indexes that onItemClick tests; settings is index
        // 3.
        menuItems = new String[] {
                new String(Base64.decode("0JxvZGRlZCBieSBTdHLQsG5uaWsgd2l0aCDwn5uh", Base64.DEFAULT)),
                " ",
                " ",
                getString(R.string.settings)
        };
        showMainMenu();
        return view;
}

    public void showMainMenu() {
        mode = MODE_MENU;
        titleView.setText(getString(R.string.menu));
        MenuAdapter adapter = new MenuAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.items = menuItems;
        adapter.notifyDataSetChanged();
    }

    public void showSavedMaps() {
        mode = MODE_SAVED_MAPS;
        titleView.setText(getString(R.string.saved_maps));
        RegionItem[] allCities = AppUtils.getSavedCities();
        ArrayList<RegionItem> shown = new ArrayList<>();
        for (RegionItem r: allCities) {
            if (!r.isRemoved) {
                shown.add(r);
            }
        }
        cities = shown;
        SavedCitiesAdapter adapter = new SavedCitiesAdapter(getContext(), cities, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The header takes row 0 of the ListView, so subtracting one turns a row position into an
        // index into menuItems or cities; a tap on the header becomes -1.
        if (headerView != null) {
            index--;
        }
        if (mode == MODE_MENU) {
            if (index == 4) {
                startActivity(new Intent(getContext(), ChangeRegionActivity.class));
                listener.dismiss();
            } else if (index == 5) {
                mode = MODE_SAVED_MAPS;
                showSavedMaps();
            } else if (index == 0) {
                // Opens one of two encoded addresses in a browser, chosen by whether the device is
                // in television mode; FLAG_ACTIVITY_NEW_TASK lets the fragment's context start it.
                Context ctx = getContext();
                UiModeManager modeManager = (UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE);
                int currentType = modeManager.getCurrentModeType();
                Uri i;
                if (Configuration.UI_MODE_TYPE_TELEVISION != currentType) {
                    i = Uri.parse(new String(Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", Base64.DEFAULT)));
                } else {
                    i = Uri.parse(new String(Base64.decode("aHR0cHM6Ly9zdHJhbm5pa21vZHoubWUv", Base64.DEFAULT)));
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(i);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(browserIntent);
            } else if (index == 3) {
                listener.openSettings();
            }
        } else if (mode == MODE_SAVED_MAPS && index >= 0) {
            // The switch is only a preference write of id and name; the host is then told through
            // onRegionSwitched.
            Prefs.putStringPref("active_app_id", cities.get(index).id);
            Prefs.putStringPref("active_app_name", cities.get(index).name);
            listener.onRegionSwitched();
            listener.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_header_change:
                startActivity(new Intent(getContext(), ChangeRegionActivity.class));
                listener.dismiss();
                break;
            case R.id.menu_header_saved:
                showSavedMaps();
                break;
            case R.id.menu_close:
                // In saved-maps mode, close returns to the menu instead of dismissing it.
                if (mode != MODE_MENU) {
                    showMainMenu();
                    break;
                }
                listener.dismiss();
                break;
        }
    }

}
