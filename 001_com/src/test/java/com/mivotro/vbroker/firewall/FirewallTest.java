/*
 * Tests firewall mechanism values and calls routed through a GIOP proxy. A server ORB publishes
 * one Echo servant for all tests. GiopRelay instances forward connections to the echo port and
 * count connections and bytes, which shows whether calls really passed through them. via rewrites
 * the echo reference to point at a relay or at a dead port. The mechanism tests convert TCP and
 * proxy mechanisms and the firewall component to their OMG forms and back, comparing values,
 * pretty printing and encoded bytes.
 */
package com.mivotro.vbroker.firewall;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.omg.Firewall.FirewallMechanism;

/** Firewall mechanism values to and from the OMG Firewall forms, and a bid through a GIOP proxy. */
@Timeout(value = 30, unit = TimeUnit.SECONDS)
class FirewallTest {

    // IDL:Echo:1.0, one IIOP 1.0 profile 127.0.0.1:4000, key "key1"
    static final String IOR = "IOR:000000000000000d49444c3a4563686f3a312e300000000000000001000000000000001c"
        + "000100000000000a3132372e302e302e31000fa0000000046b657931";

    /**
     * Client ORB, cast to the vendor class for objectToIor, iorToString and the entity registry;
     * server hosts Echo, and echoIor is its reference, all set once in start.
     */
    static ORB orb;
    static org.omg.CORBA.ORB server;
    static String echoIor;

