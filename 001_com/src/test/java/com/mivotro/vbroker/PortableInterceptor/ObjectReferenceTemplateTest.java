/*
 * Checks how object reference templates build references and how portable interceptors take part
 * in calls. A helper assembles a template by hand from one IIOP 1.2 profile and sets its IOR, POA
 * name and key type fields directly, so make_object can be tested without a POA. A second part
 * starts an ORB whose ORBInitializer registers client, server and IOR interceptors. They record
 * into the shared list seen, and the IOR interceptor stores the latest adapter template in the
 * static template field. The call test uses that template to make a reference before its object is
 * activated.
 */
package com.mivotro.vbroker.PortableInterceptor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.INTERNAL;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;

/** Object reference templates make references with the given type and key; the portable interceptors around them. */
class ObjectReferenceTemplateTest {

    /**
     * One ORB shared by the template tests; the interceptor test builds and destroys its own ORB
     * instead.
     */
    private static final ORB orb = (ORB) org.omg.CORBA.ORB.init(new String[0], new Properties());

    private static VisiObjectReferenceTemplateImpl template(short keyType) {
        TaggedProfile iiop = new ProfileBodyValue(orb, new Version((byte) 1, (byte) 2), "127.0.0.1", (short) 15000,
            new ObjectId(new byte[] { 1 }), new ComponentValue[0]).toTaggedProfile();
        VisiObjectReferenceTemplateImpl t = new VisiObjectReferenceTemplateImpl(orb, "server", "orb", new String[] { "poa" });
        // The fields are set directly, so the template has no POA behind it.
        t.ior_template = new IOR("IDL:omg.org/CORBA/Object:1.0", new TaggedProfile[] { iiop });
        t.full_poa_name = "/poa";
        t.key_type = keyType;
        return t;
    }

    @Test
    void madeObjectCarriesTypeAndKey() {
        // The key type is PERSISTENT here; the last test shows that a key type of 0 makes
        // make_object throw INTERNAL.
        org.omg.CORBA.Object obj = template(VisiObjectReferenceFactory.PERSISTENT).make_object("IDL:A:1.0", "key1".getBytes());
        String ior = orb.object_to_string(obj);
        assertEquals("IDL:A:1.0", orb.string_to_ior(ior).type_id);
        assertEquals("/poa", orb.string_to_poa_name(ior));
        // The object name read back equals the bytes passed to make_object, not the template's own
        // key {1}.
        assertEquals("key1", orb.string_to_object_name(ior));
        ProfileBodyValue p = (ProfileBodyValue) orb.string_to_ior(ior).profiles[0];
        assertEquals("127.0.0.1", p.host);
        assertEquals(15000, p.port);
    }

