/*
 * Keeps policies keyed by their policy_type, so a later policy of a type replaces the earlier one;
 * every access is synchronized on the container.
 */
package com.mivotro.vbroker.qos;

import java.util.LinkedHashMap;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

/**
 * A set of policies, one per policy type.
 */
public class PolicyContainer {

    /**
     * Insertion-ordered, so a request with no types returns policies in the order their types were
     * first added, even after one is replaced.
     */
    private final LinkedHashMap _policies = new LinkedHashMap();

    public synchronized void set_policy_overrides(Policy[] policies, SetOverrideType how) {
        // SET_OVERRIDE clears first, so the array replaces the whole set; any other mode merges
        // and replaces only the types present in the array. A null array adds nothing, so
        // SET_OVERRIDE with null empties the container.
        if (how.value() == SetOverrideType._SET_OVERRIDE) _policies.clear();
        for (int i = 0; policies != null && i < policies.length; i++) {
            _policies.put(Integer.valueOf(policies[i].policy_type()), policies[i]);
        }
    }

    public synchronized Policy get_policy(int type) {
        return (Policy) _policies.get(Integer.valueOf(type));
    }

    /** the policies of the given types, all policies for an empty list */
    public synchronized Policy[] get_policy_overrides(int[] types) {
        if (types == null || types.length == 0) {
            return (Policy[]) _policies.values().toArray(new Policy[_policies.size()]);
        }
        java.util.ArrayList r = new java.util.ArrayList();
        for (int i = 0; i < types.length; i++) {
            Policy p = get_policy(types[i]);
            if (p != null) r.add(p);
        }
        return (Policy[]) r.toArray(new Policy[r.size()]);
    }
}
