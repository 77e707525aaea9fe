/*
 * Reads the experiment-reporting flag, which is defined once at class load with a default of true,
 * and unboxes it.
 */
package app.measurement;

public final class ExperimentReportingFlag implements BooleanSource {
    public static final Flag FLAG = new FlagFactory(AppContext.get()).define("measurement.experiment.enable_experiment_reporting", true);

    @Override
    public final boolean get() {
        return ((Boolean) FLAG.get()).booleanValue();
    }
}
