/*
 * Listener task that asks the client's service to generate an event id and deliver it to the zzt
 * callback.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzt;

public final class EventIdTask extends ClientCallbacks.Listener {
    public final ClientCallbacks client;
    public final zzt callback;

    public EventIdTask(ClientCallbacks outerClass, zzt callback) {
        outerClass.super(true);
        this.client = outerClass;
        this.callback = callback;
    }

    @Override
    public final void executeTask() {
        this.client.service.generateEventId(this.callback);
    }

    /**
     * On failure the callback is still answered, with null in place of an id.
     */
    @Override
    public final void onFailure() {
        this.callback.zza(null);
    }
}
