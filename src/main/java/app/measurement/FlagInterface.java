/*
 * A flag contract with a reset hook and a boolean enabled check.
 */
package app.measurement;

public interface FlagInterface {
    void reset();
    boolean isEnabled();
}
