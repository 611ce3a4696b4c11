/*
 * Narrows, binds, marshals and wraps ProxyPolicy references. Inbound references from narrow,
 * extract, bind and read all pass through one private narrow. It returns them unchanged when they
 * already implement ProxyPolicy, and otherwise builds a _ProxyPolicyStub sharing their delegate.
 * The interface TypeCode and the stub Class are loaded lazily into static fields on first use.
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

public final class ProxyPolicyHelper {
	public static ProxyPolicy narrow(org.omg.CORBA.Object object) {
		return narrow(object, false);
	}
	public static ProxyPolicy unchecked_narrow(org.omg.CORBA.Object object) {
		// Trusts the caller: the reference is wrapped without an _is_a query.
		return narrow(object, true);
	}

	private static ProxyPolicy narrow(org.omg.CORBA.Object object,
			boolean unchecked) {
		if (object == null) {
			return null;
		}

		if (object instanceof ProxyPolicy) {
			return (ProxyPolicy) object;
		}
		// _is_a is asked only in the checked form and only for references not already of this
		// type.
		if (!unchecked && !object._is_a(id())) {
			throw new BAD_PARAM();
		} else {
			ObjectImpl objectImpl = (ObjectImpl) object;
			_ProxyPolicyStub stub = new _ProxyPolicyStub();

			stub._set_delegate(objectImpl._get_delegate());
			return stub;
		}
	}

	public static ProxyPolicy bind(ORB orb) {
		return bind(orb, null, null, null);
	}

	public static ProxyPolicy bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	public static ProxyPolicy bind(ORB orb, String name, String host,
			BindOptions options) {
		// Only the com.mivotro.vbroker ORB supports bind; others get BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new BAD_PARAM();
		}

		com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB) orb;
		// Only the extended ORB's bind result reaches narrow, with the type check skipped.
		return narrow(vbOrb.bind(ProxyPolicyHelper.id(), name, host,
				options), true);
	}

	public static ProxyPolicy bind(ORB orb, String repId, byte[] objectKey) {
		// Key-based bind with no host or options, delegating to the five-argument form.
		return bind(orb, repId, objectKey, null, null);
	}

	public static ProxyPolicy bind(ORB orb, String repId,
			byte[] objectKey, String host, BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new BAD_PARAM();
		}

		com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB) orb;
		return narrow(vbOrb.bind(repId, objectKey, host, options), true);
	}

	public Object read_Object(InputStream input) {
		return read(input);
	}

	public void write_Object(OutputStream output, Object object) {
		if (!(object instanceof ProxyPolicy)) {
			throw new BAD_PARAM();
		}

		write(output, (ProxyPolicy) object);
	}

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
	}

	private static ORB _orb() {
		return ORB.init();
	}

	public static ProxyPolicy read(InputStream input) {
		// The first call resolves _ProxyPolicyStub by name and stores it; later calls reuse the
		// stored Class.
		return narrow(input
				.read_Object(proxyPolicyStubClass == null ? proxyPolicyStubClass = classForName("com.mivotro.vbroker.QoSExt._ProxyPolicyStub")
						: proxyPolicyStubClass), true);
	}

	public static void write(OutputStream output, ProxyPolicy policy) {
		if (policy != null && !(policy instanceof ObjectImpl)) {
			throw new BAD_PARAM();
		}

		output.write_Object(policy);
	}

	public static void insert(Any any, ProxyPolicy policy) {
		// insert does not narrow or check the policy; it stores it with type().
		any.insert_Object(policy, type());
	}

	public static ProxyPolicy extract(Any any) {
		return narrow(any.extract_Object());
	}

	// Lazily creates the interface TypeCode, double-checked under the TypeCode class lock
	public static TypeCode type() {
		if (_type == null) {
			// The inner null check stops a thread that waited on the lock from building a second
			// TypeCode.
			synchronized (typeCodeClass == null ? typeCodeClass = classForName("org.omg.CORBA.TypeCode")
					: typeCodeClass) {
				if (_type == null) {
					// The TypeCode pairs the repository id from id() with the simple name
					// ProxyPolicy.
					_type = _orb().create_interface_tc(id(), "ProxyPolicy");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/QoSExt/ProxyPolicy:1.0";
	}

	/**
	 * Shared by type() and get_type(); stays null until the first call.
	 */
	private static TypeCode _type;
	private static boolean _initializing;
	static Class proxyPolicyStubClass;

	static Class typeCodeClass;

	/* package */static Class classForName(String className) {
		// A missing stub or TypeCode class surfaces as NoClassDefFoundError carrying the lookup's
		// message.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
