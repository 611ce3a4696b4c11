package com.mivotro.vbroker.util;

import java.util.HashMap;

/**
 * An unsynchronized map from object to int; get answers Integer.MIN_VALUE for a missing key.
 */
public class UnGuardedHashtableOfInts {

    private final HashMap _map;

    public UnGuardedHashtableOfInts(int capacity) {
        _map = new HashMap(capacity);
    }

    public int get(Object key) {
        Integer i = (Integer) _map.get(key);
        // A stored Integer.MIN_VALUE cannot be told apart from a missing key, so it must not be
        // stored as a real value.
        return i == null ? Integer.MIN_VALUE : i.intValue();
    }

    public void put(Object key, int value) {
        _map.put(key, Integer.valueOf(value));
    }

    public void remove(Object key) {
        _map.remove(key);
    }

    public void clear() {
        _map.clear();
    }
}
