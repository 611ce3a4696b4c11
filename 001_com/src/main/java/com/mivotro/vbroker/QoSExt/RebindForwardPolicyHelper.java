/*
 * Converts between generic CORBA object references and the RebindForwardPolicy type by narrowing,
 * binding through the vendor ORB, reading and writing portable streams, and wrapping values in
 * Any. Every path that yields a typed reference ends in the private narrow. That method returns
 * existing instances unchanged and otherwise builds a _RebindForwardPolicyStub that shares the
 * source reference's delegate. The interface TypeCode is created once on first use and cached in a
 * static field. id() supplies the repository ID that narrowing, binding and the TypeCode all
 * share.
 */
package com.mivotro.vbroker.QoSExt;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class RebindForwardPolicyHelper {

    /**
     * Checked form: a reference that is not already a RebindForwardPolicy must pass a remote _is_a
     * test against id(), or BAD_PARAM is thrown.
     */
    public static RebindForwardPolicy narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * Skips the _is_a round trip, so a reference of the wrong type is still wrapped in a stub and
     * fails only when an operation is invoked.
     */
    public static RebindForwardPolicy unchecked_narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * Tests run in order: null comes back as null, a local instance is returned without a stub,
     * and the type check runs only when is_a is false. For a foreign reference whose _is_a returns
     * false, narrow(obj) throws and unchecked_narrow(obj) returns a stub.
     */
    private static RebindForwardPolicy narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null) {
            return null;
        } else if (obj instanceof RebindForwardPolicy) {
            return (RebindForwardPolicy) obj;
        } else if (!is_a && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            // Any non-null reference reaching this cast must be an ObjectImpl, or a
            // ClassCastException is thrown.
            ObjectImpl o = (ObjectImpl) obj;
            _RebindForwardPolicyStub stub = new _RebindForwardPolicyStub();
            // Sharing the delegate makes calls on the stub go to the same underlying object
            // reference as obj.
            stub._set_delegate(o._get_delegate()) ;
            return stub;
        }
    }

    /**
     * Passes null for name, host and options.
     */
    public static RebindForwardPolicy bind(org.omg.CORBA.ORB _orb) {
        return RebindForwardPolicyHelper.bind(_orb, null, null, null);
    }

    public static RebindForwardPolicy bind(org.omg.CORBA.ORB _orb, String name) {
        return RebindForwardPolicyHelper.bind(_orb, name, null, null);
    }

    /**
     * Only the vendor ORB subclass offers bind, so a plain org.omg.CORBA.ORB gets BAD_PARAM. The
     * result is narrowed unchecked because the bind was made by this type's repository ID.
     */
    public static RebindForwardPolicy bind(org.omg.CORBA.ORB _orb, String name, String host, BindOptions options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB)_orb;
        org.omg.CORBA.Object obj = vbOrb.bind(id(), name, host, options);
        return narrow(obj, true);
    }

    public static RebindForwardPolicy bind(org.omg.CORBA.ORB _orb, String name, byte[] ior) {
        return RebindForwardPolicyHelper.bind(_orb, name, ior, null, null);
    }

    /**
     * Binds from the supplied IOR bytes instead of the repository ID, and still narrows without an
     * _is_a check.
     */
    public static RebindForwardPolicy bind(org.omg.CORBA.ORB _orb, String name, byte[] ior, String host, BindOptions options) {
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
     * instanceof is false for null, so this path rejects null with BAD_PARAM, unlike the static
     * write.
     */
    public void write_Object(OutputStream _output, java.lang.Object _object) {
        if (!(_object instanceof RebindForwardPolicy)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(_output, (RebindForwardPolicy) _object);
    }

    public String get_id() {
        return id();
    }


    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }


    /**
     * Only type() calls this. Each call goes through the no-argument ORB.init().
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * The stub Class is loaded by name on the first read and cached in
     * rebindForwardPolicyStubClass. The reference read is then narrowed without an _is_a check.
     */
    public static RebindForwardPolicy read(InputStream input) {
        return RebindForwardPolicyHelper.narrow(input.read_Object((rebindForwardPolicyStubClass == null ? (rebindForwardPolicyStubClass = RebindForwardPolicyHelper.classForName("com.mivotro.vbroker.QoSExt._RebindForwardPolicyStub")) : rebindForwardPolicyStubClass)), true);
    }


    /**
     * A null value is written as a null object reference. A non-null value must be an ObjectImpl,
     * or BAD_PARAM is thrown.
     */
    public static void write(org.omg.CORBA.portable.OutputStream output, RebindForwardPolicy value) {
        if (value != null) {
            if (value instanceof org.omg.CORBA.portable.ObjectImpl) {
                output.write_Object(value);
            } else {
                throw new org.omg.CORBA.BAD_PARAM();
            }
        } else
            output.write_Object(value);
    }

    /**
     * Building the Any calls type() and so may trigger the one-time TypeCode creation.
     */
    public static void insert(final Any any, final RebindForwardPolicy obj) {
         any.insert_Object(obj, type());
    }


    /**
     * Uses the checked narrow, so a reference that fails _is_a throws BAD_PARAM.
     */
    public static RebindForwardPolicy extract(final Any any) {
         return RebindForwardPolicyHelper.narrow(any.extract_Object());
    }

    /**
     * Class object for org.omg.CORBA.TypeCode, loaded lazily and used as the lock in type().
     */
    static Class typeCodeClass = null;

    /**
     * Stays null until the first type() call fills it.
     */
    private static TypeCode _type = null;

    private static boolean _initializing = false;

    /**
     * The outer null test avoids taking the lock once the TypeCode exists. The inner test stops a
     * second thread that also saw null from creating it again.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized ((typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "RebindForwardPolicy");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/QoSExt/RebindForwardPolicy:1.0";
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
     * lazy loads in read and type() can sit inside expressions.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Filled on the first read and reused by later reads.
     */
    static Class rebindForwardPolicyStubClass = null;

}
