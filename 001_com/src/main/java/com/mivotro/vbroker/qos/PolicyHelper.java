/*
 * Resolves a client policy for one object reference by checking its own override container first.
 * It falls back to the ORB's default policies only when no override of that type exists.
 */
package com.mivotro.vbroker.qos;

import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

/**
 * The client policies of one object reference: its own overrides, else the ORB's defaults.
 */
public class PolicyHelper {

    private final com.mivotro.vbroker.orb.ORB _orb;
    private final PolicyContainer _overrides = new PolicyContainer();

    public PolicyHelper(com.mivotro.vbroker.orb.ORB orb) {
        _orb = orb;
    }

    public void set_policy_overrides(Policy[] policies, SetOverrideType how) {
        _overrides.set_policy_overrides(policies, how);
    }

    public Policy[] get_policy_overrides(int[] types) {
        return _overrides.get_policy_overrides(types);
    }

    public Policy get_client_policy(int type) {
        Policy p = _overrides.get_policy(type);
        // An override of a type hides the ORB default completely; null comes back only if the
        // default lookup also gives null.
        return p != null ? p : _orb.getDefaultPolicies().get_policy(type);
    }
}
