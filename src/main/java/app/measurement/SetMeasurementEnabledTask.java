/*
 * Carries one enabled value that execute() forwards to the owner's service together with the
 * task's inherited timestamp.
 */
package app.measurement;

public final class SetMeasurementEnabledTask extends ClientCallbacks.ServiceTask {
    public final ClientCallbacks owner;
    public final boolean enabled;

    public SetMeasurementEnabledTask(ClientCallbacks owner, boolean enabled) {
        owner.super(true);
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void execute() {
        this.owner.service.setMeasurementEnabled(this.enabled, timestamp);
    }
}
