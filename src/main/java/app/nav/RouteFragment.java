/*
 * Route drawer with buttons for the start and end points, a walk/car toggle, a generate button and
 * a close button. The points live in the RouteState singleton: tapping from or to sets
 * selectedIndex and asks the host to pick a point, and updateLabels copies primaryRoute and
 * secondaryRoute back into the button labels. The travel mode is written through
 * AppUtils.setRouteFoot and restored from the is_route_foot preference when the view is built. The
 * host context must implement RouteListener.
 */
package app.nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.soltato.all.R;
import com.soltato.all.myobjects.Route;

import app.billing.Analytics;
import app.billing.Prefs;
import app.billing.RouteState;
import app.util.AppUtils;
import logging.ErrorLogger;

public class RouteFragment extends Fragment implements View.OnClickListener {

    public RouteState routePlanner = RouteState.getInstance();

    public interface RouteListener {
        void closeDrawer();
        void pickPoint();
        void onModeChanged();
        void showError(String message);
    }

    public RouteListener listener;
    public Button fromButton, toButton;
    public ImageButton walkButton, carButton;
    public Route fromRoute, toRoute;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (RouteListener) context;
        } catch (ClassCastException e) {
            ErrorLogger.logger.log(e.getLocalizedMessage(), new Object[0]);
            Analytics.logEvent("Protocol is null", "RouteFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.route_fragment, container, false);
        fromButton = (Button) view.findViewById(R.id.routes_drawer_from);
        fromButton.setOnClickListener(this);

        toButton = (Button) view.findViewById(R.id.routes_drawer_to);
        toButton.setOnClickListener(this);
        walkButton = (ImageButton) view.findViewById(R.id.routes_drawer_walk);
        walkButton.setOnClickListener(this);
        carButton = (ImageButton) view.findViewById(R.id.routes_drawer_car);
        carButton.setOnClickListener(this);
        // A missing preference means car. ImageButton.setAlpha(int) takes 0 to 255, so 80 dims the
        // inactive mode to about a third.
        boolean isFoot = Prefs.getBoolPref("is_route_foot", false);
        if (!isFoot) {
            walkButton.setAlpha(80);
            carButton.setAlpha(255);
        } else {
            walkButton.setAlpha(255);
            carButton.setAlpha(80);
        }
        view.findViewById(R.id.routes_generate).setOnClickListener(this);
        view.findViewById(R.id.routes_drawer_close).setOnClickListener(this);
        updateLabels();
        return view;
    }

    /**
     * Writes to the buttons, so it must run after onCreateView. A missing route or a route without
     * a name falls back to the from or to placeholder text.
     */
    public void updateLabels() {
        RouteState planner = RouteState.getInstance();
        fromRoute = planner.primaryRoute;
        if (fromRoute == null || fromRoute.name == null) {
            fromButton.setText(getString(R.string.from));
        } else {
            fromButton.setText(fromRoute.name);
        }
        toRoute = planner.secondaryRoute;
        if (toRoute == null || toRoute.name == null) {
            toButton.setText(getString(R.string.to));
        } else {
            toButton.setText(toRoute.name);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.routes_drawer_from:
                // Set before pickPoint so the slot is known when the host handles the pick: 1 for
                // the from button, 2 for the to button.
                routePlanner.selectedIndex = 1;
                listener.pickPoint();
                break;
            case R.id.routes_drawer_to:
                routePlanner.selectedIndex = 2;
                listener.pickPoint();
                break;
            case R.id.routes_drawer_walk:
                // Walk passes 2 and car passes 1 to setRouteFoot; the alphas are swapped to match
                // and the host is told the mode changed.
                AppUtils.setRouteFoot(2);
                walkButton.setAlpha(255);
                carButton.setAlpha(80);
                listener.onModeChanged();
                break;
            case R.id.routes_drawer_car:
                AppUtils.setRouteFoot(1);
                walkButton.setAlpha(80);
                carButton.setAlpha(255);
                listener.onModeChanged();
                break;
            case R.id.routes_drawer_close:
                listener.closeDrawer();
                break;
            case R.id.routes_generate:
                // Checks the start before the end, so with both empty only the start error
                // appears. With both set, it calls onModeChanged and closes the drawer.
                RouteState planner = routePlanner;
                Route from = planner.primaryRoute;
                Route to = planner.secondaryRoute;
                if (from == null) {
                    listener.showError(getString(R.string.from_is_empty));
                } else if (to == null) {
                    listener.showError(getString(R.string.to_is_empty));
                } else {
                    listener.onModeChanged();
                    listener.closeDrawer();
                }
                break;
        }
    }
}
