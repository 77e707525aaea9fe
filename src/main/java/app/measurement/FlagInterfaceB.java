/*
 * A second flag contract with the same reset and isEnabled methods as FlagInterface.
 */
package app.measurement;

public interface FlagInterfaceB {
    void reset();
    boolean isEnabled();
}
