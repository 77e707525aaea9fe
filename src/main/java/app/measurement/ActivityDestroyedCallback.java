/*
 * Forwards an activity's destruction to the host's callbacks, passing the activity wrapped by
 * ObjectWrapper together with this listener's callbackId.
 */
package app.measurement;

import android.app.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class ActivityDestroyedCallback extends ClientCallbacks.Listener {
    public final ClientCallbacks.OuterHost listener;
    public final Activity activity;

    public ActivityDestroyedCallback(ClientCallbacks.OuterHost outerHost, Activity activity) {
        // Listener is an inner class of ClientCallbacks, so the host's ClientCallbacks is supplied
        // as its enclosing instance.
        outerHost.clientCallbacks.super(true);
        this.listener = outerHost;
        this.activity = activity;
    }

    @Override
    public final void onDestroy() {
        this.listener.clientCallbacks.callbacks.onActivityDestroyed(ObjectWrapper.wrap(this.activity), this.callbackId);
    }
}
