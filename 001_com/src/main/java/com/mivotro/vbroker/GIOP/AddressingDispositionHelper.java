/*
 * Reads and writes a GIOP addressing disposition as a plain CDR short, with no range check on the
 * value.
 */
package com.mivotro.vbroker.GIOP;

public final class AddressingDispositionHelper {

    private AddressingDispositionHelper() { }

    public static short read(org.omg.CORBA.portable.InputStream in) {
        return in.read_short();
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short value) {
        out.write_short(value);
    }
}
