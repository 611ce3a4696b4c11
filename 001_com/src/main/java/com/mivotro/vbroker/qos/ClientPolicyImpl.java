/*
 * Holds one policy type code and one long value, so a single class can answer as any of several
 * client-side policy interfaces. Each typed accessor narrows the same stored value, and
 * policy_type reports the code given at construction. Instances never change, so copy makes an
 * equal one and destroy has nothing to release.
 */
package com.mivotro.vbroker.qos;

/**
 * A local client-side policy with one numeric value: Messaging::SyncScopePolicy (24),
 * RelativeRequestTimeoutPolicy (31), RelativeRoundtripTimeoutPolicy (32), and the vendor
 * RelativeConnectionTimeoutPolicy (1447645956), RebindForwardPolicy (1447645972) and ProxyModePolicy
 * (1447645969), and BiDirPolicy::BidirectionalPolicy (37).
 */
public class ClientPolicyImpl extends org.omg.CORBA.LocalObject
    implements org.omg.Messaging.SyncScopePolicy, org.omg.Messaging.RelativeRequestTimeoutPolicy,
    org.omg.Messaging.RelativeRoundtripTimeoutPolicy, com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy,
    com.mivotro.vbroker.QoSExt.RebindForwardPolicy, org.omg.BiDirPolicy.BidirectionalPolicy,
    com.mivotro.vbroker.QoSExt.ProxyModePolicy {

    private final int _type;
    private final long _value;

    public ClientPolicyImpl(int type, long value) {
        _type = type;
        _value = value;
    }

    /**
     * The short accessors cast the long and keep only its low 16 bits, so a stored value of 65537
     * reads back as 1.
     */
    public short synchronization() {
        return (short) _value;
    }

    public long relative_expiry() {
        return _value;
    }

    public short value() {
        return (short) _value;
    }

    public short proxy_mode() {
        return (short) _value;
    }

    public short forward_count() {
        return (short) _value;
    }

    public int policy_type() {
        return _type;
    }

    public org.omg.CORBA.Policy copy() {
        return new ClientPolicyImpl(_type, _value);
    }

    public void destroy() {
    }
}
