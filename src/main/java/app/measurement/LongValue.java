/*
 * Interface with one method, getTimestamp, returning a long.
 */
package app.measurement;

public interface LongValue {
    long getTimestamp();
}
