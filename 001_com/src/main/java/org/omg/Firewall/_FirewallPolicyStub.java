/*
 * Stub for FirewallPolicy references that inherits Policy's remote calls; _ids lists
 * FirewallPolicy first, then the base Policy id it also satisfies.
 */
package org.omg.Firewall;

/**
 * Client stub of FirewallPolicy.
 */
public class _FirewallPolicyStub extends org.omg.CORBA._PolicyStub implements FirewallPolicy {

    private static final String[] __ids = { "IDL:omg.org/Firewall/FirewallPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };

    public String[] _ids() {
        return __ids;
    }
}
