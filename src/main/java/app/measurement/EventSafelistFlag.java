/*
 * Reads the event_safelist flag, which is created once at class initialization, and unboxes its
 * value on each isEnabled call.
 */
package app.measurement;

public final class EventSafelistFlag implements EventSafelistFlags {
    public static final Flag flag = new FlagFactory(AppContext.get())
        .createFlag("measurement.collection.event_safelist", true);

    @Override
    public final boolean isEnabled() {
        return (Boolean) flag.getValue();
    }
}
