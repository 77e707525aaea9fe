/*
 * Pairs a Context with a GraphHopper field that stays null until some caller assigns it.
 */
package app.billing;

import android.content.Context;

import com.graphhopper.GraphHopper;

public final class GraphHolder {

    public GraphHopper hopper;
    public Context context;

    public GraphHolder(Context context) {
        this.context = context;
    }
}
