/*
 * Reads and writes ObjectAccessPolicy references on CDR streams.
 */
package com.borland.security.csiv2;

public final class ObjectAccessPolicyHelper {

    private ObjectAccessPolicyHelper() { }

    public static ObjectAccessPolicy read(org.omg.CORBA.portable.InputStream in) {
        org.omg.CORBA.Object obj = in.read_Object();
        // A null reference comes back as null, and an object that is not an ObjectAccessPolicy
        // gets BAD_PARAM; no remote narrowing is tried.
        if (obj == null || obj instanceof ObjectAccessPolicy) return (ObjectAccessPolicy) obj;
        throw new org.omg.CORBA.BAD_PARAM("Not an ObjectAccessPolicy");
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ObjectAccessPolicy value) {
        out.write_Object(value);
    }
}
