/*
 * Interface with one method, isReady, returning a boolean.
 */
package app.measurement;

public interface BooleanCheck {
    boolean isReady();
}
