/*
 * Holds a list of firewall mechanisms and encodes it as a tagged component. The encoding is a
 * boolean, then the mechanism count, then each mechanism's tag, byte length and bytes, all written
 * to a CDR stream from the ORB.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IOP.TaggedComponent;

/**
 * The firewall component (TAG_FIREWALL_TRANS, 29) of an IIOP profile.
 */
public class ComponentImpl extends org.omg.Firewall.ComponentValue {

    private final com.mivotro.vbroker.orb.ORB _orb;

    public ComponentImpl(com.mivotro.vbroker.orb.ORB orb) {
        _orb = orb;
    }

    public int tag() {
        return 29;
    }

    public com.mivotro.vbroker.IOP.ComponentValue copy() {
        ComponentImpl c = new ComponentImpl(_orb);
        c.mechanisms = new org.omg.Firewall.MechanismValue[mechanisms.length];
        // A new array is built, so adding or replacing entries in the copy's array leaves this
        // component's array alone.
        for (int i = 0; i < mechanisms.length; i++) c.mechanisms[i] = mechanisms[i].copy();
        return c;
    }

    public TaggedComponent toTaggedComponent() {
        com.mivotro.vbroker.CORBA.portable.OutputStream out = _orb.create_cdr_output_stream();
        out.write_boolean(false);
        out.write_ulong(mechanisms.length);
        for (int i = 0; i < mechanisms.length; i++) {
            org.omg.Firewall.FirewallMechanism m = mechanisms[i].toFirewallMechanism();
            out.write_ulong(m.profile_tag);
            out.write_ulong(m.profile_data.length);
            out.write_octet_array(m.profile_data, 0, m.profile_data.length);
        }
        // The bytes are taken before destroy() releases the stream.
        TaggedComponent tc = new TaggedComponent(tag(), out.toByteArray());
        out.destroy();
        return tc;
    }

    public boolean matchesTemplate(com.mivotro.vbroker.IOP.ComponentValue template) {
        // Matches on the tag alone, so any template with tag 29 matches regardless of its
        // mechanisms.
        return template.tag() == tag();
    }

    public String prettyPrint() {
        StringBuffer sb = new StringBuffer("Firewall [");
        // Entries are comma-separated, e.g. "Firewall [x, y]"; with no mechanisms the result is
        // "Firewall []".
        for (int i = 0; i < mechanisms.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(mechanisms[i].prettyPrint());
        }
        return sb.append(']').toString();
    }
}
