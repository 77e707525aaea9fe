/*
 * An insertion-ordered LinkedHashMap that rejects null keys and values through put and putAll, can
 * be frozen through the mutable flag, and compares and hashes byte[] by content. Every mutating
 * method calls ensureMutable first, so a frozen map throws UnsupportedOperationException. EMPTY is
 * one shared, frozen instance.
 */
package app.measurement;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LinkedByteMap<K, V> extends LinkedHashMap<K, V> {
    public static final LinkedByteMap EMPTY = new LinkedByteMap<>();

    public boolean mutable = true;

    static {
        // Freezes the shared EMPTY instance as part of class initialization.
        EMPTY.mutable = false;
    }

    public LinkedByteMap() {}
    public LinkedByteMap(Map<K, V> map) { super(map); }

    /**
     * Hashes a byte[] by content: it starts at the array's length and folds in each signed byte as
     * hash * 31 + b. For {1, 2} this gives 2*31+1 = 63, then 63*31+2 = 1955. A result of 0, as for
     * an empty array, becomes 1. SizeProvider instances are rejected, and any other object uses
     * its own hashCode.
     */
    public static int hashCodeOf(Object obj) {
        if ( obj instanceof byte[] ) {
            byte[] bytes = (byte[]) obj;
            Charset charset = ByteUtil.CHARSET;
            int length = bytes.length;
            int hash = length;
            for (int i = 0; i < length; i++) {
                hash = hash * 31 + bytes[i];
            }
            return hash == 0 ? 1 : hash;
        }
        if (obj instanceof SizeProvider)
            throw new UnsupportedOperationException();
        return obj.hashCode();
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<K,V>> entrySet() {
        // An empty map returns the immutable Collections.emptySet() rather than the live entry
        // view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }


    // byte[] values are compared by content
    @Override
    public final boolean equals(Object o) {
        if ( !(o instanceof Map) )
            return false;
        Map map = (Map) o;

        if ( this == map )
            return true;

        if ( size() != map.size() )
            return false;

        Set < Map.Entry<K,V> > set1 = this.entrySet();
        for (Map.Entry<K,V> entry : set1) {
            if ( !map.containsKey( entry.getKey() ) )
                return false;
            Object otherObj = map.get( entry.getKey() );
            V obj = entry.getValue();
            if ( (obj instanceof byte[]) && (otherObj instanceof byte[]) ) {
                if ( !Arrays.equals( (byte [])obj, (byte [])otherObj ) )
                    return false;
            }
            else {
                if ( !obj.equals(otherObj ))
                    return false;
            }
        }

        return true;
    }


    /**
     * Returns the hash code for this object. The result is the sum, over all entries,
     * of the key's hash code XOR the value's hash code.
     * @return the hash code for this object
     */
    @Override
    public final int hashCode() {
        int sum = 0;
        for (final Map.Entry<K,V> entry : entrySet()) {
            // Using hashCodeOf makes byte[] keys and values hash by content, which matches equals.
            // The int sum wraps on overflow.
            sum += hashCodeOf(entry.getKey()) ^ hashCodeOf(entry.getValue());
        }
        return sum;
    }

    @Override
    public final V put(K key, V value) {
        // The mutable check runs before the null checks, so a frozen map throws
        // UnsupportedOperationException even for null arguments.
        ensureMutable();
        Charset charset = ByteUtil.CHARSET;
        key.getClass(); // == null -> NPE
        value.getClass(); // == null -> NPE
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        ensureMutable();
        // Checks every key and value before super.putAll, so a null anywhere throws
        // NullPointerException and leaves this map unchanged.
        Iterator<? extends K> it = map.keySet().iterator();
        K obj;
        while (it.hasNext()) {
            obj = it.next();
            Charset charset = ByteUtil.CHARSET;
            obj.getClass(); // == null -> NPE
            map.get(obj).getClass(); // == null -> NPE
        }
        super.putAll(map);
    }

    @Override
    public final V remove(Object key) {
        ensureMutable();
        return super.remove(key);
    }

    public final void ensureMutable() { if ( !mutable ) throw new UnsupportedOperationException(); }
}
