/*
 * Marshals BindSupportPolicyValue as its ordinal in a CORBA ulong. Reading an unknown ordinal
 * raises BAD_PARAM through from_int.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class BindSupportPolicyValueHelper {

    private BindSupportPolicyValueHelper() { }

    public static BindSupportPolicyValue read(org.omg.CORBA.portable.InputStream in) {
        return BindSupportPolicyValue.from_int(in.read_ulong());
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, BindSupportPolicyValue value) {
        out.write_ulong(value.value());
    }
}
