package com.mivotro.vbroker.orb;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NVList;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TRANSIENT;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

/** A server ORB and a client ORB on 127.0.0.1: calls, object operations, POAs and their policies, corbaloc, deferred DII. */
@Timeout(value = 30, unit = TimeUnit.SECONDS)
class RemoteCallTest {

    /**
     * Set once in start and destroyed in stop, the client first.
     */
    static org.omg.CORBA.ORB server, client;
    static POA root;
    static String ior;

    /** echo(in string s) returns "echo: " + s; "boom" raises BAD_PARAM */
    static class Echo extends org.omg.PortableServer.DynamicImplementation {
        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] {"IDL:Echo:1.0"};
        }

        public void invoke(ServerRequest req) {
            // The Any gets its string type before arguments() fills it; only after that call can
            // extract_string read the value.
            NVList args = server.create_list(1);
            Any s = server.create_any();
            s.type(server.get_primitive_tc(TCKind.tk_string));
            args.add_value("s", s, ARG_IN.value);
            req.arguments(args);
            // The minor code 7 and COMPLETED_YES travel back and are checked on the client side.
            if (s.extract_string().equals("boom")) throw new BAD_PARAM("boom", 7, org.omg.CORBA.CompletionStatus.COMPLETED_YES);
            Any result = server.create_any();
            result.insert_string("echo: " + s.extract_string());
            req.set_result(result);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        Properties p = new Properties();
        p.setProperty("vbroker.se.iiop.host", "127.0.0.1");
        server = org.omg.CORBA.ORB.init(new String[0], p);
        root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        ior = server.object_to_string(root.servant_to_reference(new Echo()));
        // null properties give a client with default settings.
        client = org.omg.CORBA.ORB.init(new String[0], null);
    }

    @AfterAll
    static void stop() {
        client.destroy();
        server.destroy();
    }

    /**
     * Builds, without sending, an echo request with one string in-argument and a string result;
     * callers either invoke it or send it deferred.
     */
    static Request echo(org.omg.CORBA.Object target, String s) {
        Request r = target._request("echo");
        r.add_in_arg().insert_string(s);
        r.set_return_type(client.get_primitive_tc(TCKind.tk_string));
        return r;
    }

    static String call(org.omg.CORBA.Object target, String s) {
        Request r = echo(target, s);
        r.invoke();
        // DII leaves exceptions in env(); rethrowing lets the tests assert on the exception type.
        if (r.env().exception() != null) throw (RuntimeException) r.env().exception();
        return r.return_value().extract_string();
    }

    @Test
    void callReachesServantAndReturnsResult() {
        org.omg.CORBA.Object echo = client.string_to_object(ior);
        assertEquals("echo: hello", call(echo, "hello"));
        assertEquals("echo: again", call(echo, "again"));
        assertTrue(echo._is_a("IDL:Echo:1.0"));
        assertFalse(echo._is_a("IDL:Other:1.0"));
        assertFalse(echo._non_existent());
        BAD_PARAM e = assertThrows(BAD_PARAM.class, () -> call(echo, "boom"));
        assertEquals(7, e.minor);
        assertEquals(org.omg.CORBA.CompletionStatus.COMPLETED_YES, e.completed);
    }

    @Test
    void discardingPoaManagerAndDeadPortGiveTransient() throws Exception {
        org.omg.CORBA.Object echo = client.string_to_object(ior);
        // While the root manager discards requests, calls get TRANSIENT; it is reactivated in
        // finally because every other test uses the same manager.
        root.the_POAManager().discard_requests(false);
        try {
            assertThrows(TRANSIENT.class, () -> call(echo, "x"));
        } finally {
            root.the_POAManager().activate();
        }
        assertEquals("echo: back", call(echo, "back"));

        int port;
        // Binds and closes at once, leaving a port where nothing listens.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        // no licence: the IIOP connection count must not refuse the connection attempt
        assertFalse(ORB.isIiopLimited);
        // corbaloc::1.2@ asks for GIOP 1.2 at that host and port; _non_existent throws TRANSIENT,
        // and a DII invoke reports TRANSIENT through env.
        org.omg.CORBA.Object dead = client.string_to_object("corbaloc::1.2@127.0.0.1:" + port + "/Echo");
        assertThrows(TRANSIENT.class, dead::_non_existent);
        Request r = echo(dead, "hi");
        r.invoke();
        assertInstanceOf(TRANSIENT.class, r.env().exception());
    }

    @Test
    void childPoaObjectsAndUnknownKeys() throws Exception {
        POA child = root.create_POA("child", root.the_POAManager(), new org.omg.CORBA.Policy[0]);
        byte[] id = child.activate_object(new Echo());
        org.omg.CORBA.Object ref = client.string_to_object(server.object_to_string(child.id_to_reference(id)));
        assertEquals("echo: child", call(ref, "child"));
        // After deactivation the same reference gets OBJECT_NOT_EXIST from a call and true from
        // _non_existent.
        child.deactivate_object(id);
        assertThrows(OBJECT_NOT_EXIST.class, () -> call(ref, "gone"));
        assertTrue(ref._non_existent());
        // An object key that no POA knows, at the same server port, also gives OBJECT_NOT_EXIST.
        int port = ((ProfileBodyValue) ((ORB) client).objectToIor(ref).profiles[0]).port & 0xffff;
        assertThrows(OBJECT_NOT_EXIST.class,
                     () -> call(client.string_to_object("corbaloc::1.2@127.0.0.1:" + port + "/NoSuchKey"), "x"));
    }

    @Test
    void corbalocReachesServerInEachGiopVersion() {
        ProfileBodyValue p = (ProfileBodyValue) ((ORB) client).objectToIor(client.string_to_object(ior)).profiles[0];
        StringBuilder key = new StringBuilder();
        // Percent-encodes every key byte as two hex digits, so byte 10 becomes %0a and binary keys
        // fit in the URL.
        for (byte b : p.object_key.toOctetSequence()) key.append(String.format("%%%02x", b & 0xff));
        for (String v : new String[] {"1.0", "1.1", "1.2"}) {
            String url = "corbaloc:iiop:" + v + "@127.0.0.1:" + (p.port & 0xffff) + "/" + key;
            // The GIOP version is also sent as the argument, so each reply shows which loop pass
            // it belongs to.
            assertEquals("echo: " + v, call(client.string_to_object(url), v));
        }
    }

    static int freePort() throws Exception {
        // The socket is closed on return, so a server ORB can then bind the port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    /** a server ORB listening at port (once started), with vbroker.orb.initRef entries */
    static org.omg.CORBA.ORB serverAt(int port, String initRef) {
        Properties p = new Properties();
        p.setProperty("vbroker.se.iiop.host", "127.0.0.1");
        p.setProperty("vbroker.se.iiop.port", "" + port);
        // initRef entries map a key name to a reference; null means none.
        if (initRef != null) p.setProperty("vbroker.orb.initRef", initRef);
        return org.omg.CORBA.ORB.init(new String[0], p);
    }

    @Test
    void initRefKeyIsForwardedOnceTheOrbRuns() throws Exception {
        int port = freePort();
        // The other ORB maps key Echo to the shared echo reference.
        org.omg.CORBA.ORB other = serverAt(port, "Echo=" + ior);
        Thread runner = new Thread(other::run);
        runner.start();
        try {
            // Polls until the other ORB accepts connections, up to 101 attempts 50 ms apart, and
            // rethrows the IOException of the last attempt.
            for (int i = 0; ; i++) {
                try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException e) {
                    if (i == 100) throw e;
                    Thread.sleep(50);
                }
            }
            // The Echo key at the other ORB's port leads to the shared servant, so the reply comes
            // from the root POA's Echo.
            org.omg.CORBA.Object echo = client.string_to_object("corbaloc::1.2@127.0.0.1:" + port + "/Echo");
            assertEquals("echo: forwarded", call(echo, "forwarded"));
        } finally {
            other.destroy();
        }
    }

    /** at port: a PERSISTENT, USER_ID POA "store" with an Echo "item"; listening once its manager is active */
    static org.omg.CORBA.ORB storeAt(int port) throws Exception {
        org.omg.CORBA.ORB orb = serverAt(port, null);
        POA r = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        POA store = r.create_POA("store", r.the_POAManager(), new org.omg.CORBA.Policy[] {
            r.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
            r.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        // With USER_ID the id is chosen here, and the object is active before the manager starts
        // listening.
        store.activate_object_with_id("item".getBytes(), new Echo());
        r.the_POAManager().activate();
        return orb;
    }

    @Test
    void persistentReferenceOutlivesItsServer() throws Exception {
        int port = freePort();
        org.omg.CORBA.ORB first = storeAt(port);
        POA store = POAHelper.narrow(first.resolve_initial_references("RootPOA")).find_POA("store", false);
        // A reference from the PERSISTENT POA; its object name is the id item.
        String ref = first.object_to_string(store.id_to_reference("item".getBytes()));
        assertEquals("item", ((ORB) first).string_to_object_name(ref));
        assertEquals("echo: one", call(client.string_to_object(ref), "one"));
        // what the policies allow
        assertThrows(ServantNotActive.class, () -> store.servant_to_reference(new Echo()));
        // activate_object has the POA choose the id, which a USER_ID POA refuses with WrongPolicy.
        assertThrows(WrongPolicy.class, () -> store.activate_object(new Echo()));
        // USER_ID together with IMPLICIT_ACTIVATION is an invalid combination, refused with
        // InvalidPolicy.
        assertThrows(InvalidPolicy.class, () -> root.create_POA("bad", null, new org.omg.CORBA.Policy[] {
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)}));
        // The first ORB is gone before the second starts on the same port with the same POA name
        // and object id, and the old string reference still reaches the second.
        first.destroy();

        org.omg.CORBA.ORB second = storeAt(port);
        try {
            assertEquals("echo: two", call(client.string_to_object(ref), "two"));
        } finally {
            second.destroy();
        }
    }

    @Test
    void deferredRequests() throws Exception {
        org.omg.CORBA.Object echo = client.string_to_object(ior);
        Request r = echo(echo, "one");
        // send_deferred returns without waiting; get_response waits for the reply, after which
        // poll_response is true.
        r.send_deferred();
        r.get_response();
        assertTrue(r.poll_response());
        assertEquals("echo: one", r.return_value().extract_string());

        Request a = echo(echo, "a"), b = echo(echo, "b");
        // Both requests go out together; get_next_response returns each one once, so the results
        // are read from a and b themselves.
        client.send_multiple_requests_deferred(new Request[] {a, b});
        Request first = client.get_next_response(), second = client.get_next_response();
        assertNotSame(first, second);
        assertEquals("echo: a", a.return_value().extract_string());
        assertEquals("echo: b", b.return_value().extract_string());
        // With no deferred request left outstanding, poll_next_response throws BAD_INV_ORDER.
        assertThrows(BAD_INV_ORDER.class, client::poll_next_response);
    }
}
