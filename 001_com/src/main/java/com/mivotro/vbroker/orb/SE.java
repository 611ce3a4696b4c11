/*
 * Converts a CORBA system exception to the wire form of repository id, minor code and completion
 * status, and rebuilds one from it, using reflection on the class name.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

/**
 * Reads a system exception from a reply: repository id, minor code, completion status.
 */
public final class SE {

    private SE() { }

    public static void write(org.omg.CORBA.portable.OutputStream out, SystemException e) {
        String name = e.getClass().getName();
        // "org.omg.CORBA." is 14 characters, so BAD_PARAM is sent as
        // IDL:omg.org/CORBA/BAD_PARAM:1.0; a class from any other package is sent as UNKNOWN.
        out.write_string(name.startsWith("org.omg.CORBA.")
            ? "IDL:omg.org/CORBA/" + name.substring(14) + ":1.0" : "IDL:omg.org/CORBA/UNKNOWN:1.0");
        out.write_ulong(e.minor);
        out.write_ulong(e.completed.value());
    }

    public static SystemException read(org.omg.CORBA.portable.InputStream in) {
        String id = in.read_string();
        int minor = in.read_ulong();
        CompletionStatus status = CompletionStatus.from_int(in.read_ulong());
        // Cuts the 18-character prefix and the version, so IDL:omg.org/CORBA/BAD_PARAM:1.0 gives
        // org.omg.CORBA.BAD_PARAM.
        String name = id.startsWith("IDL:omg.org/CORBA/") ? "org.omg.CORBA." + id.substring(18, id.lastIndexOf(':')) : null;
        try {
            if (name != null) {
                return (SystemException) Class.forName(name)
                    .getConstructor(new Class[] { String.class, Integer.TYPE, CompletionStatus.class })
                    .newInstance(new Object[] { "", Integer.valueOf(minor), status });
            }
        } catch (Exception e) {
            // an unknown exception
        }
        return new org.omg.CORBA.UNKNOWN(id, minor, status);
    }
}
