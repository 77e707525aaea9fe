/*
 * Interface exposing a size, a presence check and a MessageLite schema.
 */
package app.measurement;

public interface FieldSource {
    int size();
    boolean isPresent();
    MessageLite getSchema();
}
