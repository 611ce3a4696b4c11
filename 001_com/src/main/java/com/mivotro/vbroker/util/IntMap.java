/*
 * Maps int keys, boxed as Integer, to objects in a HashMap; every method synchronizes on the
 * instance, so calls from several threads share one lock.
 */
package com.mivotro.vbroker.util;

import java.util.HashMap;

/**
 * A map from int to object.
 */
public class IntMap {

    private final HashMap _map = new HashMap();

    public synchronized Object get(int key) {
        return _map.get(Integer.valueOf(key));
    }

    public synchronized Object put(int key, Object value) {
        return _map.put(Integer.valueOf(key), value);
    }

    public synchronized Object remove(int key) {
        return _map.remove(Integer.valueOf(key));
    }

    public synchronized boolean containsKey(int key) {
        return _map.containsKey(Integer.valueOf(key));
    }
}
