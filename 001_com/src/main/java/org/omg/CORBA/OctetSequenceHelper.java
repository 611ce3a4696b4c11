/*
 * Converts byte arrays to and from an octet sequence's wire form, which is a ulong length followed
 * by the raw bytes, and packs them into an Any.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * sequence&lt;octet&gt; named OctetSequence.
 */
public abstract class OctetSequenceHelper {

    public static String id() {
        return "IDL:omg.org/CORBA/OctetSequence:1.0";
    }

    public static TypeCode type() {
        ORB orb = ORB.init();
        // Builds a fresh type code from the singleton ORB on every call; bound 0 marks the
        // sequence as unbounded.
        return orb.create_alias_tc(id(), "OctetSequence",
                                   orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet)));
    }

    public static byte[] read(InputStream in) {
        byte[] value = new byte[in.read_ulong()];
        in.read_octet_array(value, 0, value.length);
        return value;
    }

    public static void write(OutputStream out, byte[] value) {
        out.write_ulong(value.length);
        out.write_octet_array(value, 0, value.length);
    }

    public static void insert(Any any, byte[] value) {
        OutputStream out = any.create_output_stream();
        write(out, value);
        // Writes the bytes first, then loads them into the Any together with type(), so the Any
        // holds both the value and its type code.
        any.read_value(out.create_input_stream(), type());
    }

    public static byte[] extract(Any any) {
        return read(any.create_input_stream());
    }
}
