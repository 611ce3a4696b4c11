/*
 * Adapts CORBA object references to ExclusiveConnectionPolicy for callers, streams and Any values.
 * Public narrow, unchecked_narrow, read, extract and both bind families all funnel into one
 * private narrow. That method either returns the object unchanged or wraps its delegate in a fresh
 * _ExclusiveConnectionPolicyStub. Writing rejects policies that are not ObjectImpl, and type()
 * builds the interface TypeCode once and caches it in a static field shared with insert and
 * get_type.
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

public final class ExclusiveConnectionPolicyHelper {
	/**
	 * Before wrapping, a reference that is not already of this type is asked _is_a with id();
	 * false means BAD_PARAM.
	 */
	public static ExclusiveConnectionPolicy narrow(org.omg.CORBA.Object object) {
		return narrow(object, false);
	}
	/**
	 * Skips the _is_a query, so only the cast to ObjectImpl limits what gets wrapped.
	 */
	public static ExclusiveConnectionPolicy unchecked_narrow(
			org.omg.CORBA.Object object) {
		return narrow(object, true);
	}

	private static ExclusiveConnectionPolicy narrow(
			org.omg.CORBA.Object object, boolean unchecked) {
		// Null input returns null rather than throwing.
		if (object == null) {
			return null;
		}

		if (object instanceof ExclusiveConnectionPolicy) {
			return (ExclusiveConnectionPolicy) object;
		}
		if (!unchecked && !object._is_a(id())) {
			throw new BAD_PARAM();
		} else {
			ObjectImpl objectImpl = (ObjectImpl) object;
			_ExclusiveConnectionPolicyStub stub = new _ExclusiveConnectionPolicyStub();

			// The new stub takes over the source reference's delegate instead of binding afresh.
			stub._set_delegate(objectImpl._get_delegate());
			return stub;
		}
	}

	public static ExclusiveConnectionPolicy bind(ORB orb) {
		// Null name, host and options are passed on, leaving all choices to the extended ORB.
		return bind(orb, null, null, null);
	}

	public static ExclusiveConnectionPolicy bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	public static ExclusiveConnectionPolicy bind(ORB orb, String name,
			String host, BindOptions options) {
		// Only the com.mivotro.vbroker ORB can bind; a plain CORBA ORB gets BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new BAD_PARAM();
		}

		com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB) orb;
		return narrow(vbOrb.bind(ExclusiveConnectionPolicyHelper.id(),
				name, host, options), true);
	}

	public static ExclusiveConnectionPolicy bind(ORB orb, String repId,
			byte[] objectKey) {
		return bind(orb, repId, objectKey, null, null);
	}

	public static ExclusiveConnectionPolicy bind(ORB orb, String repId,
			byte[] objectKey, String host, BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new BAD_PARAM();
		}

		com.mivotro.vbroker.CORBA.ORB vbOrb = (com.mivotro.vbroker.CORBA.ORB) orb;
		// The given repId is not compared with id(); the result is narrowed without a type query.
		return narrow(vbOrb.bind(repId, objectKey, host, options), true);
	}

	public Object read_Object(InputStream input) {
		return read(input);
	}

	public void write_Object(OutputStream output, Object object) {
		if (!(object instanceof ExclusiveConnectionPolicy)) {
			throw new BAD_PARAM();
		}

		write(output, (ExclusiveConnectionPolicy) object);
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

	public static ExclusiveConnectionPolicy read(InputStream input) {
		return narrow(input
				.read_Object(exclusiveConnectionPolicyStubClass == null ? exclusiveConnectionPolicyStubClass = classForName("com.mivotro.vbroker.QoSExt._ExclusiveConnectionPolicyStub")
						: exclusiveConnectionPolicyStubClass), true);
	}

	public static void write(OutputStream output,
			ExclusiveConnectionPolicy policy) {
		if (policy != null && !(policy instanceof ObjectImpl)) {
			throw new BAD_PARAM();
		}

		output.write_Object(policy);
	}

	public static void insert(Any any, ExclusiveConnectionPolicy policy) {
		// The Any is tagged with this interface's TypeCode, built on first use by type().
		any.insert_Object(policy, type());
	}

	public static ExclusiveConnectionPolicy extract(Any any) {
		// Extraction narrows checked, so an object of another type is queried with _is_a.
		return narrow(any.extract_Object());
	}

	// Lazily creates the interface TypeCode, double-checked under the TypeCode class lock
	public static TypeCode type() {
		if (_type == null) {
			// Class.forName yields one Class object per class loader, so the four helpers here all
			// lock on the same object while building their TypeCodes.
			synchronized (typeCodeClass == null ? typeCodeClass = classForName("org.omg.CORBA.TypeCode")
					: typeCodeClass) {
				if (_type == null) {
					_type = _orb().create_interface_tc(id(),
							"ExclusiveConnectionPolicy");
				}
			}
		}
		return _type;
	}

	/**
	 * Repository id used by the _is_a check, the name-based bind and the TypeCode.
	 */
	public static String id() {
		return "IDL:mivotro.com/QoSExt/ExclusiveConnectionPolicy:1.0";
	}

	private static TypeCode _type;
	private static boolean _initializing;
	static Class exclusiveConnectionPolicyStubClass;

	static Class typeCodeClass;

	/* package */static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
