/*
 * Each operation is split into a Send half, which writes the int header and the fields and then
 * flushes, and a Return half, which reads the reply. The combined methods pair the two halves on
 * one stream pair. The split halves let a caller write a request on one stream and read its reply
 * from another, as a URL connection needs. Command values 1 to 4 fit below the 256 flag, so both
 * fit in one int.
 */
package com.ibm.eNetwork.HODUtil.services.remote;

import com.ibm.eNetwork.HODUtil.services.config.client.DirectoryException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * The requests and replies of a remote object, as object streams. Each request is an int
 * (command | flags) followed by its fields; flags 256 marks a request sent over a URL
 * connection, one request per connection. A reply is the created object's id (0 = not
 * created) or the method's result; a DirectoryException in its place is thrown again.
 */
public class Common {
	public static final int CREATE = 1;
	public static final int INVOKE = 2;
	public static final int DESTROY = 3;
	public static final int ONESHOT = 4;

	/**
	 * The flush sends the serialization header at once, because the peer's ObjectInputStream
	 * constructor reads that header before it returns.
	 */
	public static ObjectOutputStream setupOutputStream(OutputStream os) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(os);
		out.flush();
		return out;
	}

	/**
	 * Waits until the peer has written its stream header, so the peer's output stream must already
	 * be set up.
	 */
	public static ObjectInputStream setupInputStream(InputStream is) throws IOException {
		return new ObjectInputStream(is);
	}

	public static int createRObject(ObjectOutputStream out, ObjectInputStream in, String objectName, Object[] ctorArgs)
			throws IOException {
		// Flags 0 marks a request on a direct connection, not over a URL.
		createRObjectSend(out, objectName, ctorArgs, 0);
		return createRObjectReturn(in);
	}

	public static void createRObjectSend(ObjectOutputStream out, String objectName, Object[] ctorArgs, int flags)
			throws IOException {
		// Command and flags share one int; for example, CREATE over a URL is 1 | 256 = 257.
		out.writeInt(CREATE | flags);
		out.writeObject(objectName);
		out.writeObject(ctorArgs);
		out.flush();
	}

	public static int createRObjectReturn(ObjectInputStream in) throws IOException {
		// The reply is a bare int id, 0 if the object was not created; no exception object is read
		// here.
		return in.readInt();
	}

	public static Object invokeMethod(RObject robj, String methodName, Object[] args)
			throws IOException, DirectoryException {
		// Uses the RObject's own streams and id, with overURL false.
		invokeMethodSend(robj.out, robj.getRID(), methodName, args, false);
		return invokeMethodReturn(robj.in);
	}

	public static void invokeMethodSend(ObjectOutputStream out, int rid, String methodName, Object[] args,
			boolean overURL) throws IOException {
		out.writeInt(INVOKE | (overURL ? 256 : 0));
		out.writeInt(rid);
		out.writeObject(methodName);
		out.writeObject(args);
		out.flush();
	}

	public static Object invokeMethodReturn(ObjectInputStream in) throws IOException, DirectoryException {
		Object ret;
		try {
			ret = in.readObject();
		} catch (ClassNotFoundException e) {
			// An unknown reply class becomes an IOException that carries the original exception's
			// text.
			throw new IOException(e.toString());
		}
		// A null reply fails instanceof and is returned as null.
		if (ret instanceof DirectoryException)
			throw (DirectoryException) ret;
		return ret;
	}

	public static void destroyRObject(ObjectOutputStream out, int rid) throws IOException {
		destroyRObject(out, rid, 0);
	}

	/**
	 * No reply is read for a destroy.
	 */
	public static void destroyRObject(ObjectOutputStream out, int rid, int flags) throws IOException {
		out.writeInt(DESTROY | flags);
		out.writeInt(rid);
		out.flush();
	}

	public static Object oneShot(ObjectOutputStream out, ObjectInputStream in, String objectName, Object[] ctorArgs,
			String methodName, Object[] args, int flags) throws IOException, DirectoryException {
		oneShotSend(out, objectName, ctorArgs, methodName, args, flags);
		// The reply is read as a method result, so the caller gets no object id to pass to
		// destroyRObject.
		return invokeMethodReturn(in);
	}

	public static void oneShotSend(ObjectOutputStream out, String objectName, Object[] ctorArgs, String methodName,
			Object[] args, int flags) throws IOException {
		// The CREATE fields come first, then the INVOKE fields, with no rid between them.
		out.writeInt(ONESHOT | flags);
		out.writeObject(objectName);
		out.writeObject(ctorArgs);
		out.writeObject(methodName);
		out.writeObject(args);
		out.flush();
	}
}
