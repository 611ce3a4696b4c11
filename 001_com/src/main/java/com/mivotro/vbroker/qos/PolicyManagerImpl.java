/*
 * Exposes a PolicyContainer through the PolicyManager interface and passes both calls straight
 * through, so the container's replace-or-merge rules and its locking apply unchanged.
 */
package com.mivotro.vbroker.qos;

import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

/**
 * The ORB-level policy overrides (initial reference "ORBPolicyManager").
 */
public class PolicyManagerImpl extends org.omg.CORBA.LocalObject implements org.omg.CORBA.PolicyManager {

    private final PolicyContainer _policies = new PolicyContainer();

    public Policy[] get_policy_overrides(int[] ts) {
        return _policies.get_policy_overrides(ts);
    }

    public void set_policy_overrides(Policy[] policies, SetOverrideType set_add) {
        _policies.set_policy_overrides(policies, set_add);
    }
}
