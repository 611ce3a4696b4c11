/*
 * Exercises the DeferBindPolicy helper, which puts a policy into an Any, writes and reads it on a
 * stream as an object reference, and refuses local policies there. It also tests ORB.create_policy
 * for the policy types the ORB knows and for an unknown one. The reference for the stream test is
 * built by hand from an IIOP profile, so no server is needed.
 */
package com.mivotro.vbroker.QoSExt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.TCKind;

/** Policy helpers and ORB.create_policy. */
class PolicyTest {

    private static final ORB orb = ORB.init(new String[0], new Properties());

    @Test
    void helperBoxesAPolicyInAnAny() {
        assertEquals("IDL:mivotro.com/QoSExt/DeferBindPolicy:1.0", DeferBindPolicyHelper.id());
        assertEquals(TCKind.tk_objref, DeferBindPolicyHelper.type().kind());
        Any any = orb.create_any();
        // The local implementation goes into the Any and comes out again with its boolean value.
        DeferBindPolicyHelper.insert(any, new com.mivotro.vbroker.qos.DeferBindPolicyImpl(true));
        assertTrue(DeferBindPolicyHelper.extract(any).value());
    }

    @Test
    void helperWritesAndReadsAPolicyReference() {
        com.mivotro.vbroker.orb.ORB vb = (com.mivotro.vbroker.orb.ORB) orb;
        com.mivotro.vbroker.IOP.TaggedProfile iiop = new com.mivotro.vbroker.IIOP.ProfileBodyValue(vb,
            new com.mivotro.vbroker.GIOP.Version((byte) 1, (byte) 2), "127.0.0.1", (short) 15000,
            new com.mivotro.vbroker.orb.ObjectId(new byte[] { 1, 2 }), new com.mivotro.vbroker.IOP.ComponentValue[0])
            .toTaggedProfile();
        // The IOR carries the policy's repository id as its type id, so unchecked_narrow yields a
        // reference of the right type without any remote type check.
        String ior = vb.iorToString(new com.mivotro.vbroker.IOP.IOR(DeferBindPolicyHelper.id(),
            new com.mivotro.vbroker.IOP.TaggedProfile[] { iiop }));
        DeferBindPolicy policy = DeferBindPolicyHelper.unchecked_narrow(orb.string_to_object(ior));
        org.omg.CORBA.portable.OutputStream out = orb.create_output_stream();
        DeferBindPolicyHelper.write(out, policy);
        DeferBindPolicy back = DeferBindPolicyHelper.read(out.create_input_stream());
        // Reading yields a stub, not the local class, and it stringifies to the same IOR that was
        // written.
        assertTrue(back instanceof _DeferBindPolicyStub);
        assertEquals(ior, orb.object_to_string(back));
    }

    @Test
    void helperRefusesToWriteALocalPolicy() {
        // The test requires write to throw BAD_PARAM for a local policy, which has no IOR to
        // marshal.
        assertThrows(BAD_PARAM.class, () -> DeferBindPolicyHelper.write(orb.create_output_stream(),
            new com.mivotro.vbroker.qos.DeferBindPolicyImpl(true)));
    }

    @Test
    void orbCreatesKnownPoliciesAndRefusesUnknownTypes() throws Exception {
        Any any = orb.create_any();
        any.insert_boolean(true);
        // The boolean in the Any becomes the policy's value, and policy_type reports the same
        // number that was passed to create_policy.
        DeferBindPolicy p = DeferBindPolicyHelper.narrow(orb.create_policy(1447645957, any));
        assertTrue(p.value());
        assertEquals(1447645957, p.policy_type());
        // the gatekeeper's proxy mode and the bidirectional policy (ProxyBid asks for both)
        Any mode = orb.create_any();
        mode.insert_short((short) 1);
        assertEquals(1, ((ProxyModePolicy) orb.create_policy(1447645969, mode)).proxy_mode());
        // The same short value 1 is accepted for both policy types.
        assertEquals(1, ((org.omg.BiDirPolicy.BidirectionalPolicy) orb.create_policy(37, mode)).value());
        // A type the ORB does not know gives PolicyError with reason 2, BAD_POLICY_TYPE in the
        // CORBA standard.
        PolicyError e = assertThrows(PolicyError.class, () -> orb.create_policy(4711, any));
        assertEquals(2, e.reason);
    }

    @Test
    void bidirectionalPolicyTakesItsStandardUnsignedShortValue() throws Exception {
        Any both = orb.create_any();
        // Unlike the plain short above, the value is inserted as the unsigned short the standard
        // IDL uses, and it must come back unchanged.
        org.omg.BiDirPolicy.BidirectionalPolicyValueHelper.insert(both, org.omg.BiDirPolicy.BOTH.value);
        assertEquals(org.omg.BiDirPolicy.BOTH.value,
            ((org.omg.BiDirPolicy.BidirectionalPolicy) orb.create_policy(37, both)).value());
    }
}
