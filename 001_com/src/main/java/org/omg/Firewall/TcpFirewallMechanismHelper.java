/*
 * Marshals TcpFirewallMechanism as a host string, a ushort port, then a ulong count of components,
 * each being a ulong tag and a length-prefixed octet array. read and write keep the same field
 * order, and both ends of the wire must share it.
 */
package org.omg.Firewall;

import com.mivotro.vbroker.IOP.TaggedComponent;

public final class TcpFirewallMechanismHelper {

    private TcpFirewallMechanismHelper() { }

    public static TcpFirewallMechanism read(org.omg.CORBA.portable.InputStream in) {
        TcpFirewallMechanism m = new TcpFirewallMechanism();
        m.host = in.read_string();
        m.port = in.read_ushort();
        m.components = new TaggedComponent[in.read_ulong()];
        for (int i = 0; i < m.components.length; i++) {
            int tag = in.read_ulong();
            // Each component's data length is read before its bytes so that the array can be
            // sized; a zero length reads no bytes.
            byte[] data = new byte[in.read_ulong()];
            in.read_octet_array(data, 0, data.length);
            m.components[i] = new TaggedComponent(tag, data);
        }
        return m;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, TcpFirewallMechanism m) {
        out.write_string(m.host);
        out.write_ushort(m.port);
        out.write_ulong(m.components.length);
        for (int i = 0; i < m.components.length; i++) {
            out.write_ulong(m.components[i].tag);
            out.write_ulong(m.components[i].component_data.length);
            out.write_octet_array(m.components[i].component_data, 0, m.components[i].component_data.length);
        }
    }
}
