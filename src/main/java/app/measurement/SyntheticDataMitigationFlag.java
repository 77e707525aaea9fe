/*
 * Reads the collection.synthetic_data_mitigation flag, which is created once at class
 * initialization, and unboxes it on each isEnabled call.
 */
package app.measurement;

public final class SyntheticDataMitigationFlag implements SyntheticDataMitigationFlags {
    public static final Flag flag = new FlagFactory(AppContext.get())
        .createFlag("measurement.collection.synthetic_data_mitigation", false);

    @Override
    public final boolean isEnabled() {
        return (Boolean) flag.getValue();
    }
}
