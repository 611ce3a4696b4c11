package org.omg.Firewall;

/**
 * Firewall::FirewallPolicy.
 */
public interface FirewallPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
}
