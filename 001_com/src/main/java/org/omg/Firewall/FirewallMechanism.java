/*
 * Holds one firewall mechanism as IDL struct fields: profile_tag chooses the mechanism and
 * profile_data carries its encapsulated bytes.
 */
package org.omg.Firewall;

/**
 * Firewall::FirewallMechanism: a mechanism tag and its encapsulated data.
 */
public final class FirewallMechanism implements org.omg.CORBA.portable.IDLEntity {

    public int profile_tag;
    public byte[] profile_data;

    public FirewallMechanism() {
    }

    public FirewallMechanism(int profile_tag, byte[] profile_data) {
        this.profile_tag = profile_tag;
        this.profile_data = profile_data;
    }
}
