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

/** J10: object reference templates make references with the given type and key. */
class ObjectReferenceTemplateTest {

    private static final ORB orb = (ORB) org.omg.CORBA.ORB.init(new String[0], new Properties());

    private static VisiObjectReferenceTemplateImpl template(short keyType) {
        TaggedProfile iiop = new ProfileBodyValue(orb, new Version((byte) 1, (byte) 2), "127.0.0.1", (short) 15000,
            new ObjectId(new byte[] { 1 }), new ComponentValue[0]).toTaggedProfile();
        VisiObjectReferenceTemplateImpl t = new VisiObjectReferenceTemplateImpl(orb, "server", "orb", new String[] { "poa" });
        t.ior_template = new IOR("IDL:omg.org/CORBA/Object:1.0", new TaggedProfile[] { iiop });
        t.full_poa_name = "/poa";
        t.key_type = keyType;
        return t;
    }

    @Test
    void madeObjectCarriesTypeAndKey() {
        org.omg.CORBA.Object obj = template(VisiObjectReferenceFactory.PERSISTENT).make_object("IDL:A:1.0", "key1".getBytes());
        String ior = orb.object_to_string(obj);
        assertEquals("IDL:A:1.0", orb.string_to_ior(ior).type_id);
        assertEquals("/poa", orb.string_to_poa_name(ior));
        assertEquals("key1", orb.string_to_object_name(ior));
        ProfileBodyValue p = (ProfileBodyValue) orb.string_to_ior(ior).profiles[0];
        assertEquals("127.0.0.1", p.host);
        assertEquals(15000, p.port);
    }

    @Test
    void templateTravelsAsAValuetype() {
        VisiObjectReferenceTemplateImpl t = template(VisiObjectReferenceFactory.SERVICE);
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) orb.create_output_stream();
        out.write_value(t);
        Object back = ((org.omg.CORBA_2_3.portable.InputStream) out.create_input_stream()).read_value();
        assertTrue(back instanceof VisiObjectReferenceTemplateImpl);
        assertEquals(t, back);
        String ior = orb.object_to_string(((VisiObjectReferenceTemplateImpl) back).make_object("IDL:B:1.0", new byte[] { 3 }));
        assertEquals("IDL:B:1.0", orb.string_to_ior(ior).type_id);
    }

    @Test
    void transientKeysAreRefused() {
        assertThrows(INTERNAL.class, () -> template((short) 0)
            .make_object("IDL:A:1.0", new byte[] { 2 }));
    }
}
