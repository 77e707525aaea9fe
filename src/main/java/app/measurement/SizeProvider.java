/*
 * Interface with a single size method returning an int.
 */
package app.measurement;

public interface SizeProvider {
    int size();
}
