package com.mivotro.vbroker.util;

import java.util.Hashtable;

/**
 * Hashtable for tables that are used by one thread at a time or guarded by their owner.
 */
public class UnGuardedHashtable extends Hashtable {

    public UnGuardedHashtable() {
    }

    /**
     * initialCapacity is passed unchanged to Hashtable; a negative value throws.
     */
    public UnGuardedHashtable(int initialCapacity) {
        super(initialCapacity);
    }
}
