/*
 * Wraps the ServerQoPConfig extracted once from an Any and presents it as a CORBA policy.
 */
package com.borland.security.csiv2;

/**
 * Server quality-of-protection policy (type 1447646098).
 */
public class ServerQoPPolicyImpl extends org.omg.CORBA.LocalObject implements ServerQoPPolicy {

    private final ServerQoPConfig _config;

    public ServerQoPPolicyImpl(org.omg.CORBA.Any value) {
        _config = ServerQoPConfigHelper.extract(value);
    }

    public ServerQoPConfig value() {
        return _config;
    }

    public int policy_type() {
        return 1447646098;
    }

    public org.omg.CORBA.Policy copy() {
        // Returns this same instance, so the copy and the original share one config object.
        return this;
    }

    public void destroy() {
    }
}
