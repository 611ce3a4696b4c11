/*
 * Gives TcpMechanismValue's repository id and a value type code that is built once under the class
 * lock, with modifier 0, no concrete base and no members.
 */
package org.omg.Firewall;

public final class TcpMechanismValueHelper {

    private static org.omg.CORBA.TypeCode _type;

    private TcpMechanismValueHelper() { }

    public static String id() {
        return "IDL:omg.org/Firewall/TcpMechanismValue:1.0";
    }

    public static synchronized org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            _type = ((org.omg.CORBA_2_3.ORB) org.omg.CORBA.ORB.init()).create_value_tc(id(), "TcpMechanismValue",
                (short) 0, null, new org.omg.CORBA.ValueMember[0]);
        }
        return _type;
    }
}
