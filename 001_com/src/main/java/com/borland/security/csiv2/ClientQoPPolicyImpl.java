/*
 * Wraps the ClientQoPConfig extracted once from an Any and presents it as a CORBA policy.
 */
package com.borland.security.csiv2;

/**
 * Client quality-of-protection policy (type 1447646097).
 */
public class ClientQoPPolicyImpl extends org.omg.CORBA.LocalObject implements org.omg.CORBA.Policy {

    private final ClientQoPConfig _config;

    public ClientQoPPolicyImpl(org.omg.CORBA.Any value) {
        _config = ClientQoPConfigHelper.extract(value);
    }

    public ClientQoPConfig value() {
        return _config;
    }

    public int policy_type() {
        return 1447646097;
    }

    public org.omg.CORBA.Policy copy() {
        // Returns this same instance, so the copy and the original share one config object.
        return this;
    }

    public void destroy() {
    }
}
