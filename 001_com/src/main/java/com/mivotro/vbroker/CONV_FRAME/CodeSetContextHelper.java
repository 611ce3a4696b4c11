/*
 * Reads and writes a CodeSetContext as two CDR ulongs, the char code set first and then the wchar
 * one.
 */
package com.mivotro.vbroker.CONV_FRAME;

public final class CodeSetContextHelper {

    private CodeSetContextHelper() { }

    public static CodeSetContext read(org.omg.CORBA.portable.InputStream in) {
        // Arguments are evaluated left to right, so the first ulong becomes char_data.
        return new CodeSetContext(in.read_ulong(), in.read_ulong());
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, CodeSetContext value) {
        out.write_ulong(value.char_data);
        out.write_ulong(value.wchar_data);
    }
}
