/*
 * Each test builds one ORB through init, which turns alternating name/value strings into
 * Properties and stores the ORB so the after-each step can destroy it. BAD_INV_ORDER from that
 * destroy is ignored because some tests destroy their ORB themselves. The tests cover initRef
 * parsing from properties and the command line, IOR string round trips and their rejection, a
 * reference bound by POA name, the run, shutdown and destroy order, and initial references and
 * corbaloc parsing.
 */
package com.mivotro.vbroker.orb;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.ORBPackage.InvalidName;

/** ORB init, stringified references, lifecycle/DII order rules and initial references. */
@Timeout(value = 20, unit = TimeUnit.SECONDS)
class OrbLifecycleTest {

    // IDL:Echo:1.0, one IIOP 1.0 profile 127.0.0.1:4000, key "key1"
    static final String IOR = "IOR:000000000000000d49444c3a4563686f3a312e300000000000000001000000000000001c"
        + "000100000000000a3132372e302e302e31000fa0000000046b657931";

    private org.omg.CORBA.ORB orb;

    private org.omg.CORBA.ORB init(String[] args, String... props) {
        Properties p = new Properties();
        // props must hold an even number of strings; an odd count throws
        // ArrayIndexOutOfBoundsException at props[i + 1].
        for (int i = 0; i < props.length; i += 2) p.setProperty(props[i], props[i + 1]);
        // The field is set only when ORB.init returns, so a failing init leaves the previous ORB
        // in place for destroy.
        return orb = org.omg.CORBA.ORB.init(args, p);
    }

    @AfterEach
    void destroy() {
        try {
            if (orb != null) orb.destroy();
        } catch (BAD_INV_ORDER alreadyDown) {
        }
    }

    @Test
    void initReadsPropertiesAndCommandLine() throws Exception {
        // -ORBid names the ORB so that get_orb_by_id can find it.
        init(new String[] {"-ORBid", "lifecycle"},
             "vbroker.orb.initRef", "NameService=corbaloc::127.0.0.1:2809/NameService");
        assertTrue(orb instanceof ORB);
        assertTrue(Arrays.asList(orb.list_initial_services()).containsAll(
            Arrays.asList("NameService", "VBPropertyManager")), Arrays.toString(orb.list_initial_services()));
        assertTrue(orb.resolve_initial_references("VBPropertyManager")
                   instanceof com.mivotro.vbroker.properties.PropertyManager);
        assertSame(orb, ORB.get_orb_by_id("lifecycle"));
        assertThrows(InvalidName.class, () -> orb.resolve_initial_references("NoSuchService"));
        // An initRef value with no "=" is refused with this exact message.
        BAD_PARAM e = assertThrows(BAD_PARAM.class, () -> init(null, "vbroker.orb.initRef", "X"));
        assertEquals("Invalid initRef X", e.getMessage());
    }

    @Test
    void everyInitRefArgumentIsKept() throws Exception {
        // B is given both on the command line (port 4002) and in the properties (port 4009).
        init(new String[] {"-ORBInitRef", "A=corbaloc::127.0.0.1:4001/A", "-ORBInitRef", "B=corbaloc::127.0.0.1:4002/B"},
             "vbroker.orb.initRef", "C=corbaloc::127.0.0.1:4003/C;B=corbaloc::127.0.0.1:4009/B");
        assertTrue(Arrays.asList(orb.list_initial_services()).containsAll(Arrays.asList("A", "B", "C")));
        // the command line wins over the caller's properties
        assertEquals(4002, ((ProfileBodyValue) ((ORB) orb).objectToIor(orb.resolve_initial_references("B")).profiles[0]).port);
        orb.destroy();
        // One malformed -ORBInitRef fails the whole init, even after a valid one.
        assertThrows(BAD_PARAM.class, () -> init(new String[] {"-ORBInitRef", "A=corbaloc::127.0.0.1:4001/A", "-ORBInitRef", "X"}));
    }

    @Test
    void iorStringsRoundTrip() {
        init(null);
        assertEquals(IOR, orb.object_to_string(orb.string_to_object(IOR)));
        // A trailing CR LF is accepted.
        assertEquals(IOR, orb.object_to_string(orb.string_to_object(IOR + "\r\n")));
        // Non-hex digits, an odd-length hex string and a truncated IOR are each refused with
        // INV_OBJREF.
        assertThrows(INV_OBJREF.class, () -> orb.string_to_object("IOR:zz"));
        assertThrows(INV_OBJREF.class, () -> orb.string_to_object("IOR:000"));
        assertThrows(INV_OBJREF.class, () -> orb.string_to_object(IOR.substring(0, 60)));
    }

