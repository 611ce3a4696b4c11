/*
 * Holds the host and port where a TCP firewall listens and the tagged components it carries. port
 * is a Java short, so a port above 32767 is stored as a negative number: 40000 becomes -25536.
 */
package org.omg.Firewall;

import com.mivotro.vbroker.IOP.TaggedComponent;

/**
 * Firewall::TCPFirewallMechanism: a TCP firewall's host, port and components.
 */
public final class TcpFirewallMechanism implements org.omg.CORBA.portable.IDLEntity {

    public String host;
    public short port;
    public TaggedComponent[] components;

    public TcpFirewallMechanism() {
    }

    public TcpFirewallMechanism(String host, short port, TaggedComponent[] components) {
        this.host = host;
        this.port = port;
        this.components = components;
    }
}
