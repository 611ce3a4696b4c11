/*
 * Static conversions for TunnelPolicy references: checked and unchecked narrowing, binding through
 * the vendor ORB, stream reads and writes, and Any insertion and extraction. Every typed result
 * goes through the private narrow. It leaves null and local instances alone and otherwise wraps
 * the source delegate in a _TunnelPolicyStub. id() gives the shared repository ID. type() lazily
 * creates and caches the matching interface TypeCode, and read caches the stub class after loading
 * it by name.
 */
package com.mivotro.vbroker.QoSExt;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class TunnelPolicyHelper {

    /**
     * Throws BAD_PARAM when a non-local reference fails _is_a(id()).
     */
    public static TunnelPolicy narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * Wraps without a remote type check, so a wrong type shows only on invocation.
     */
    public static TunnelPolicy unchecked_narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * Checks run in order: null, then local instance, then the remote test only when is_a is
     * false, then stub creation.
     */
    private static TunnelPolicy narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null) {
            return null;
        } else if (obj instanceof TunnelPolicy) {
            return (TunnelPolicy) obj;
        } else if (!is_a && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            // A reference not extending ObjectImpl throws ClassCastException here.
            ObjectImpl o = (ObjectImpl) obj;
            _TunnelPolicyStub stub = new _TunnelPolicyStub();
            // The shared delegate makes the stub target the same object as obj.
            stub._set_delegate(o._get_delegate()) ;
            return stub;
        }
    }

    public static TunnelPolicy bind(org.omg.CORBA.ORB _orb) {
        return TunnelPolicyHelper.bind(_orb, null, null, null);
    }

    public static TunnelPolicy bind(org.omg.CORBA.ORB _orb, String name) {
        return TunnelPolicyHelper.bind(_orb, name, null, null);
    }

    /**
     * Non-vendor ORBs get BAD_PARAM because only the subclass offers bind. The result is narrowed
     * unchecked after the lookup by repository ID.
     */
    public static TunnelPolicy bind(org.omg.CORBA.ORB _orb, String name, String host, BindOptions options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB)_orb;
        org.omg.CORBA.Object obj = vbOrb.bind(id(), name, host, options);
        return narrow(obj, true);
    }

    public static TunnelPolicy bind(org.omg.CORBA.ORB _orb, String name, byte[] ior) {
        return TunnelPolicyHelper.bind(_orb, name, ior, null, null);
    }

    /**
     * Looks the object up from IOR bytes instead of the repository ID.
     */
    public static TunnelPolicy bind(org.omg.CORBA.ORB _orb, String name, byte[] ior, String host, BindOptions options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB)_orb;
        org.omg.CORBA.Object obj = vbOrb.bind(name, ior, host, options);
        return narrow(obj, true);
    }


    public java.lang.Object read_Object(InputStream _input) {
        return read(_input);
    }


    /**
     * null fails instanceof and is rejected, unlike in the static write.
     */
    public void write_Object(OutputStream _output, java.lang.Object _object) {
        if (!(_object instanceof TunnelPolicy)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(_output, (TunnelPolicy) _object);
    }

    public String get_id() {
        return id();
    }


    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }


    /**
     * Used only by type(), through the no-argument ORB.init().
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Loads _TunnelPolicyStub by name once, keeps it in tunnelPolicyStubClass, and narrows the
     * value read unchecked.
     */
    public static TunnelPolicy read(InputStream input) {
        return TunnelPolicyHelper.narrow(input.read_Object((tunnelPolicyStubClass == null ? (tunnelPolicyStubClass = TunnelPolicyHelper.classForName("com.mivotro.vbroker.QoSExt._TunnelPolicyStub")) : tunnelPolicyStubClass)), true);
    }


    /**
     * Writes null as a null reference and rejects non-ObjectImpl values with BAD_PARAM.
     */
    public static void write(org.omg.CORBA.portable.OutputStream output, TunnelPolicy value) {
        if (value != null) {
            if (value instanceof org.omg.CORBA.portable.ObjectImpl) {
                output.write_Object(value);
            } else {
                throw new org.omg.CORBA.BAD_PARAM();
            }
        } else
            output.write_Object(value);
    }

    public static void insert(final Any any, final TunnelPolicy obj) {
         any.insert_Object(obj, type());
    }


    /**
     * Checked narrow, so an extracted reference of the wrong interface throws BAD_PARAM.
     */
    public static TunnelPolicy extract(final Any any) {
         return TunnelPolicyHelper.narrow(any.extract_Object());
    }

    static Class typeCodeClass = null;

    private static TypeCode _type = null;

    private static boolean _initializing = false;

    /**
     * The lock on the TypeCode class is held only while the cache is empty, and the inner test
     * prevents a second creation.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized ((typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "TunnelPolicy");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/QoSExt/TunnelPolicy:1.0";
    }

    /**
     * Makes a missing class an unchecked NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static Class tunnelPolicyStubClass = null;

}
