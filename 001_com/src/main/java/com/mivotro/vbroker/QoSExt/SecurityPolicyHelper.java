/*
 * Supplies the static plumbing that turns CORBA object references into SecurityPolicy references.
 * It narrows with or without an _is_a test and binds through the vendor ORB by repository ID or
 * IOR bytes. It also marshals references to and from portable streams and packs them into Any
 * values with the interface TypeCode. Each typed result comes from the private narrow, which keeps
 * null and local instances unchanged and otherwise builds a _SecurityPolicyStub sharing the source
 * delegate. type() creates the TypeCode once and caches it statically.
 */
package com.mivotro.vbroker.QoSExt;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class SecurityPolicyHelper {

    /**
     * A remote reference must answer true to _is_a(id()), or BAD_PARAM is thrown.
     */
    public static SecurityPolicy narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * No remote type query is made, so a mismatched reference fails only on its first operation.
     */
    public static SecurityPolicy unchecked_narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * null yields null, and an existing SecurityPolicy is returned as is. Otherwise, when is_a is
     * false the type is confirmed remotely before a stub is built.
     */
    private static SecurityPolicy narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null) {
            return null;
        } else if (obj instanceof SecurityPolicy) {
            return (SecurityPolicy) obj;
        } else if (!is_a && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            // Throws ClassCastException if a non-null reference here does not extend ObjectImpl.
            ObjectImpl o = (ObjectImpl) obj;
            _SecurityPolicyStub stub = new _SecurityPolicyStub();
            // The stub shares the delegate and therefore targets the same object as obj.
            stub._set_delegate(o._get_delegate()) ;
            return stub;
        }
    }

    public static SecurityPolicy bind(org.omg.CORBA.ORB _orb) {
        return SecurityPolicyHelper.bind(_orb, null, null, null);
    }

    public static SecurityPolicy bind(org.omg.CORBA.ORB _orb, String name) {
        return SecurityPolicyHelper.bind(_orb, name, null, null);
    }

    /**
     * bind exists only on the vendor ORB subclass, so any other ORB gets BAD_PARAM. The result is
     * narrowed unchecked because the lookup used this repository ID.
     */
    public static SecurityPolicy bind(org.omg.CORBA.ORB _orb, String name, String host, BindOptions options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB)_orb;
        org.omg.CORBA.Object obj = vbOrb.bind(id(), name, host, options);
        return narrow(obj, true);
    }

    public static SecurityPolicy bind(org.omg.CORBA.ORB _orb, String name, byte[] ior) {
        return SecurityPolicyHelper.bind(_orb, name, ior, null, null);
    }

    /**
     * Binds from the given IOR bytes rather than the repository ID.
     */
    public static SecurityPolicy bind(org.omg.CORBA.ORB _orb, String name, byte[] ior, String host, BindOptions options) {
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
     * null fails the instanceof test, so this method throws BAD_PARAM where the static write would
     * write a null reference.
     */
    public void write_Object(OutputStream _output, java.lang.Object _object) {
        if (!(_object instanceof SecurityPolicy)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(_output, (SecurityPolicy) _object);
    }

    public String get_id() {
        return id();
    }


    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }


    /**
     * Called only from type(), through the no-argument ORB.init().
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Resolves _SecurityPolicyStub by name on the first call and caches it in
     * securityPolicyStubClass before the unchecked narrow.
     */
    public static SecurityPolicy read(InputStream input) {
        return SecurityPolicyHelper.narrow(input.read_Object((securityPolicyStubClass == null ? (securityPolicyStubClass = SecurityPolicyHelper.classForName("com.mivotro.vbroker.QoSExt._SecurityPolicyStub")) : securityPolicyStubClass)), true);
    }


    /**
     * null is written as a null reference. A non-null value must be an ObjectImpl, or BAD_PARAM is
     * thrown.
     */
    public static void write(org.omg.CORBA.portable.OutputStream output, SecurityPolicy value) {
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
     * May build the cached TypeCode on first use.
     */
    public static void insert(final Any any, final SecurityPolicy obj) {
         any.insert_Object(obj, type());
    }


    /**
     * Checked narrow, so a reference that fails _is_a throws BAD_PARAM.
     */
    public static SecurityPolicy extract(final Any any) {
         return SecurityPolicyHelper.narrow(any.extract_Object());
    }

    /**
     * Monitor for type(), loaded on demand.
     */
    static Class typeCodeClass = null;

    private static TypeCode _type = null;

    private static boolean _initializing = false;

    /**
     * Double null test: the lock is taken only while the TypeCode is missing, and the inner test
     * prevents a second creation.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized ((typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "SecurityPolicy");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/QoSExt/SecurityPolicy:1.0";
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError, an unchecked error.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Stub class cache for read.
     */
    static Class securityPolicyStubClass = null;

}