    @Test
    void templateTravelsAsAValuetype() {
        VisiObjectReferenceTemplateImpl t = template(VisiObjectReferenceFactory.SERVICE);
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) orb.create_output_stream();
        // Written as a valuetype and read back, the copy must equal the original and still be able
        // to make references.
        out.write_value(t);
        Object back = ((org.omg.CORBA_2_3.portable.InputStream) out.create_input_stream()).read_value();
        assertTrue(back instanceof VisiObjectReferenceTemplateImpl);
        assertEquals(t, back);
        String ior = orb.object_to_string(((VisiObjectReferenceTemplateImpl) back).make_object("IDL:B:1.0", new byte[] { 3 }));
        assertEquals("IDL:B:1.0", orb.string_to_ior(ior).type_id);
    }

    /** what the interceptors of the ORB below saw, in order */
    static final java.util.List<String> seen = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /**
     * Tag of the IOR component and id of the service context that the interceptors exchange; the
     * data bytes 5, 7 and 8 show which interceptor wrote what.
     */
    static final int TAG = 0x4d690001, CONTEXT = 0x4d690002;
    /**
     * Set by Ior.components_established each time a POA's components are established, so it holds
     * the template of the most recently created POA.
     */
    static org.omg.PortableInterceptor.ObjectReferenceTemplate template;

    static class Client extends org.omg.CORBA.LocalObject implements org.omg.PortableInterceptor.ClientRequestInterceptor {
        public String name() { return "client"; }
        public void destroy() { }
        /**
         * Adds context byte 7, which Server records, and records the first byte of the TAG
         * component in the target reference, which Ior put there as 5.
         */
        public void send_request(org.omg.PortableInterceptor.ClientRequestInfo ri) {
            ri.add_request_service_context(new org.omg.IOP.ServiceContext(CONTEXT, new byte[] {7}), false);
            seen.add("send_request " + ri.operation() + " " + ri.get_effective_component(TAG).component_data[0]);
        }
        public void send_poll(org.omg.PortableInterceptor.ClientRequestInfo ri) { }
        /**
         * Reads back byte 8, which Server.send_reply put into the reply context.
         */
        public void receive_reply(org.omg.PortableInterceptor.ClientRequestInfo ri) {
            seen.add("receive_reply " + ri.get_reply_service_context(CONTEXT).context_data[0]);
        }
        public void receive_exception(org.omg.PortableInterceptor.ClientRequestInfo ri) {
            seen.add("receive_exception " + ri.received_exception_id());
        }
        public void receive_other(org.omg.PortableInterceptor.ClientRequestInfo ri) { seen.add("receive_other"); }
    }

    static class Server extends org.omg.CORBA.LocalObject implements org.omg.PortableInterceptor.ServerRequestInterceptor {
        public String name() { return "server"; }
        public void destroy() { }
        /**
         * The request service contexts are readable at this point, so the record shows byte 7 sent
         * by Client.
         */
        public void receive_request_service_contexts(org.omg.PortableInterceptor.ServerRequestInfo ri) {
            seen.add("receive_request_service_contexts " + ri.get_request_service_context(CONTEXT).context_data[0]);
        }
        public void receive_request(org.omg.PortableInterceptor.ServerRequestInfo ri) {
            // Records the adapter name path joined by slashes and the object id as text, giving
            // child and t in the call test.
            seen.add("receive_request " + String.join("/", ri.adapter_name()) + " " + new String(ri.object_id()));
        }
        public void send_reply(org.omg.PortableInterceptor.ServerRequestInfo ri) {
            ri.add_reply_service_context(new org.omg.IOP.ServiceContext(CONTEXT, new byte[] {8}), false);
            seen.add("send_reply");
        }
        public void send_exception(org.omg.PortableInterceptor.ServerRequestInfo ri) { seen.add("send_exception"); }
        public void send_other(org.omg.PortableInterceptor.ServerRequestInfo ri) { seen.add("send_other"); }
    }

    static class Ior extends org.omg.CORBA.LocalObject implements org.omg.PortableInterceptor.IORInterceptor_3_0 {
        public String name() { return "ior"; }
        public void destroy() { }
        public void establish_components(org.omg.PortableInterceptor.IORInfo info) {
            // Every reference of every POA built while this interceptor is registered gets a TAG
            // component holding the single byte 5.
            info.add_ior_component(new org.omg.IOP.TaggedComponent(TAG, new byte[] {5}));
        }
        public void components_established(org.omg.PortableInterceptor.IORInfo info) {
            // The IORInfoExt cast gives access to adapter_template; each later POA overwrites the
            // template stored by an earlier one.
            template = ((IORInfoExt) info).adapter_template();
        }
        public void adapter_manager_state_changed(String id, short state) { }
        public void adapter_state_changed(org.omg.PortableInterceptor.ObjectReferenceTemplate[] t, short state) { }
    }

    public static class Initializer extends org.omg.CORBA.LocalObject implements org.omg.PortableInterceptor.ORBInitializer {
        public void pre_init(org.omg.PortableInterceptor.ORBInitInfo info) { }
        /**
         * All three interceptors are added in post_init; a DuplicateName here means the
         * registration itself went wrong, so it fails the test with AssertionError.
         */
        public void post_init(org.omg.PortableInterceptor.ORBInitInfo info) {
            try {
                info.add_client_request_interceptor(new Client());
                info.add_server_request_interceptor(new Server());
                info.add_ior_interceptor(new Ior());
            } catch (org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName e) {
                throw new AssertionError(e);
            }
        }
    }

    /** answers "ok", or BAD_PARAM for "fail" */
    static class Target extends org.omg.PortableServer.DynamicImplementation {
        public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] id) { return new String[] {"IDL:T:1.0"}; }
        /**
         * arguments must be called with the empty list before either outcome, including the path
         * that throws BAD_PARAM.
         */
        public void invoke(org.omg.CORBA.ServerRequest req) {
            req.arguments(orb.create_list(0));
            if (req.operation().equals("fail")) throw new org.omg.CORBA.BAD_PARAM();
            org.omg.CORBA.Any ok = orb.create_any();
            ok.insert_string("ok");
            req.set_result(ok);
        }
    }

    /**
     * Invokes op with a string return type and returns the request; a system exception from the
     * call is left in env() for the caller to check.
     */
    static org.omg.CORBA.Request call(org.omg.CORBA.Object target, String op) {
        org.omg.CORBA.Request r = target._request(op);
        r.set_return_type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        r.invoke();
        return r;
    }

    @Test
    void interceptorsSeeReferencesAndCalls() throws Exception {
        Properties p = new Properties();
        p.setProperty("vbroker.se.iiop.host", "127.0.0.1");
        // registered as a user does, with -Dorg.omg.PortableInterceptor.ORBInitializerClass.<class>
        String key = "org.omg.PortableInterceptor.ORBInitializerClass." + Initializer.class.getName();
        // The value is empty because ORB.init takes the initializer class from the key; clearing
        // it in finally keeps ORBs created afterwards free of these interceptors.
        System.setProperty(key, "");
        org.omg.CORBA.ORB server;
        try {
            server = org.omg.CORBA.ORB.init(new String[0], p);
        } finally {
            System.clearProperty(key);
        }
        try {
            org.omg.PortableServer.POA root = org.omg.PortableServer.POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            // USER_ID lets the object later be activated under the id t, which the template
            // reference already names.
            org.omg.PortableServer.POA child = root.create_POA("child", root.the_POAManager(), new org.omg.CORBA.Policy[] {
                root.create_id_assignment_policy(org.omg.PortableServer.IdAssignmentPolicyValue.USER_ID)});
            // the child POA's template makes the reference of an object activated later
            assertEquals("child", template.adapter_name()[0]);
            // Makes a reference for id t before any servant is active; activation follows, and the
            // first call happens only after the POA manager is active.
            org.omg.CORBA.Object ref = template.make_object("IDL:T:1.0", "t".getBytes());
            child.activate_object_with_id("t".getBytes(), new Target());
            root.the_POAManager().activate();
            // Drops the records left by setup, so the lists below hold only the call's events.
            seen.clear();
            // The server ORB is also the client here, so both interceptor sides run in the same
            // ORB.
            org.omg.CORBA.Object target = server.string_to_object(server.object_to_string(ref));
            assertEquals("ok", call(target, "get").return_value().extract_string());
            assertEquals(java.util.List.of("send_request get 5", "receive_request_service_contexts 7",
                "receive_request child t", "send_reply", "receive_reply 8"), seen);

            seen.clear();
            // BAD_PARAM thrown by Target comes back as an exception: the server records
            // send_exception instead of send_reply, and the client records its repository id.
            assertInstanceOf(org.omg.CORBA.BAD_PARAM.class, call(target, "fail").env().exception());
            assertEquals(java.util.List.of("send_request fail 5", "receive_request_service_contexts 7",
                "receive_request child t", "send_exception", "receive_exception IDL:omg.org/CORBA/BAD_PARAM:1.0"), seen);

            seen.clear();
            // After deactivation the request never reaches receive_request, yet the server still
            // records send_exception and the client gets OBJECT_NOT_EXIST.
            child.deactivate_object("t".getBytes());
            assertInstanceOf(org.omg.CORBA.OBJECT_NOT_EXIST.class, call(target, "get").env().exception());
            assertEquals(java.util.List.of("send_request get 5", "receive_request_service_contexts 7", "send_exception",
                "receive_exception IDL:omg.org/CORBA/OBJECT_NOT_EXIST:1.0"), seen);
        } finally {
            // Destroyed in finally, so a failed assertion does not leave the ORB running.
            server.destroy();
        }
    }

    @Test
    void transientKeysAreRefused() {
        // A key type of 0, which the test name calls transient, must make make_object throw
        // INTERNAL.
        assertThrows(INTERNAL.class, () -> template((short) 0)
            .make_object("IDL:A:1.0", new byte[] { 2 }));
    }
}
