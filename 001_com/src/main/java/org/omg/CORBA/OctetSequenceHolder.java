/*
 * Carries a byte array as an out or inout parameter, and reads, writes and types it through
 * OctetSequenceHelper.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class OctetSequenceHolder implements org.omg.CORBA.portable.Streamable {

    public byte[] value;

    public OctetSequenceHolder() {
    }

    public OctetSequenceHolder(byte[] value) {
        this.value = value;
    }

    public void _read(InputStream in) {
        // Replaces value with a newly read array; the old array is not filled in place.
        value = OctetSequenceHelper.read(in);
    }

    public void _write(OutputStream out) {
        OctetSequenceHelper.write(out, value);
    }

    public TypeCode _type() {
        return OctetSequenceHelper.type();
    }
}
