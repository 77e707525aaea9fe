/*
 * Logs Throwables from MainModel's streams under the "MainModel" tag, with the kind choosing the
 * message. Kinds 0 and 5 and above add a fixed prefix. Kinds 1 and 2 log the bare message. Kind 3
 * also reports an "Error" analytics event, and kind 4 reads the message without logging it.
 */
package app.mainmodel;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.billing.Analytics;
import app.util.AppUtils;

import io.reactivex.functions.Consumer;

/**
 * Error consumers used by MainModel; 'kind' selects the message.
 */
public final class ErrorLogHandler implements Consumer {
    /**
     * Selects the message; every value outside 0 to 4 takes the "Load all attractions" branch.
     */
    public final int kind;

    public ErrorLogHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                Log.e("MainModel", "Filter Attractions: " + ((Throwable) value).getLocalizedMessage());
                return;
            }
            case 1: {
                Log.e("MainModel", ((Throwable) value).getLocalizedMessage());
                return;
            }
            case 2: {
                Log.e("MainModel", ((Throwable) value).getLocalizedMessage());
                return;
            }
            case 3: {
                // Log the error and report it as an event
                Log.e("MainModel", ((Throwable) value).getLocalizedMessage());
                // The event payload is a JSON object with one property, keyed "MainModel", holding
                // the active app id, serialized by Gson.
                JsonObject data = new JsonObject();
                data.addProperty("MainModel", AppUtils.getActiveAppId());
                Analytics.logEvent("Error", new Gson().toJson(data));
                return;
            }
            case 4: {
                ((Throwable) value).getLocalizedMessage();
                return;
            }
            default: {
                Log.e("MainModel", "Load all attractions: " + ((Throwable) value).getLocalizedMessage());
                return;
            }
        }
    }
}
