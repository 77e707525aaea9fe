package app.billing;

import android.util.Log;

/**
 * Usage events; they go to the log.
 */
public class Analytics {

    public static void logEvent(String event, String json) {
        Log.i("Analytics", event + " " + json);
    }
}
