/*
 * Gives typed access to ProxyModePolicy references. References can arrive from callers, the
 * extended ORB's bind, input streams or Any values. A private narrow handles them all: it reuses
 * objects of the right type and otherwise puts a _ProxyModePolicyStub in front of their delegate.
 * Outbound, write and insert pass the policy to the stream or Any, with insert using the
 * once-built TypeCode from type().
 */
package com.mivotro.vbroker.QoSExt;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ProxyModePolicyHelper {
	public static ProxyModePolicy narrow(org.omg.CORBA.Object object) {
		// Delegates to the checked narrow; BAD_PARAM if the object denies the ProxyModePolicy
		// repository id.
		return narrow(object, false);
	}
	public static ProxyModePolicy unchecked_narrow(org.omg.CORBA.Object object) {
		return narrow(object, true);
	}

	private static ProxyModePolicy narrow(org.omg.CORBA.Object object,
			boolean unchecked) {
		if (object == null) {
			return null;
		}

		// An object already of this type skips both the _is_a query and stub creation.
		if (object instanceof ProxyModePolicy) {
			return (ProxyModePolicy) object;
		}
		if (!unchecked && !object._is_a(id())) {
			throw new BAD_PARAM();
		} else {
			// A reference reaching here must extend ObjectImpl, or the cast throws
			// ClassCastException.
			ObjectImpl objectImpl = (ObjectImpl) object;
			_ProxyModePolicyStub stub = new _ProxyModePolicyStub();

			stub._set_delegate(objectImpl._get_delegate());
			return stub;
		}
	}

	public static ProxyModePolicy bind(ORB orb) {
		// This form and the name-only form both end in the four-argument bind, with null host and
		// options.
		return bind(orb, null, null, null);
	}

	public static ProxyModePolicy bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	public static ProxyModePolicy bind(ORB orb, String name,
			String host, BindOptions options) {
		// Binding requires the com.mivotro.vbroker ORB; others get BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new BAD_PARAM();
		}

		com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB) orb;
		return narrow(vbOrb.bind(ProxyModePolicyHelper.id(), name, host,
				options), true);
	}

	public static ProxyModePolicy bind(ORB orb, String repId,
			byte[] objectKey) {
		return bind(orb, repId, objectKey, null, null);
	}

	public static ProxyModePolicy bind(ORB orb, String repId,
			byte[] objectKey, String host, BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new BAD_PARAM();
		}

		com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB) orb;
		// Narrowed unchecked: the stub wraps whatever the ORB returns for the given key.
		return narrow(vbOrb.bind(repId, objectKey, host, options), true);
	}

	public Object read_Object(InputStream input) {
		return read(input);
	}

	public void write_Object(OutputStream output, Object object) {
		// Accepts only ProxyModePolicy instances; null is rejected here even though write accepts
		// it.
		if (!(object instanceof ProxyModePolicy)) {
			throw new BAD_PARAM();
		}

		write(output, (ProxyModePolicy) object);
	}

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
	}

	/**
	 * ORB.init() with no arguments gives the process-wide singleton ORB, used here only as a
	 * TypeCode factory.
	 */
	private static ORB _orb() {
		return ORB.init();
	}

	public static ProxyModePolicy read(InputStream input) {
		return narrow(input.read_Object(proxyModePolicyStubClass == null ? proxyModePolicyStubClass = classForName("com.mivotro.vbroker.QoSExt._ProxyModePolicyStub")
				: proxyModePolicyStubClass), true);
	}

	public static void write(OutputStream output, ProxyModePolicy policy) {
		// A servant or stub extending ObjectImpl passes; a plain implementation of the interface
		// does not.
		if (policy != null && !(policy instanceof ObjectImpl)) {
			throw new BAD_PARAM();
		}

		output.write_Object(policy);
	}

	public static void insert(Any any, ProxyModePolicy policy) {
		any.insert_Object(policy, type());
	}

	public static ProxyModePolicy extract(Any any) {
		return narrow(any.extract_Object());
	}

	// Lazily creates the interface TypeCode, double-checked under the TypeCode class lock
	public static TypeCode type() {
		// Fast path: once built, the TypeCode is returned without taking the lock.
		if (_type == null) {
			synchronized (typeCodeClass == null ? typeCodeClass = classForName("org.omg.CORBA.TypeCode")
					: typeCodeClass) {
				if (_type == null) {
					_type = _orb().create_interface_tc(id(),
							"ProxyModePolicy");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/QoSExt/ProxyModePolicy:1.0";
	}

	private static TypeCode _type;
	private static boolean _initializing;
	/**
	 * Stub Class cache, filled by read on first use.
	 */
	static Class proxyModePolicyStubClass;

	static Class typeCodeClass;

	/* package */static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
