/*
 * Map entry that also orders by key, tying a key and a mutable value to the MapOwner that gates
 * writes. compareTo looks only at keys, while equals and hashCode follow the Map.Entry contract
 * over key and value, so nodes compare equal with entries of other map types.
 */
package app.measurement;

import java.util.Map;

public final class SmallMapNode implements Comparable, Map.Entry {
    public final MapOwner owner;
    public final Comparable key;
    public Object value;

    public SmallMapNode(MapOwner owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public final int compareTo(Object o) {
        // Casts to SmallMapNode, so comparing with another type throws ClassCastException, and a
        // null key throws NullPointerException.
        return this.key.compareTo(((SmallMapNode) o).key);
    }

    @Override
    public final boolean equals(Object o) {
        Map.Entry other;
        if (o == this) {
            return true;
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        other = (Map.Entry) o;
        if ((this.key == null ? other.getKey() == null : this.key.equals(other.getKey())) && (this.value == null ? other.getValue() == null : this.value.equals(other.getValue()))) {
            return true;
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i = 0;
        Comparable currentKey = this.key;
        if (currentKey == null) {
            hashCode = 0;
        } else {
            hashCode = currentKey.hashCode();
        }
        Object currentValue = this.value;
        if (currentValue != null) {
            i = currentValue.hashCode();
        }
        // Key hash XOR value hash, with null counting as 0. A key hash of 5 and a value hash of 3
        // give 6.
        return hashCode ^ i;
    }

    @Override
    public final Object setValue(Object value) {
        // The owner is consulted before the write, so if checkMutable throws, the old value stays
        // in place.
        this.owner.checkMutable();
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    @Override
    public final String toString() {
        String keyText = String.valueOf(this.key);
        String valueText = String.valueOf(this.value);
        // The capacity is exact: key "a" and value "bc" give 1 + 1 + 2 = 4 characters for "a=bc".
        StringBuilder stringBuilder = new StringBuilder((keyText.length() + 1) + valueText.length());
        stringBuilder.append(keyText);
        stringBuilder.append("=");
        stringBuilder.append(valueText);
        return stringBuilder.toString();
    }
}
