/*
 * Task that, when run, ends ad-unit exposure for one id through the client's service.
 */
package app.measurement;

public final class AdUnitExposureTask extends ClientCallbacks.Listener {
    public final ClientCallbacks client;
    public final String adUnitId;

    public AdUnitExposureTask(ClientCallbacks outerClass, String adUnitId) {
        // Listener is an inner class of ClientCallbacks, so its constructor has to be invoked
        // through the outer instance.
        outerClass.super(true);
        this.client = outerClass;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void executeTask() {
        this.client.service.endAdUnitExposure(this.adUnitId, this.flag);
    }
}
