package com.klg.jclass.field.validate;

import java.io.Serializable;

/**
 * Mutable holder for an int value.
 */
class ReturnableInt implements Cloneable, Serializable {
    /**
     * Mutable so that a callee can hand back an int through a holder the caller passed in.
     */
    int value;
}
