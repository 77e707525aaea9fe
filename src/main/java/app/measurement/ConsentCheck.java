/*
 * Interface whose single method, isAllowed, returns a boolean decision.
 */
package app.measurement;

public interface ConsentCheck {
    boolean isAllowed();
}
