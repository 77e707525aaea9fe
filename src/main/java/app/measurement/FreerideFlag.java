/*
 * Reads the freeride engagement fix flag, whose default is true and which is created from a
 * FlagFactory when the class loads. initialize does nothing.
 */
package app.measurement;

public final class FreerideFlag implements FreerideFlagSource {
    public static final Flag<Boolean> freerideFlag = new FlagFactory(AppContext.getContext()).getBooleanFlag("measurement.client.freeride_engagement_fix", true);

    @Override
    public final void initialize() {
    }

    @Override
    public final boolean isEnabled() {
        return (Boolean) freerideFlag.get();
    }
}
