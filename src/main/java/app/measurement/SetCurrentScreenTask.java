/*
 * Captures an activity, a screen name and a screen class so that execute() can forward them to the
 * owner's service setCurrentScreen call.
 */
package app.measurement;

import android.app.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class SetCurrentScreenTask extends ClientCallbacks.ServiceTask {
    public final ClientCallbacks owner;
    public final Activity activity;
    public final String screenName;
    public final String screenClass;

    public SetCurrentScreenTask(ClientCallbacks owner, Activity activity, String screenName, String screenClass) {
        owner.super(true);
        this.owner = owner;
        this.activity = activity;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    @Override
    public final void execute() {
        // The activity is passed wrapped by ObjectWrapper.wrap, and timestamp is the value held by
        // the ServiceTask base class.
        this.owner.service.setCurrentScreen(ObjectWrapper.wrap(this.activity), this.screenName, this.screenClass, this.timestamp);
    }
}
