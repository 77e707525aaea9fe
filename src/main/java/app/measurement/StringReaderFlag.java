/*
 * Reads the client.string_reader flag, which is created once at class initialization, on each
 * isEnabled call; reset does nothing.
 */
package app.measurement;

public final class StringReaderFlag implements StringReaderFlags {
    public static final Flag flag = new FlagFactory(AppContext.get())
        .createFlag("measurement.client.string_reader", true);

    @Override
    public final void reset() {  }

    @Override
    public final boolean isEnabled() {
        return (Boolean) flag.getValue();
    }
}
