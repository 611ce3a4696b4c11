/*
 * A streamable valuetype with a string and a link to another instance, which the CDR tests use to
 * check that a self-referencing value survives a round trip.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/** An IDL valuetype for the CDR tests: a name and a link to another value. */
public class CdrTestValue implements StreamableValue {

    public String name;
    public CdrTestValue next;

    public void _read(InputStream in) {
        name = in.read_string();
        // Reads in the same order that _write writes: name first, then next as a value, which can
        // be this same instance.
        next = (CdrTestValue) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(CdrTestValue.class);
    }

    public void _write(OutputStream out) {
        out.write_string(name);
        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(next);
    }

    public org.omg.CORBA.TypeCode _type() {
        return null;
    }

    public String[] _truncatable_ids() {
        return new String[] { "IDL:com/mivotro/vbroker/orb/CdrTestValue:1.0" };
    }
}