    /** answers every operation with "echo" */
    static class Echo extends org.omg.PortableServer.DynamicImplementation {
        public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] id) {
            return new String[] {"IDL:Echo:1.0"};
        }

        public void invoke(org.omg.CORBA.ServerRequest req) {
            // The empty argument list must be given before set_result, even though echo takes no
            // arguments.
            req.arguments(server.create_list(0));
            org.omg.CORBA.Any result = server.create_any();
            result.insert_string("echo");
            req.set_result(result);
        }
    }

    @BeforeAll
    static void start() {
        Properties p = new Properties();
        p.setProperty("vbroker.se.iiop.host", "127.0.0.1");
        orb = (ORB) org.omg.CORBA.ORB.init(new String[0], p);
        server = org.omg.CORBA.ORB.init(new String[0], p);
        try {
            org.omg.PortableServer.POA root = org.omg.PortableServer.POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            // The POA manager is active before the reference is published, so calls through any
            // relay are served at once.
            root.the_POAManager().activate();
            echoIor = server.object_to_string(root.servant_to_reference(new Echo()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @AfterAll
    static void stop() {
        orb.destroy();
        server.destroy();
    }

    /** the echo reference with its IIOP profile pointed at port */
    static IORValue via(int port) {
        // Keeps the echo profile's GIOP version and object key but gives the new profile no
        // components.
        IORValue target = orb.objectToIor(orb.string_to_object(echoIor));
        com.mivotro.vbroker.IIOP.ProfileBodyValue p = (com.mivotro.vbroker.IIOP.ProfileBodyValue) target.profiles[0];
        com.mivotro.vbroker.IOP.TaggedProfile tp = new com.mivotro.vbroker.IIOP.ProfileBodyValue(orb, p.version, "127.0.0.1",
            (short) port, p.object_key, new ComponentValue[0]).toTaggedProfile();
        // Goes through iorToString and string_to_object, so the result is an IORValue parsed from
        // the new IOR.
        return orb.objectToIor(orb.string_to_object(orb.iorToString(
            new com.mivotro.vbroker.IOP.IOR(target.toIOR().type_id, new com.mivotro.vbroker.IOP.TaggedProfile[] { tp }))));
    }

    @Test
    void proxyBidConnectsThroughTheGiopProxy() throws Exception {
        org.omg.CORBA.Object target = orb.string_to_object(echoIor);
        IORValue echo = orb.objectToIor(target);
        // The profile stores the port as a signed short; masking gives the unsigned number, so
        // -25536 becomes 40000.
        int port = ((com.mivotro.vbroker.IIOP.ProfileBodyValue) echo.profiles[0]).port & 0xffff;
        // Port 0 lets the relay pick a free port, which relay.port() reads back.
        giopproxy.GiopRelay relay = new giopproxy.GiopRelay(0, "127.0.0.1", port).start();
        try {
            // The bid's proxy reference is the echo reference redirected to the relay.
            ProxyBid bid = new ProxyBid(orb, null, null, via(relay.port()), 0, echo, target, 1);
            assertTrue(bid.connect("", 5000) instanceof FirewallConnection);
            // the proxy's connection carries GIOP to the server
            org.omg.CORBA.Request r = bid.gatekeeper._request("echo");
            r.set_return_type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            r.invoke();
            assertEquals("echo", r.return_value().extract_string());
            // Exactly one connection and a nonzero byte count at the relay show that the
            // gatekeeper call went through it.
            assertEquals(1, relay.connections.get());
            assertTrue(relay.bytes.get() > 0);
            // Bids compare equal despite a null target and a different last argument, so equality
            // does not depend on those two.
            assertEquals(bid, new ProxyBid(orb, null, null, via(relay.port()), 0, echo, null, 2));
        } finally {
            relay.close();
        }
    }

    /** a client ORB whose calls all go through the gatekeeper at port */
    static org.omg.CORBA.ORB behindGatekeeper(int port) {
        Properties p = new Properties();
        // The gatekeeper reference is a corbaloc URL with key GIOPProxy at the relay's port.
        p.setProperty("vbroker.orb.gatekeeper.ior", "corbaloc::127.0.0.1:" + port + "/GIOPProxy");
        return org.omg.CORBA.ORB.init(new String[0], p);
    }

    static String echo(org.omg.CORBA.ORB client) {
        org.omg.CORBA.Request r = client.string_to_object(echoIor)._request("echo");
        r.set_return_type(client.get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        r.invoke();
        // DII leaves system exceptions in env(); rethrowing lets assertThrows see them, e.g.
        // TRANSIENT once the relay is closed.
        if (r.env().exception() != null) throw (RuntimeException) r.env().exception();
        return r.return_value().extract_string();
    }

    @Test
    void callsGoThroughTheGatekeeperIor() throws Exception {
        int port = ((com.mivotro.vbroker.IIOP.ProfileBodyValue) orb.objectToIor(orb.string_to_object(echoIor)).profiles[0]).port;
        giopproxy.GiopRelay relay = new giopproxy.GiopRelay(0, "127.0.0.1", port & 0xffff).start();
        org.omg.CORBA.ORB client = behindGatekeeper(relay.port());
        try {
            assertEquals("echo", echo(client));
            long bytes = relay.bytes.get();
            assertEquals("echo", echo(client));
            // both calls went through the relay, over one connection
            assertTrue(bytes > 0 && relay.bytes.get() > bytes);
            assertEquals(1, relay.connections.get());
        } finally {
            client.destroy();
            relay.close();
        }
        // A new ORB pointed at the closed relay cannot reach its gatekeeper, so its call fails
        // with TRANSIENT.
        org.omg.CORBA.ORB lost = behindGatekeeper(relay.port());
        try {
            assertThrows(org.omg.CORBA.TRANSIENT.class, () -> echo(lost));
        } finally {
            lost.destroy();
        }
    }

    @Test
    void proxyBidToADeadProxyFails() throws Exception {
        int dead;
        // Binds a port and closes the socket at once, leaving a port where nothing listens.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            dead = s.getLocalPort();
        }
        org.omg.CORBA.Object target = orb.string_to_object(echoIor);
        ProxyBid bid = new ProxyBid(orb, null, null, via(dead), 0, orb.objectToIor(target), target, 1);
        // With no proxy listening at that port, connect must throw a SystemException.
        assertThrows(org.omg.CORBA.SystemException.class, () -> bid.connect("", 2000));
    }

    @Test
    void tcpMechanismRoundTrips() {
        TcpMechanismValueImpl tcp = new TcpMechanismValueImpl(orb);
        tcp.host = "127.0.0.1";
        // 40000 does not fit a short: the cast stores -25536, which comes back and is printed as
        // such.
        tcp.port = (short) 40000;
        tcp.components = new ComponentValue[0];
        FirewallMechanism m = tcp.toFirewallMechanism();
        // profile_tag 1 marks the TCP mechanism; the proxy mechanism test below gets 0.
        assertEquals(1, m.profile_tag);
        TcpMechanismValueImpl back = new TcpMechanismValueImpl(orb, orb.getEntityRegistry(), m);
        assertEquals(tcp, back);
        assertEquals(-25536, back.port);
        assertEquals("TcpMechanism[host=127.0.0.1, port=-25536, ]", back.prettyPrint());
        // copy gives an independent value: changing its host leaves tcp unchanged and makes the
        // two unequal.
        TcpMechanismValueImpl copy = (TcpMechanismValueImpl) back.copy();
        assertEquals(tcp, copy);
        copy.host = "localhost";
        assertNotEquals(tcp, copy);
    }

    @Test
    void tcpMechanismKeepsAComponentOfAnUnregisteredTag() {
        org.omg.Firewall.TcpFirewallMechanism m = new org.omg.Firewall.TcpFirewallMechanism("127.0.0.1", (short) 15002,
            new TaggedComponent[] { new TaggedComponent(4711, new byte[] { 1, 2, 3 }) });
        com.mivotro.vbroker.CORBA.portable.OutputStream out = orb.create_cdr_output_stream();
        // The leading false is the encapsulation's byte-order flag; toFirewallMechanism must
        // reproduce it, since the bytes are compared exactly.
        out.write_boolean(false);
        org.omg.Firewall.TcpFirewallMechanismHelper.write(out, m);
        // No factory is registered for tag 4711, yet the component is kept, so re-encoding gives
        // identical bytes and the print shows its tag.
        TcpMechanismValueImpl back = new TcpMechanismValueImpl(orb, orb.getEntityRegistry(), new FirewallMechanism(1, out.toByteArray()));
        FirewallMechanism again = back.toFirewallMechanism();
        assertArrayEquals(out.toByteArray(), again.profile_data);
        assertTrue(back.prettyPrint().contains("tag=4711"), back.prettyPrint());
        assertEquals(1, ((TcpMechanismValueImpl) back.copy()).components.length);
    }

    @Test
    void proxyMechanismAndFirewallComponentRoundTrip() {
        IORValue ior = orb.objectToIor(orb.string_to_object(IOR));
        ProxyMechanismValueImpl proxy = new ProxyMechanismValueImpl(orb);
        proxy.ior = ior;
        FirewallMechanism m = proxy.toFirewallMechanism();
        assertEquals(0, m.profile_tag);
        ProxyMechanismValueImpl back = new ProxyMechanismValueImpl(orb, orb.getEntityRegistry(), m);
        // The proxy mechanism carries a whole IOR, compared through its string form.
        assertEquals(orb.iorToString(ior.toIOR()), orb.iorToString(back.ior.toIOR()));

        TcpMechanismValueImpl tcp = new TcpMechanismValueImpl(orb);
        tcp.host = "127.0.0.1";
        tcp.port = 15000;
        tcp.components = new ComponentValue[0];
        ComponentImpl fw = new ComponentImpl(orb);
        fw.mechanisms = new org.omg.Firewall.MechanismValue[] { tcp, proxy };
        TaggedComponent tc = fw.toTaggedComponent();
        // 29 is the firewall component's tag, and the factory below is registered under it.
        assertEquals(29, tc.tag);
        // a TCP mechanism inside a TCP mechanism's components survives the trip through the registry
        orb.getEntityRegistry().registerComponentFactory(29, c -> {
            com.mivotro.vbroker.CORBA.portable.InputStream in = orb.create_cdr_input_stream(c.component_data);
            in.byteOrder(in.read_boolean());
            ComponentImpl r = new ComponentImpl(orb);
            r.mechanisms = new org.omg.Firewall.MechanismValue[in.read_ulong()];
            for (int i = 0; i < r.mechanisms.length; i++) {
                FirewallMechanism fm = new FirewallMechanism(in.read_ulong(), new byte[in.read_ulong()]);
                in.read_octet_array(fm.profile_data, 0, fm.profile_data.length);
                r.mechanisms[i] = fm.profile_tag == 1 ? new TcpMechanismValueImpl(orb, orb.getEntityRegistry(), fm)
                                                      : new ProxyMechanismValueImpl(orb, orb.getEntityRegistry(), fm);
            }
            return r;
        });
        TcpMechanismValueImpl outer = new TcpMechanismValueImpl(orb);
        outer.host = "127.0.0.1";
        outer.port = 15001;
        outer.components = new ComponentValue[] { fw };
        // Decoding the outer TCP mechanism hands its component to the factory above, which decodes
        // the inner TCP and proxy mechanisms.
        TcpMechanismValueImpl outerBack = new TcpMechanismValueImpl(orb, orb.getEntityRegistry(), outer.toFirewallMechanism());
        ComponentImpl fwBack = (ComponentImpl) outerBack.components[0];
        assertEquals(tcp, fwBack.mechanisms[0]);
        assertEquals(fw.prettyPrint(), fwBack.prettyPrint());
    }
}
