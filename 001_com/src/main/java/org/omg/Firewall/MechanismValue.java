package org.omg.Firewall;

/**
 * Firewall::MechanismValue: one way through a firewall.
 */
public interface MechanismValue extends org.omg.CORBA.portable.ValueBase {

    int tag();

    MechanismValue copy();

    /**
     * Returns the struct form, which holds a tag and its data.
     */
    FirewallMechanism toFirewallMechanism();

    String prettyPrint();
}
