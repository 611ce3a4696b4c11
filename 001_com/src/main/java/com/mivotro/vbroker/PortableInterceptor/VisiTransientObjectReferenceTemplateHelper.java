/*
 * Builds the value TypeCode of VisiTransientObjectReferenceTemplate once, on first use. It adds
 * server id, ORB id and adapter name members, typed by the standard PortableInterceptor helpers.
 */
package com.mivotro.vbroker.PortableInterceptor;

public final class VisiTransientObjectReferenceTemplateHelper {

    private static org.omg.CORBA.TypeCode _type;

    public static String id() {
        return "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceTemplate:1.0";
    }

    public static synchronized org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.ValueMember[] vm = {
                VisiObjectReferenceFactoryHelper.member("m_server_id", org.omg.PortableInterceptor.ServerIdHelper.type()),
                VisiObjectReferenceFactoryHelper.member("m_orb_id", org.omg.PortableInterceptor.ORBIdHelper.type()),
                VisiObjectReferenceFactoryHelper.member("m_adapter_name", org.omg.PortableInterceptor.AdapterNameHelper.type()) };
            // The base is the transient factory type, which itself derives from the factory type,
            // giving the chain template, transient factory, factory.
            _type = ((org.omg.CORBA_2_3.ORB) org.omg.CORBA.ORB.init()).create_value_tc(id(),
                "VisiTransientObjectReferenceTemplate", (short) 0, VisiTransientObjectReferenceFactoryHelper.type(), vm);
        }
        return _type;
    }
}
