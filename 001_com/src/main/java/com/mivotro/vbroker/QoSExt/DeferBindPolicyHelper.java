/*
 * Turns generic CORBA object references into DeferBindPolicy references and carries them through
 * streams and Any values. Every inbound path ends in the private narrow. That method returns an
 * object that already implements the interface, and otherwise wraps the object's delegate in a new
 * _DeferBindPolicyStub. bind asks the extended ORB for a reference and narrows it without a type
 * query, while type(), insert and read share lazily filled static caches.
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

public final class DeferBindPolicyHelper {
	/**
	 * Checked form: a reference not already of this type must answer true to _is_a(id()), or
	 * BAD_PARAM is thrown.
	 */
	public static DeferBindPolicy narrow(org.omg.CORBA.Object object) {
		return narrow(object, false);
	}
	public static DeferBindPolicy unchecked_narrow(org.omg.CORBA.Object object) {
		return narrow(object, true);
	}

	private static DeferBindPolicy narrow(org.omg.CORBA.Object object,
			boolean unchecked) {
		if (object == null) {
			return null;
		}

		// Local servants and existing stubs come back as they are, with no new stub.
		if (object instanceof DeferBindPolicy) {
			return (DeferBindPolicy) object;
		}
		if (!unchecked && !object._is_a(id())) {
			throw new BAD_PARAM();
		} else {
			ObjectImpl objectImpl = (ObjectImpl) object;
			_DeferBindPolicyStub stub = new _DeferBindPolicyStub();

			// The stub reuses the source's delegate, so both point at the same target.
			stub._set_delegate(objectImpl._get_delegate());
			return stub;
		}
	}

	public static DeferBindPolicy bind(ORB orb) {
		return bind(orb, null, null, null);
	}

	public static DeferBindPolicy bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	public static DeferBindPolicy bind(ORB orb, String name, String host,
			BindOptions options) {
		// Binding needs the com.mivotro.vbroker ORB subclass; any other ORB gets BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new BAD_PARAM();
		}

		com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB) orb;
		// The ORB was asked for this interface's repository id, so no _is_a query follows.
		return narrow(vbOrb.bind(DeferBindPolicyHelper.id(), name, host,
				options), true);
	}

	public static DeferBindPolicy bind(ORB orb, String repId,
			byte[] objectKey) {
		return bind(orb, repId, objectKey, null, null);
	}

	public static DeferBindPolicy bind(ORB orb, String repId,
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
		// Unlike static write, null fails this test and gets BAD_PARAM.
		if (!(object instanceof DeferBindPolicy)) {
			throw new BAD_PARAM();
		}

		write(output, (DeferBindPolicy) object);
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

	public static DeferBindPolicy read(InputStream input) {
		// The stub Class is loaded by name on the first read and kept in the static field; the
		// stream is asked for an object of that class.
		return narrow(input.read_Object(deferBindPolicyStubClass == null ? deferBindPolicyStubClass = classForName("com.mivotro.vbroker.QoSExt._DeferBindPolicyStub")
				: deferBindPolicyStubClass), true);
	}

	public static void write(OutputStream output, DeferBindPolicy policy) {
		// Null goes to the stream as is; a non-null policy must be an ObjectImpl, or BAD_PARAM is
		// thrown.
		if (policy != null && !(policy instanceof ObjectImpl)) {
			throw new BAD_PARAM();
		}

		output.write_Object(policy);
	}

	public static void insert(Any any, DeferBindPolicy policy) {
		any.insert_Object(policy, type());
	}

	public static DeferBindPolicy extract(Any any) {
		return narrow(any.extract_Object());
	}

	// Lazily creates the interface TypeCode, double-checked under the TypeCode class lock
	public static TypeCode type() {
		if (_type == null) {
			synchronized (typeCodeClass == null ? typeCodeClass = classForName("org.omg.CORBA.TypeCode")
					: typeCodeClass) {
				if (_type == null) {
					_type = _orb().create_interface_tc(id(),
							"DeferBindPolicy");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/QoSExt/DeferBindPolicy:1.0";
	}

	/**
	 * Null until the first type() call; afterwards every call returns this same TypeCode.
	 */
	private static TypeCode _type;
	private static boolean _initializing;
	static Class deferBindPolicyStubClass;

	static Class typeCodeClass;

	/* package */static Class classForName(String className) {
		// The checked ClassNotFoundException becomes an Error, so read and type() need no throws
		// clause.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
