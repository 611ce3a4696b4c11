/*
 * Reads and writes MechanismValue instances as CORBA values by casting the portable streams to
 * their CORBA 2.3 form; read passes the repository id to guide the value's unmarshalling.
 */
package org.omg.Firewall;

public final class MechanismValueHelper {

    private MechanismValueHelper() { }

    public static String id() {
        return "IDL:omg.org/Firewall/MechanismValue:1.0";
    }

    public static MechanismValue read(org.omg.CORBA.portable.InputStream in) {
        return (MechanismValue) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(id());
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, MechanismValue value) {
        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(value);
    }
}
