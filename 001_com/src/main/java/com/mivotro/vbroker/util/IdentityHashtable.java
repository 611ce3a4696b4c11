package com.mivotro.vbroker.util;

import java.util.IdentityHashMap;

/**
 * A table keyed by object identity.
 */
public class IdentityHashtable extends IdentityHashMap {

    public IdentityHashtable() {
    }

    /**
     * capacity is the expected maximum size and is passed unchanged to IdentityHashMap.
     */
    public IdentityHashtable(int capacity) {
        super(capacity);
    }
}
