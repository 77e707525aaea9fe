/*
 * Interface with a single isSet method returning a boolean.
 */
package app.measurement;

public interface FlagSupplier {
    boolean isSet();
}
