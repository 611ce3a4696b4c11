/*
 * Reads and writes an IOR in CDR: the type id string, a profile count, then each profile as tag,
 * byte length and bytes. read and write keep the same order.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** CDR form of IOP::IOR. */
public final class IORHelper {

    public static String id() {
        return "IDL:omg.org/IOP/IOR:1.0";
    }

    public static IOR read(InputStream in) {
        IOR ior = new IOR();
        ior.type_id = in.read_string();
        // The count read from the stream sizes the array, so a count of 2 is followed by two tag,
        // length and bytes groups.
        ior.profiles = new TaggedProfile[in.read_ulong()];
        for (int i = 0; i < ior.profiles.length; i++) {
            int tag = in.read_ulong();
            // The length comes before the bytes, and read_octet_array fills exactly that many.
            byte[] data = new byte[in.read_ulong()];
            in.read_octet_array(data, 0, data.length);
            ior.profiles[i] = new TaggedProfile(tag, data);
        }
        return ior;
    }

    public static void write(OutputStream out, IOR ior) {
        out.write_string(ior.type_id);
        out.write_ulong(ior.profiles.length);
        for (int i = 0; i < ior.profiles.length; i++) {
            out.write_ulong(ior.profiles[i].tag);
            out.write_ulong(ior.profiles[i].profile_data.length);
            out.write_octet_array(ior.profiles[i].profile_data, 0, ior.profiles[i].profile_data.length);
        }
    }
}
