/*
 * Reads the sessions check_on_reset_and_enable2 flag on each isEnabled call, and reset does
 * nothing.
 */
package app.measurement;

public final class SessionFlags implements FlagInterface {
    public static final Flag sessionResetFlag;

    static {
        FlagFactory factory = new FlagFactory(AppContext.get());
        // Three flags are created on one factory, but only this first one is kept and read by
        // isEnabled.
        sessionResetFlag = factory.createFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
        factory.createFlag("measurement.client.sessions.check_on_startup", true);
        factory.createFlag("measurement.client.sessions.start_session_before_view_screen", true);
    }

    @Override
    public final void reset() {}

    @Override
    public final boolean isEnabled() {
        return (Boolean) sessionResetFlag.getValue();
    }
}
