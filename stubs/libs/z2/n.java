// Stand-in for Google Play Billing 5.x (not served): the library's shaded ImmutableList.
package z2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Unmodifiable copy of a list. */
public final class n<E> extends AbstractList<E> {
    private final List<E> items;

    private n(List<E> items) {
        this.items = items;
    }

    /** ImmutableList.copyOf. */
    public static <E> n<E> n(Collection<? extends E> source) {
        return new n<>(Collections.unmodifiableList(new ArrayList<E>(source)));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
