/*
 * Immutable boolean policy that reports one fixed type code; copy builds an equal instance, and
 * destroy does nothing because nothing is held.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.QoSExt.DeferBindPolicy;

/**
 * Local DeferBindPolicy: bind on first use instead of at creation.
 */
public class DeferBindPolicyImpl extends org.omg.CORBA.LocalObject implements DeferBindPolicy {

    /**
     * Type code that every instance reports from policy_type.
     */
    public static final int TYPE = 1447645957;

    private final boolean _value;

    public DeferBindPolicyImpl(boolean value) {
        _value = value;
    }

    public boolean value() {
        return _value;
    }

    public int policy_type() {
        return TYPE;
    }

    public org.omg.CORBA.Policy copy() {
        return new DeferBindPolicyImpl(_value);
    }

    public void destroy() {
    }
}
