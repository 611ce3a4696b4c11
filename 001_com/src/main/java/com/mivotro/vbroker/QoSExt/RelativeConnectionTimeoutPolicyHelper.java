/*
 * Turns generic CORBA object references into RelativeConnectionTimeoutPolicy references and moves
 * them through streams and Any values. Binding goes through the vendor ORB subclass, either by
 * repository ID or from raw IOR bytes, and each result passes through the private narrow without a
 * type check. narrow keeps null and local instances as they are and otherwise wraps the
 * reference's delegate in a _RelativeConnectionTimeoutPolicyStub. The repository ID from id() also
 * names the TypeCode, which type() builds lazily under a lock on the TypeCode class. Reading a
 * reference loads the stub class by name once and then reuses it.
 */
package com.mivotro.vbroker.QoSExt;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class RelativeConnectionTimeoutPolicyHelper {

    /**
     * Throws BAD_PARAM when the reference is neither a local RelativeConnectionTimeoutPolicy nor
     * reports itself, via _is_a, as one.
     */
    public static RelativeConnectionTimeoutPolicy narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * Trusts the caller about the type and wraps the reference without asking the remote object.
     */
    public static RelativeConnectionTimeoutPolicy unchecked_narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * With obj null the result is null. With a local implementation the same object is returned.
     * With a stub of another interface and is_a false, _is_a(id()) returns false and BAD_PARAM is
     * thrown.
     */
    private static RelativeConnectionTimeoutPolicy narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null) {
            return null;
        } else if (obj instanceof RelativeConnectionTimeoutPolicy) {
            return (RelativeConnectionTimeoutPolicy) obj;
        } else if (!is_a && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            // Non-null references reaching here are assumed to extend ObjectImpl, or the cast
            // throws ClassCastException.
            ObjectImpl o = (ObjectImpl) obj;
            _RelativeConnectionTimeoutPolicyStub stub = new _RelativeConnectionTimeoutPolicyStub();
            // The new stub reuses the delegate, so it addresses the same target as obj without a
            // further lookup.
            stub._set_delegate(o._get_delegate()) ;
            return stub;
        }
    }

    /**
     * Leaves name, host and options null.
     */
    public static RelativeConnectionTimeoutPolicy bind(org.omg.CORBA.ORB _orb) {
        return RelativeConnectionTimeoutPolicyHelper.bind(_orb, null, null, null);
    }

    public static RelativeConnectionTimeoutPolicy bind(org.omg.CORBA.ORB _orb, String name) {
        return RelativeConnectionTimeoutPolicyHelper.bind(_orb, name, null, null);
    }

    /**
     * A standard ORB without the vendor bind method is refused with BAD_PARAM before any lookup.
     */
    public static RelativeConnectionTimeoutPolicy bind(org.omg.CORBA.ORB _orb, String name, String host, BindOptions options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB)_orb;
        org.omg.CORBA.Object obj = vbOrb.bind(id(), name, host, options);
        // Unchecked because the bind already asked for this repository ID.
        return narrow(obj, true);
    }

    public static RelativeConnectionTimeoutPolicy bind(org.omg.CORBA.ORB _orb, String name, byte[] ior) {
        return RelativeConnectionTimeoutPolicyHelper.bind(_orb, name, ior, null, null);
    }

    /**
     * Locates the object from the given IOR bytes and name rather than the repository ID.
     */
    public static RelativeConnectionTimeoutPolicy bind(org.omg.CORBA.ORB _orb, String name, byte[] ior, String host, BindOptions options) {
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
     * Refuses null and foreign values alike with BAD_PARAM, because instanceof is false for null.
     */
    public void write_Object(OutputStream _output, java.lang.Object _object) {
        if (!(_object instanceof RelativeConnectionTimeoutPolicy)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(_output, (RelativeConnectionTimeoutPolicy) _object);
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
     * The Class for _RelativeConnectionTimeoutPolicyStub is resolved on first use and kept in
     * relativeConnectionTimeoutPolicyStubClass. The value read is narrowed unchecked.
     */
    public static RelativeConnectionTimeoutPolicy read(InputStream input) {
        return RelativeConnectionTimeoutPolicyHelper.narrow(input.read_Object((relativeConnectionTimeoutPolicyStubClass == null ? (relativeConnectionTimeoutPolicyStubClass = RelativeConnectionTimeoutPolicyHelper.classForName("com.mivotro.vbroker.QoSExt._RelativeConnectionTimeoutPolicyStub")) : relativeConnectionTimeoutPolicyStubClass)), true);
    }


    /**
     * Null goes out as a null reference. A non-null value that is not an ObjectImpl is refused
     * with BAD_PARAM.
     */
    public static void write(org.omg.CORBA.portable.OutputStream output, RelativeConnectionTimeoutPolicy value) {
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
     * Tags the Any with the interface TypeCode, which may be built on this call.
     */
    public static void insert(final Any any, final RelativeConnectionTimeoutPolicy obj) {
         any.insert_Object(obj, type());
    }


    /**
     * Checked narrow, so an extracted reference of another interface throws BAD_PARAM.
     */
    public static RelativeConnectionTimeoutPolicy extract(final Any any) {
         return RelativeConnectionTimeoutPolicyHelper.narrow(any.extract_Object());
    }

    /**
     * Lazily loaded TypeCode class, serving only as the monitor for type().
     */
    static Class typeCodeClass = null;

    /**
     * Null until type() first creates it.
     */
    private static TypeCode _type = null;

    private static boolean _initializing = false;

    /**
     * The first null test skips locking once the TypeCode is set. The second test, inside the
     * lock, keeps a thread that waited on the lock from creating a second TypeCode.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized ((typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "RelativeConnectionTimeoutPolicy");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/QoSExt/RelativeConnectionTimeoutPolicy:1.0";
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so callers inside expressions need no
     * try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Cache of the stub Class, filled on the first read.
     */
    static Class relativeConnectionTimeoutPolicyStubClass = null;

}
