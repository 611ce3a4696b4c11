package com.mivotro.vbroker.util;

import java.util.Vector;

/**
 * A vector used by one thread at a time.
 */
public class UnGuardedVector extends Vector {

    public UnGuardedVector() {
    }

    public UnGuardedVector(int capacity) {
        super(capacity);
    }
}
