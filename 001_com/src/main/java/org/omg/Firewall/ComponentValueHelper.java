/*
 * Gives ComponentValue's repository id and cached value type code, and marshals instances as
 * values through CORBA 2.3 streams.
 */
package org.omg.Firewall;

public final class ComponentValueHelper {

    private static org.omg.CORBA.TypeCode _type;

    private ComponentValueHelper() { }

    public static String id() {
        return "IDL:omg.org/Firewall/ComponentValue:1.0";
    }

    public static synchronized org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Built once under the class lock with modifier 0, no concrete base and no members;
            // ORB.init() must return a CORBA_2_3 ORB, or the cast throws ClassCastException.
            _type = ((org.omg.CORBA_2_3.ORB) org.omg.CORBA.ORB.init()).create_value_tc(id(), "ComponentValue",
                (short) 0, null, new org.omg.CORBA.ValueMember[0]);
        }
        return _type;
    }

    public static ComponentValue read(org.omg.CORBA.portable.InputStream in) {
        return (ComponentValue) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(id());
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ComponentValue value) {
        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(value);
    }
}
