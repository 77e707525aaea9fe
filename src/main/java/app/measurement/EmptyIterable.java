/*
 * An Iterable whose iterator() always returns the shared EMPTY_ITERATOR instance.
 */
package app.measurement;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {
    @Override
    public final Iterator<Object> iterator() { return Futures.FutureBuilder.EMPTY_ITERATOR; }
}
