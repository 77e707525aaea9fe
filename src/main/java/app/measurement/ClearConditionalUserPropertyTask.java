/*
 * Captures an origin, a property name and a Bundle so that execute() can later forward them
 * unchanged to the owner's service clearConditionalUserProperty call.
 */
package app.measurement;

import android.os.Bundle;

public final class ClearConditionalUserPropertyTask extends ClientCallbacks.ServiceTask {
    public final ClientCallbacks owner;
    public final String origin;
    public final String name;
    public final Bundle params;

    public ClearConditionalUserPropertyTask(ClientCallbacks owner, String origin, String name, Bundle params) {
        // This is a qualified superclass call: ServiceTask is an inner class, so it must be bound
        // to the owner instance.
        owner.super(true);
        this.owner = owner;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public final void execute() {
        owner.service.clearConditionalUserProperty(origin, name, params);
    }
}