    @Test
    void referenceBoundByPoaNameKeepsItsRepositoryId() {
        init(null);
        org.omg.CORBA.Object ref = ((ORB) orb).bind("IDL:Echo:1.0", "/store".getBytes(), "127.0.0.1",
                                                    new com.mivotro.vbroker.CORBA.BindOptions(true, true));
        byte[] profile = ((ORB) orb).objectToIor(ref).toIOR().profiles[0].profile_data;
        // ISO-8859-1 maps each byte to one char, so the raw profile bytes can be searched for the
        // ASCII repository id.
        assertTrue(new String(profile, java.nio.charset.StandardCharsets.ISO_8859_1).contains("IDL:Echo:1.0"));
    }

    @Test
    void runEndsOnShutdownAndLaterCallsAreRefused() throws Exception {
        init(null);
        Thread runner = new Thread(orb::run);
        runner.start();
        // Gives the runner time to enter run, which blocks until shutdown.
        Thread.sleep(200);
        assertTrue(runner.isAlive());
        // With no deferred requests outstanding, polling or getting a response is refused.
        BAD_INV_ORDER none = assertThrows(BAD_INV_ORDER.class, orb::poll_next_response);
        assertEquals(1330446347, none.minor);
        assertThrows(BAD_INV_ORDER.class, orb::get_next_response);
        // An empty deferred send is accepted.
        orb.send_multiple_requests_deferred(new org.omg.CORBA.Request[0]);
        // shutdown(true) waits for completion, so run returns and the runner ends.
        orb.shutdown(true);
        runner.join(5000);
        assertFalse(runner.isAlive());
        // After shutdown, run, string_to_object and another shutdown are all refused with
        // BAD_INV_ORDER.
        BAD_INV_ORDER down = assertThrows(BAD_INV_ORDER.class, orb::run);
        assertEquals(1330446340, down.minor);
        assertThrows(BAD_INV_ORDER.class, () -> orb.string_to_object(IOR));
        assertThrows(BAD_INV_ORDER.class, () -> orb.shutdown(false));
        orb.destroy();
        // After destroy, looking up the empty id does not return this ORB.
        assertNotSame(orb, ORB.get_orb_by_id(""));
    }

    @Test
    void initialReferencesAndCorbaloc() throws Exception {
        // The default initRef serves names with no initRef of their own: NameService resolves to
        // this address with key "NameService".
        init(null, "vbroker.orb.defaultInitRef", "corbaloc::127.0.0.1:4711");
        org.omg.CORBA.Object echo = orb.string_to_object(IOR);
        orb.register_initial_reference("Echo", echo);
        assertSame(echo, orb.resolve_initial_references("Echo"));
        // Registering the same name twice fails with InvalidName.
        assertThrows(InvalidName.class, () -> orb.register_initial_reference("Echo", echo));

        IORValue ior = ((ORB) orb).objectToIor(orb.resolve_initial_references("NameService"));
        ProfileBodyValue p = (ProfileBodyValue) ior.profiles[0];
        assertEquals("127.0.0.1", p.host);
        // The port is masked to read it as an unsigned 16-bit value.
        assertEquals(4711, p.port & 0xffff);
        assertEquals("NameService", new String(p.object_key.toOctetSequence()));

        // Two addresses: iiop 1.2 at port 4712, and one with no port, which gets 2809; %2F in the
        // key decodes to '/'.
        ior = ((ORB) orb).objectToIor(orb.string_to_object("corbaloc:iiop:1.2@127.0.0.1:4712,:127.0.0.1/a%2Fb"));
        assertEquals(2, ior.profiles.length);
        p = (ProfileBodyValue) ior.profiles[0];
        assertEquals(2, p.version.minor);
        assertEquals("a/b", new String(p.object_key.toOctetSequence()));
        assertEquals(2809, ((ProfileBodyValue) ior.profiles[1]).port);

        // A port above 65535, an unknown protocol and a missing object key are each refused with
        // BAD_PARAM.
        assertThrows(BAD_PARAM.class, () -> orb.string_to_object("corbaloc::127.0.0.1:70000/x"));
        assertThrows(BAD_PARAM.class, () -> orb.string_to_object("corbaloc:ftp:127.0.0.1/x"));
        assertThrows(BAD_PARAM.class, () -> orb.string_to_object("corbaloc::127.0.0.1:4711"));
    }
}
