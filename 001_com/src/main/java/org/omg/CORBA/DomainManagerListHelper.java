/*
 * Marshals an IDL sequence of DomainManager references as a ulong element count followed by each
 * element through DomainManagerHelper, and gives the sequence's repository id.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * sequence&lt;DomainManager&gt; named DomainManagerList.
 */
public abstract class DomainManagerListHelper {

    public static String id() {
        return "IDL:omg.org/CORBA/DomainManagerList:1.0";
    }

    public static DomainManager[] read(InputStream in) {
        // The count sizes the array before any element is read; a count of zero yields an empty
        // array and reads nothing more.
        DomainManager[] value = new DomainManager[in.read_ulong()];
        for (int i = 0; i < value.length; i++) {
            value[i] = DomainManagerHelper.read(in);
        }
        return value;
    }

    public static void write(OutputStream out, DomainManager[] value) {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++) {
            DomainManagerHelper.write(out, value[i]);
        }
    }
}
