/*
 * Reads the task-thread cleanup-on-exit flag, which is defined once at class load with a default
 * of false.
 */
package app.measurement;

public final class TaskThreadCleanupFlag implements CleanupSource {
    public static final Flag FLAG = new FlagFactory(AppContext.get()).define("measurement.scheduler.task_thread.cleanup_on_exit", false);

    @Override
    public final boolean get() {
        return ((Boolean) FLAG.get()).booleanValue();
    }
}
