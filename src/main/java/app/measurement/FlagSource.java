package app.measurement;

/**
 * A flag contract that adds an isActive check beside reset and isEnabled.
 */
public interface FlagSource {
    void reset();
    boolean isActive();
    boolean isEnabled();
}
