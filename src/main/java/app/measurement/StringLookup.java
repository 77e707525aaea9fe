/*
 * Looks up an object by a string key.
 */
package app.measurement;

public interface StringLookup {
    Object lookup(String key);
}
