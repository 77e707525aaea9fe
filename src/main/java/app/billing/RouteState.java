package app.billing;

import com.soltato.all.myobjects.Route;

/**
 * The route being planned: start (primaryRoute), end (secondaryRoute), and which end is being
 * picked (1 = start, 2 = end).
 */
public class RouteState {
    private static RouteState instance;

    public Route primaryRoute;
    public Route secondaryRoute;
    public int selectedIndex;

    public static synchronized RouteState getInstance() {
        if (instance == null) {
            instance = new RouteState();
        }
        return instance;
    }
}
