/*
 * Builds the value TypeCode for VisiObjectReferenceFactory once, on first use. It also supplies
 * the member builder that the other Visi helpers reuse.
 */
package com.mivotro.vbroker.PortableInterceptor;

import org.omg.CORBA.TCKind;

public final class VisiObjectReferenceFactoryHelper {

    /**
     * Cached TypeCode; type() is synchronized, so concurrent first calls build it once.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static String id() {
        return "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0";
    }

    public static synchronized org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Uses the singleton ORB from the no-argument ORB.init(); the later cast needs it to
            // be a CORBA_2_3 ORB.
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            org.omg.CORBA.ValueMember[] vm = new org.omg.CORBA.ValueMember[3];
            vm[0] = member("full_poa_name", orb.create_string_tc(0));
            vm[1] = member("key_type", orb.get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.StructMember[] profile = {
                new org.omg.CORBA.StructMember("tag", orb.get_primitive_tc(TCKind.tk_ulong), null),
                new org.omg.CORBA.StructMember("profile_data",
                    orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet)), null) };
            // Mirrors IOP::IOR: a type id and a sequence of TaggedProfile structs, each holding a
            // ulong tag and octet data.
            org.omg.CORBA.StructMember[] ior = {
                new org.omg.CORBA.StructMember("type_id", orb.create_string_tc(0), null),
                new org.omg.CORBA.StructMember("profiles", orb.create_sequence_tc(0,
                    orb.create_struct_tc("IDL:omg.org/IOP/TaggedProfile:1.0", "TaggedProfile", profile)), null) };
            vm[2] = member("ior_template", orb.create_struct_tc("IDL:omg.org/IOP/IOR:1.0", "IOR", ior));
            // Modifier 0 and a null concrete base make this a plain value type with no base.
            _type = ((org.omg.CORBA_2_3.ORB) orb).create_value_tc(id(), "VisiObjectReferenceFactory", (short) 0, null, vm);
        }
        return _type;
    }

    static org.omg.CORBA.ValueMember member(String name, org.omg.CORBA.TypeCode type) {
        org.omg.CORBA.ValueMember m = new org.omg.CORBA.ValueMember();
        m.name = name;
        m.id = "";
        m.defined_in = id();
        m.version = "1.0";
        m.type = type;
        // Members get public access, and defined_in names this factory type even for members built
        // by the derived helpers.
        m.access = (short) 1;
        return m;
    }
}
