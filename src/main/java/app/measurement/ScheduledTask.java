/*
 * The contract for a unit of work that can be run and then asked whether it has completed.
 */
package app.measurement;

public interface ScheduledTask {
    void execute();

    boolean isComplete();
}
