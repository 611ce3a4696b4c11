/*
 * Builds the value TypeCode of VisiTransientObjectReferenceFactory once, on first use. It adds two
 * long members for the server creation time in seconds and microseconds.
 */
package com.mivotro.vbroker.PortableInterceptor;

import org.omg.CORBA.TCKind;

public final class VisiTransientObjectReferenceFactoryHelper {

    private static org.omg.CORBA.TypeCode _type;

    public static String id() {
        return "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory:1.0";
    }

    public static synchronized org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            org.omg.CORBA.ValueMember[] vm = {
                VisiObjectReferenceFactoryHelper.member("server_creation_time_s", orb.get_primitive_tc(TCKind.tk_long)),
                VisiObjectReferenceFactoryHelper.member("server_creation_time_us", orb.get_primitive_tc(TCKind.tk_long)) };
            // Passing the factory TypeCode as the concrete base makes this type derive from it, so
            // the inherited members are not repeated.
            _type = ((org.omg.CORBA_2_3.ORB) orb).create_value_tc(id(), "VisiTransientObjectReferenceFactory",
                (short) 0, VisiObjectReferenceFactoryHelper.type(), vm);
        }
        return _type;
    }
}
