/*
 * Immutable rebind policy that holds the mode given at construction and reports the standard
 * rebind policy type; copy returns an equal instance, and destroy has nothing to release.
 */
package com.mivotro.vbroker.qos;

import org.omg.Messaging.RebindPolicy;
import org.omg.Messaging.REBIND_POLICY_TYPE;

/**
 * Local Messaging::RebindPolicy.
 */
public class RebindPolicyImpl extends org.omg.CORBA.LocalObject implements RebindPolicy {

    private final short _mode;

    public RebindPolicyImpl(short mode) {
        _mode = mode;
    }

    public short rebind_mode() {
        return _mode;
    }

    public int policy_type() {
        return REBIND_POLICY_TYPE.value;
    }

    public org.omg.CORBA.Policy copy() {
        return new RebindPolicyImpl(_mode);
    }

    public void destroy() {
    }
}
