/*
 * Static helpers that marshal VisiObjectReferenceTemplate values through CORBA 2.3 streams and Any
 * containers by repository ID, and that build the value's TypeCode once. read and write require
 * CORBA_2_3 streams, because only those have the value methods. insert and extract pair the value
 * with type(). type() describes the three member fields on top of the base factory's TypeCode and
 * caches the result.
 */
package com.mivotro.vbroker.PortableInterceptor;

public final class VisiObjectReferenceTemplateHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    /**
     * ORB.init() with no arguments returns the singleton ORB, which serves here only as a TypeCode
     * factory.
     */
    private static org.omg.CORBA.ORB _orb() {

        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate read(org.omg.CORBA.portable.InputStream _in) {
        if (!(_in instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        // The stream resolves the concrete object from the repository ID, for example through a
        // registered value factory.
        return (com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate)(((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(id()));
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate _s) {
        if (!(_out instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(_s, id());
    }

    public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate _s) {
        _a.insert_Value(_s, type());
    }

    public static com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate extract(org.omg.CORBA.Any _a) {
        // TypeCodes are compared with equivalent, so aliases match; a mismatch raises BAD_TYPECODE
        // before any value is extracted.
        if (!_a.type().equivalent(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE();
        }
        java.io.Serializable _v = _a.extract_Value();
        if (_v instanceof com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate) {
            return (com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate)_v;
        } else {
            throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate from any");
        }
    }

    /**
     * Set while the TypeCode is being built. A re-entrant call on the same thread, such as one
     * made while a member or base TypeCode is being built, gets a recursive TypeCode for this ID
     * instead of looping.
     */
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {

            // Locks on the TypeCode Class object. Class.forName returns the same Class each time,
            // so every caller shares one lock even if the field is assigned more than once.
            synchronized (typeCodeClass == null ? typeCodeClass = classForName("org.omg.CORBA.TypeCode") : typeCodeClass) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }

                    _initializing = true;
                    org.omg.CORBA.ValueMember[] vm = new org.omg.CORBA.ValueMember[3];
                    vm[0] = new org.omg.CORBA.ValueMember();
                    vm[0].name = "m_server_id";
                    vm[0].id = "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_server_id:1.0";
                    vm[0].defined_in = id();
                    vm[0].version = "1.0";
                    vm[0].type = org.omg.PortableInterceptor.ServerIdHelper.type();
                    // Access 1 marks the member as public.
                    vm[0].access = (short)1;

                    vm[1] = new org.omg.CORBA.ValueMember();
                    vm[1].name = "m_orb_id";
                    vm[1].id = "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_orb_id:1.0";
                    vm[1].defined_in = id();
                    vm[1].version = "1.0";
                    vm[1].type = org.omg.PortableInterceptor.ORBIdHelper.type();
                    vm[1].access = (short)1;

                    vm[2] = new org.omg.CORBA.ValueMember();
                    vm[2].name = "m_adapter_name";
                    vm[2].id = "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_adapter_name:1.0";
                    vm[2].defined_in = id();
                    vm[2].version = "1.0";
                    vm[2].type = org.omg.PortableInterceptor.AdapterNameHelper.type();
                    vm[2].access = (short)1;

                    // Modifier 0 means no modifier. The base factory's TypeCode is passed as the
                    // concrete base, so the inherited fields are described there.
                    _type = _orb().create_value_tc(id(),"VisiObjectReferenceTemplate",(short)0, com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryHelper.type(),vm);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static java.lang.String id() {
        return "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate:1.0";
    }

    static Class typeCodeClass = null;
    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
