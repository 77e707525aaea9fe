/*
 * Before handing makeImmutable on to MapOwner, wraps the List value of each repeated extension
 * field in an unmodifiable view. This covers both the indexed entries and the overflow entries.
 */
package app.measurement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UnmodifiableMapField extends MapOwner {
    public UnmodifiableMapField(int i) {
        super(i);
    }

    @Override
    public final void makeImmutable() {
        // Skipped once the map is immutable, so a second call does not wrap lists that are already
        // wrapped.
        if (!immutable) {
            for (int i = 0; i < entryCount(); i++) {
                Map.Entry entry = entryAt(i);
                if (((ExtensionFieldInfo) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry entry : overflowEntries()) {
                if (((ExtensionFieldInfo) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }
        super.makeImmutable();
    }
}
