/*
 * Maps int keys to objects through a HashMap keyed by boxed Integers, with no locking; get answers
 * null for an absent key and put returns the replaced value or null.
 */
package com.mivotro.vbroker.util;

import java.util.HashMap;

/**
 * An unsynchronized map from int to object.
 */
public class UnGuardedIntMap {

    private final HashMap _map;

    public UnGuardedIntMap(int capacity) {
        _map = new HashMap(capacity);
    }

    public Object get(int key) {
        return _map.get(Integer.valueOf(key));
    }

    public Object put(int key, Object value) {
        return _map.put(Integer.valueOf(key), value);
    }

    /**
     * Takes the key already boxed; remove(Integer.valueOf(k)) matches put(k, v) because Integer
     * keys compare by value.
     */
    public Object remove(Integer key) {
        return _map.remove(key);
    }

    public void clear() {
        _map.clear();
    }

    public int size() {
        return _map.size();
    }
}
