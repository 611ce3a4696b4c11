/*
 * Writes values with CDROutputStream and reads them back through the input stream it creates. The
 * tests check alignment padding, byte order, a recursive TypeCode inside an Any, shared
 * valuetypes, partial arrays, and behaviour at or past the end of the data. Each test starts from
 * a fresh stream made by out().
 */
package com.mivotro.vbroker.orb;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

/** Values written with CDROutputStream come back from CDRInputStream. */
class CdrRoundTripTest {

    /**
     * Created without arguments, so this is the singleton ORB; the last two tests cast it to
     * ORBSingleton.
     */
    private final org.omg.CORBA_2_3.ORB orb = (org.omg.CORBA_2_3.ORB) org.omg.CORBA.ORB.init();

    private CDROutputStream out() {
        return new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) orb);
    }

    @Test
    void primitivesAreAlignedAndBigEndian() {
        CDROutputStream out = out();
        out.write_boolean(false);
        out.write_long(0x01020304);
        out.write_string("ab");
        out.write_longlong(-2L);
        out.write_double(1.5);
        out.write_long_array(new int[] { 7, 8 }, 0, 2);
        // Boolean at offset 0, three pad bytes so the long starts at 4 with bytes 1 2 3 4, then a
        // string length of 3 that counts the terminating zero, then a, b and 0 at offsets 12 to
        // 14.
        assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 2, 3, 4, 0, 0, 0, 3, 'a', 'b', 0 },
                          java.util.Arrays.copyOf(out.toByteArray(), 15));
        InputStream in = out.create_input_stream();
        assertFalse(in.read_boolean());
        assertEquals(0x01020304, in.read_long());
        assertEquals("ab", in.read_string());
        assertEquals(-2L, in.read_longlong());
        assertEquals(1.5, in.read_double());
        int[] a = new int[2];
        in.read_long_array(a, 0, 2);
        assertArrayEquals(new int[] { 7, 8 }, a);
    }

    @Test
    void littleEndianStreamsSwapBytes() {
        CDROutputStream out = out();
        // true selects little-endian; the input stream is switched separately before reading.
        out.byteOrder(true);
        out.write_long(0x01020304);
        assertArrayEquals(new byte[] { 4, 3, 2, 1 }, out.toByteArray());
        CDRInputStream in = (CDRInputStream) out.create_input_stream();
        in.byteOrder(true);
        assertEquals(0x01020304, in.read_long());
    }

    @Test
    void recursiveTypeCodeAndAnyComeBack() {
        // struct Node { long v; sequence<Node> next; }
        TypeCode self = orb.create_recursive_tc("IDL:test/Node:1.0");
        TypeCode node = orb.create_struct_tc("IDL:test/Node:1.0", "Node", new StructMember[] {
            new StructMember("v", orb.get_primitive_tc(TCKind.tk_long), null),
            new StructMember("next", orb.create_sequence_tc(0, self), null) });
        ((com.mivotro.vbroker.typecode.RecursiveTypeCode) self).setDelegate((com.mivotro.vbroker.typecode.TypeCode) node);

        // Encodes one Node with v 5 and a sequence of one element, and that element has v 6 and an
        // empty sequence.
        CDROutputStream value = out();
        value.write_long(5);
        value.write_ulong(1);
        value.write_long(6);
        value.write_ulong(0);
        Any any = orb.create_any();
        any.read_value(value.create_input_stream(), node);

        CDROutputStream out = out();
        // The Any written with its recursive TypeCode must come back with an equal type and the
        // same four values.
        out.write_any(any);
        Any back = out.create_input_stream().read_any();
        assertTrue(back.type().equal(node));
        InputStream in = back.create_input_stream();
        assertEquals(5, in.read_long());
        assertEquals(1, in.read_ulong());
        assertEquals(6, in.read_long());
        assertEquals(0, in.read_ulong());
    }

    @Test
    void valuetypesComeBackWithSharing() {
        CdrTestValue a = new CdrTestValue();
        a.name = "a";
        // a points at itself and is written twice; reading must restore the self-link and return
        // the very same object for the second value, so repeated values have to be shared.
        a.next = a;
        CDROutputStream out = out();
        out.write_value(a);
        out.write_value(a);
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) out.create_input_stream();
        CdrTestValue first = (CdrTestValue) in.read_value();
        assertEquals("a", first.name);
        assertSame(first, first.next);
        assertSame(first, in.read_value());
    }

    @Test
    void arraysWrittenFromAnOffsetKeepTheirCount() {
        Any[] anys = new Any[3];
        for (int i = 0; i < anys.length; i++) {
            anys[i] = orb.create_any();
            anys[i].insert_long(10 + i);
        }
        CDROutputStream out = out();
        // Writes elements 1 and 2 only, holding 11 and 12; reading 99 right after them proves
        // nothing else was written.
        out.write_any_array(anys, 1, 2);
        out.write_long(99);
        InputStream in = out.create_input_stream();
        assertEquals(11, in.read_any().extract_long());
        assertEquals(12, in.read_any().extract_long());
        assertEquals(99, in.read_long());
    }

    @Test
    void streamReadNearTheEndGivesTheRemainingBytes() throws Exception {
        java.io.InputStream in = ((ORBSingleton) orb).create_input_stream(new byte[] { 1, 2, 3 });
        byte[] b = new byte[8];
        // Three bytes remain, so read returns 3 and leaves the rest of b at zero; at the end it
        // returns -1.
        assertEquals(3, in.read(b, 0, 8));
        assertArrayEquals(new byte[] { 1, 2, 3, 0, 0, 0, 0, 0 }, b);
        assertEquals(-1, in.read(b, 0, 8));
    }

    @Test
    void truncatedStreamIsRefused() {
        CDROutputStream out = out();
        out.write_string("abcdef");
        // The full encoding is a 4-byte length of 7 followed by the six letters and a zero;
        // keeping 6 bytes leaves only two letters, so read_string must throw MARSHAL.
        byte[] bytes = java.util.Arrays.copyOf(out.toByteArray(), 6);
        InputStream in = ((ORBSingleton) orb).create_input_stream(bytes);
        assertThrows(MARSHAL.class, in::read_string);
    }
}
