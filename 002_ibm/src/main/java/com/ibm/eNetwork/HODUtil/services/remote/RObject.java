/*
 * Acts as a client proxy for a named object held by a server, identified by the integer rid that
 * the server returns when the name is registered through Common. It supports two transports. In
 * socket mode, one Socket stays open and its object streams are kept in the public in and out
 * fields across calls. In URL mode, every request opens a fresh URLConnection, writes the whole
 * request, closes the output and then reads the reply. Each network step first runs a permission
 * step chosen by BaseEnvironment's security-manager setting, and observers receive "open" or
 * "close" after the connection changes.
 */
package com.ibm.eNetwork.HODUtil.services.remote;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HODUtil.services.config.client.ClientConfigTrace;
import com.ibm.eNetwork.HODUtil.services.config.client.DirectoryException;
import com.ibm.eNetwork.HODUtil.services.config.client.OperationFailedException;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Observable;

public class RObject extends Observable {

	/**
	 * Used only in socket mode; it is assigned by connectSocketPlain and doOneShotSocketPlain and
	 * closed by closeStreams.
	 */
	private Socket socket;
	/**
	 * In socket mode these streams carry every request and reply for this object, which is why
	 * invokeMethod is synchronized.
	 */
	public ObjectOutputStream out;
	public ObjectInputStream in;

	/**
	 * Server-side id sent with every invoke and destroy request; a returned value of 0 makes both
	 * connect paths throw OperationFailedException.
	 */
	private int rid;

	/**
	 * Selects the transport for invokeMethod, open, close and doOneShot; it is fixed once a
	 * constructor or oneShot has set it.
	 */
	private boolean useURL = false;
	private String host;
	private int port;
	private URL url;
	private String objectName;

	public static String N_CLOSE = "close";
	public static String N_OPEN = "open";

	/**
	 * The invoke paths only test for STATE_CLOSED, so STATE_OPEN and STATE_URL_OPEN both count as
	 * connected; close is the only place that sets STATE_CLOSED after a connect.
	 */
	private static int STATE_OPEN = 1;
	private static int STATE_CLOSED = 2;
	private static int STATE_URL_OPEN = 3;

	private int state = STATE_CLOSED; // state is defaulted to STATE_CLOSED

	public static final String EX_NETWORK_FAILURE = "EX_NETWORK_FAILURE";

	ClientConfigTrace trace;

	/**
	 * Defaults shared by every instance built through the private constructor; the constructor
	 * copies them, so later setDefaultServer calls do not affect objects that already exist.
	 */
	private static boolean isDefaultURL = false;
	private static String defaultHost = "127.0.0.1";
	private static int defaultPort = 8999;
	private static URL defaultURL;

	/**
	 * Switches the defaults to URL mode; the stored host and port are kept for a later switch
	 * back.
	 */
	public static void setDefaultServer(URL url) {
		isDefaultURL = true;
		defaultURL = url;
	}

	/**
	 * A null host or a port of 0 or below keeps the previous value, so setDefaultServer("h", 0)
	 * gives host "h" with port 8999 unchanged, and the call always turns URL mode off.
	 */
	public static void setDefaultServer(String host, int port) {
		isDefaultURL = false;
		if (host != null)
			defaultHost = host;
		if (port > 0)
			defaultPort = port;
	}

	public static boolean isDefaultURL() {
		return isDefaultURL;
	}

	public static URL getDefaultURL() {
		return defaultURL;
	}

	/**
	 * Copies whichever default transport is active at this moment; callers fill in objectName
	 * afterwards.
	 */
	private RObject() {
		if (isDefaultURL) {
			useURL = true;
			url = defaultURL;

			trace = new ClientConfigTrace("RObject", objectName + "(" + url + ")");
		} else {
			useURL = false;
			host = defaultHost;
			port = defaultPort;

			trace = new ClientConfigTrace("RObject", objectName + "(" + host + ":" + port + ")");
		}
	}

	/**
	 * Connects at once using the defaults, so a usable object exists only if registration returned
	 * a nonzero rid; otherwise IOException or DirectoryException propagates.
	 */
	public RObject(String objectName) throws IOException, DirectoryException {
		this();
		this.objectName = objectName;

		if (useURL) {
			connectURL();
		} else {
			connectSocket();
		}
	}

	/**
	 * Bypasses the static defaults completely and leaves useURL false, so this object always uses
	 * the socket transport.
	 */
	public RObject(String host, int port, String objectName)
			throws IOException, DirectoryException {
		this.host = host;
		this.port = port;
		this.objectName = objectName;

		trace = new ClientConfigTrace("RObject", objectName + "(" + host + ":" + port + ")");

		connectSocket();
	}

	/**
	 * connectURL reads url and objectName directly rather than useURL, so setting the flag after
	 * the connect does not change which path is taken.
	 */
	public RObject(URL url, String objectName) throws IOException,
			DirectoryException {
		this.url = url;
		this.objectName = objectName;

		trace = new ClientConfigTrace("RObject", objectName + "(" + url + ")");

		connectURL();

		this.useURL = true;
	}

	public int getRID() {
		return rid;
	}

	public Object invokeMethod(String methodName) throws DirectoryException {
		return invokeMethod(methodName, null);
	}

	/**
	 * Synchronized so that two threads calling the same instance never interleave their request
	 * and reply on the shared socket streams. A null args array is passed through as is.
	 */
	public synchronized Object invokeMethod(String methodName, Object[] args)
			throws DirectoryException {
		trace.logMessage(2, "invokeMethod: " + methodName);

		if (useURL) {
			return invokeURL(methodName, args);
		}

		return invokeSocket(methodName, args);

	}

	/**
	 * Opens lazily when closed. An EOFException gets exactly one retry on a fresh connection. If
	 * the retry fails again, EOFException is an IOException, so it reaches the outer catch, which
	 * closes the object and reports EX_NETWORK_FAILURE. Example: the server drops the idle socket,
	 * the first send hits EOF, close then open registers a new rid, and the second call succeeds.
	 */
	private Object invokeSocket(String methodName, Object[] args)
			throws DirectoryException {
		try {
			try {
				if (state == STATE_CLOSED)
					open();

				return Common.invokeMethod(this, methodName, args);
			} catch (EOFException e) {
				// received EOFException, try to resolve
				trace.logMessage(0, "error invoking " + methodName + ": " + e);
				trace.logException(1, e);
				// need to retry connect
				close();
				open();

				return Common.invokeMethod(this, methodName, args);
			}
		} catch (IOException e) {
			trace.logMessage(0, "error invoking " + methodName + ": " + e);
			trace.logException(1, e);
			close();

			throw new DirectoryException(EX_NETWORK_FAILURE);
		}
	}

	private Object invokeURL(String methodName, Object[] args)
			throws DirectoryException {
		// Only the exact value "IE" uses the PolicyEngine path; every other value goes to the NS
		// variant.
		if (BaseEnvironment.getUseSecurityManager().equals("IE"))
			return invokeURLIE(methodName, args);

		return invokeURLNS(methodName, args);
	}

	private Object invokeURLIE(String methodName, Object[] args)
			throws DirectoryException {
		try {
			// A failed permission assertion is only logged, and the request is still attempted.
			PolicyEngine.assertPermission(PermissionID.NETIO);
		} catch (Exception e) {
			trace.logMessage(1, "invokeMethodURL: " + e);
		}

		return invokeURLConnection(methodName, args);
	}

	private Object invokeURLNS(String methodName, Object[] args)
			throws DirectoryException {
		try {
			// The privilege class is loaded by reflection and only when the setting is exactly
			// "NS"; any error, including a missing class, is logged and ignored.
			if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
				Class c = Class.forName("netscape.security.PrivilegeManager");
				Class[] cs = { "".getClass() };
				Method method = c.getMethod("enablePrivilege", cs);
				Object[] args1 = { "UniversalConnect" };
				method.invoke(c, args1);
			}
		} catch (Exception e) {
			trace.logMessage(1, "invokeMethodURL: " + e);
		}

		return invokeURLConnection(methodName, args);
	}

	/**
	 * Each call uses its own connection, while the rid obtained at open is reused across calls. If
	 * the object was closed, open registers a new rid before the request is sent.
	 */
	private Object invokeURLConnection(String methodName, Object[] args)
			throws DirectoryException {
		try {
			if (state == STATE_CLOSED)
				open();

			URLConnection urlConnection = setupConnection(url);

			ObjectOutputStream out = Common.setupOutputStream(urlConnection
					.getOutputStream());

			Common.invokeMethodSend(out, rid, methodName, args, true);
			// The output must be closed before getInputStream so the whole request is sent before
			// the reply is read.
			out.close();

			ObjectInputStream in = Common.setupInputStream(urlConnection
					.getInputStream());

			Object ret = Common.invokeMethodReturn(in);
			in.close();

			return ret;
		} catch (IOException e) {
			trace.logMessage(0, "error invoking " + methodName + ": " + e);
			trace.logException(1, e);
			close();

			throw new DirectoryException(EX_NETWORK_FAILURE);
		}
	}

	/**
	 * Reconnects unconditionally without closing an existing connection. Observers are notified
	 * only after the connect has succeeded, because an exception skips the notification.
	 */
	public void open() throws IOException, DirectoryException {
		if (useURL) {
			connectURL();
		} else {
			connectSocket();
		}

		notifyChange(N_OPEN);
	}

	private void connectSocket() throws IOException, DirectoryException {
		if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
			connectSocketIE();
		} else {
			connectSocketNS();
		}
	}

	private void connectSocketIE() throws IOException, DirectoryException {
		try {
			PolicyEngine.assertPermission(PermissionID.NETIO);
		} catch (Exception e) {
			trace.logMessage(1, "open: " + e);
		}

		connectSocketPlain();
	}

	private void connectSocketNS() throws IOException, DirectoryException {
		try {
			if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
				Class c = Class.forName("netscape.security.PrivilegeManager");
				Class[] cs = { "".getClass() };
				Method method = c.getMethod("enablePrivilege", cs);
				Object[] args = { "UniversalConnect" };
				method.invoke(c, args);
			}
		} catch (Exception e) {
			trace.logMessage(1, "open: " + e);
		}

		connectSocketPlain();
	}

	private void connectSocketPlain() throws IOException, DirectoryException {
		try {
			// If the socket or a stream cannot be created, the error is logged and rethrown, and
			// state is left as it was.
			socket = new Socket(host, port);
			out = Common.setupOutputStream(socket.getOutputStream());
			in = Common.setupInputStream(socket.getInputStream());
		} catch (IOException e) {
			trace.logMessage(0, "open:" + e);
			trace.logException(3, e);
			throw e;
		}

		rid = Common.createRObject(out, in, objectName, null);

		// State becomes STATE_OPEN only after the server returns a nonzero rid.
		if (rid == 0) {
			throw new OperationFailedException("Failed to create RObject: "
					+ objectName + " on " + host + "(" + port + ")");
		}

		state = STATE_OPEN;
	}

	private void connectURL() throws IOException, DirectoryException {
		if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
			connectURLIE();
		} else {
			connectURLNS();
		}
	}

	private void connectURLIE() throws IOException, DirectoryException {
		try {
			PolicyEngine.assertPermission(PermissionID.NETIO);
		} catch (Exception e) {
			trace.logMessage(1, "openURL: " + e);
		}

		createRObjectURL();
	}

	private void connectURLNS() throws IOException, DirectoryException {
		try {
			if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
				Class c = Class.forName("netscape.security.PrivilegeManager");
				Class[] cs = { "".getClass() };
				Method method = c.getMethod("enablePrivilege", cs);
				Object[] args = { "UniversalConnect" };
				method.invoke(c, args);
			}
		} catch (Exception e) {
			trace.logMessage(1, "openURL: " + e);
		}

		createRObjectURL();
	}

	/**
	 * Follows the same write, close output, then read sequence as invokeURLConnection, using its
	 * own short-lived connection.
	 */
	private void createRObjectURL() throws IOException, DirectoryException {
		URLConnection urlConnection = setupConnection(url);

		ObjectOutputStream out = Common.setupOutputStream(urlConnection
				.getOutputStream());
		Common.createRObjectSend(out, objectName, null, 256);
		out.close();

		ObjectInputStream in = Common.setupInputStream(urlConnection
				.getInputStream());
		rid = Common.createRObjectReturn(in);
		in.close();

		if (rid == 0) {
			throw new OperationFailedException("Failed to create RObject: "
					+ objectName + " using " + url);
		}

		state = STATE_URL_OPEN;
	}

	/**
	 * Calling close again is harmless because of the early return when already closed. Destroy
	 * errors are swallowed so the local cleanup, the state reset and the "close" notification
	 * always happen.
	 */
	public synchronized void close() {
		trace.logMessage(3, "close");

		if (state == STATE_CLOSED) {
			return;
		}

		try {
			trace.logMessage(2, "destroying robj: " + rid);

			if (useURL) {
				destroyURL();
			} else {
				destroySocket();
			}
		} catch (IOException e) {
		}

		// releaseURL has no body, so in URL mode nothing stays open locally after destroy.
		if (useURL) {
			releaseURL();
		} else {
			closeStreams();
		}

		state = STATE_CLOSED;
		notifyChange(N_CLOSE);
	}

	private void destroyURL() throws IOException {
		if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
			destroyURLIE();
		} else {
			destroyURLNS();
		}
	}

	private void destroyURLIE() throws IOException {
		try {
			PolicyEngine.assertPermission(PermissionID.NETIO);
		} catch (Exception e) {
			trace.logMessage(1, "destroyRobjURL: " + e);
		}

		sendDestroyURL();
	}

	private void destroyURLNS() throws IOException {
		try {
			if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
				Class c = Class.forName("netscape.security.PrivilegeManager");
				Class[] cs = { "".getClass() };
				Method method = c.getMethod("enablePrivilege", cs);
				Object[] args = { "UniversalConnect" };
				method.invoke(c, args);
			}
		} catch (Exception e) {
			trace.logMessage(1, "destroyRobjURL: " + e);
		}

		sendDestroyURL();
	}

	/**
	 * The reply body is not decoded, but getInputStream is still called so the request exchange
	 * completes before the stream is closed.
	 */
	private void sendDestroyURL() throws IOException {
		URLConnection urlConnection = setupConnection(url);

		ObjectOutputStream out = Common.setupOutputStream(urlConnection
				.getOutputStream());
		Common.destroyRObject(out, rid, 256);
		out.close();

		InputStream in = urlConnection.getInputStream();
		in.close();
	}

	/**
	 * Socket mode sends the destroy request over the existing stream and does not wait for a reply
	 * here.
	 */
	private void destroySocket() throws IOException {
		Common.destroyRObject(out, rid);
	}

	private void releaseURL() {
	}

	/**
	 * Each close has its own try block so a failure on one stream does not skip closing the
	 * others.
	 */
	private void closeStreams() {
		try {
			in.close();
		} catch (IOException e) {
		}
		try {
			out.close();
		} catch (IOException e) {
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Every URL request goes through here, so the permission step runs before each connection is
	 * opened.
	 */
	private URLConnection setupConnection(URL url) throws IOException {
		if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
			return setupConnectionIE(url);
		}
		return setupConnectionNS(url);
	}

	private URLConnection setupConnectionIE(URL url) throws IOException {
		try {
			PolicyEngine.assertPermission(PermissionID.NETIO);
		} catch (Exception e) {
			trace.logMessage(1, "setupURLConnection: " + e);
		}

		return configureConnection(url);

	}

	private URLConnection setupConnectionNS(URL url) throws IOException {
		try {
			if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
				Class c = Class.forName("netscape.security.PrivilegeManager");
				Class[] cs = { "".getClass() };
				Method method = c.getMethod("enablePrivilege", cs);
				Object[] args = { "UniversalConnect" };
				method.invoke(c, args);
			}
		} catch (Exception e) {
			trace.logMessage(1, "setupURLConnection: " + e);
		}

		return configureConnection(url);

	}

	/**
	 * doOutput must be true for getOutputStream to be allowed, and caching is turned off so each
	 * request reaches the server instead of returning a stored reply.
	 */
	private URLConnection configureConnection(URL url) throws IOException {
		URLConnection urlConnection = url.openConnection();
		urlConnection.setDoOutput(true);
		urlConnection.setDoInput(true);
		urlConnection.setUseCaches(false);

		return urlConnection;
	}

	/**
	 * Performs registration and a single call in one exchange using the current defaults. No rid
	 * is kept, state stays STATE_CLOSED, and no observers are notified.
	 */
	public static Object oneShot(String objectName, String methodName,
			Object[] args) throws DirectoryException {
		RObject rObj = new RObject();
		rObj.objectName = objectName;

		return rObj.doOneShot(methodName, args);
	}

	/**
	 * Overrides the transport the constructor copied from the defaults, so this call always uses
	 * the given host and port.
	 */
	public static Object oneShot(String host, int port, String objectName,
			String methodName, Object[] args) throws DirectoryException {
		RObject rObj = new RObject();
		rObj.useURL = false;
		rObj.host = host;
		rObj.port = port;
		rObj.objectName = objectName;

		return rObj.doOneShot(methodName, args);
	}

	/**
	 * Forces URL mode with the given URL, whatever the defaults are.
	 */
	public static Object oneShot(URL url, String objectName, String methodName,
			Object[] args) throws DirectoryException {
		RObject rObj = new RObject();
		rObj.useURL = true;
		rObj.url = url;
		rObj.objectName = objectName;

		return rObj.doOneShot(methodName, args);
	}

	/**
	 * The RObject is local to oneShot, so the socket and stream fields set below are used by this
	 * one call only.
	 */
	private Object doOneShot(String methodName, Object[] args)
			throws DirectoryException {
		if (useURL) {
			return doOneShotURL(methodName, args);
		}

		return doOneShotSocket(methodName, args);
	}

	private Object doOneShotSocket(String methodName, Object[] args)
			throws DirectoryException {
		if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
			return doOneShotSocketIE(methodName, args);
		}

		return doOneShotSocketNS(methodName, args);
	}

	private Object doOneShotSocketIE(String methodName, Object[] args)
			throws DirectoryException {
		try {
			PolicyEngine.assertPermission(PermissionID.NETIO);
		} catch (Exception e) {
			trace.logMessage(1, "doOneShotPort: " + e);
		}

		return doOneShotSocketPlain(methodName, args);
	}

	private Object doOneShotSocketNS(String methodName, Object[] args)
			throws DirectoryException {
		try {
			if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
				Class c = Class.forName("netscape.security.PrivilegeManager");
				Class[] cs = { "".getClass() };
				Method method = c.getMethod("enablePrivilege", cs);
				Object[] args1 = { "UniversalConnect" };
				method.invoke(c, args1);
			}
		} catch (Exception e) {
			trace.logMessage(1, "doOneShotPort: " + e);
		}

		return doOneShotSocketPlain(methodName, args);
	}

	/**
	 * Opens a socket, runs the combined request through Common.oneShot, then closes out, in and
	 * the socket in that order. Any IOException becomes DirectoryException(EX_NETWORK_FAILURE).
	 */
	private Object doOneShotSocketPlain(String methodName, Object[] args)
			throws DirectoryException {
		try {
			socket = new Socket(host, port);

			out = Common.setupOutputStream(socket.getOutputStream());
			in = Common.setupInputStream(socket.getInputStream());

			Object ret = Common.oneShot(out, in, objectName, null,
					methodName, args, 0);
			out.close();
			in.close();
			socket.close();

			return ret;
		} catch (IOException e) {
			trace.logMessage(1, "doOneShotPort " + methodName + ": " + e);
			trace.logException(3, e);

			throw new DirectoryException(EX_NETWORK_FAILURE);
		}
	}

	private Object doOneShotURL(String methodName, Object[] args)
			throws DirectoryException {
		if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
			return doOneShotURLIE(methodName, args);
		}

		return doOneShotURLNS(methodName, args);
	}

	private Object doOneShotURLIE(String methodName, Object[] args)
			throws DirectoryException {
		try {
			PolicyEngine.assertPermission(PermissionID.NETIO);
		} catch (Exception e) {
			trace.logMessage(1, "doOneShotURL: " + e);
		}

		return doOneShotURLPlain(methodName, args);
	}

	private Object doOneShotURLNS(String methodName, Object[] args)
			throws DirectoryException {
		try {
			if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
				Class c = Class.forName("netscape.security.PrivilegeManager");
				Class[] cs = { "".getClass() };
				Method method = c.getMethod("enablePrivilege", cs);
				Object[] args1 = { "UniversalConnect" };
				method.invoke(c, args1);
			}
		} catch (Exception e) {
			trace.logMessage(1, "doOneShotURL: " + e);
		}

		return doOneShotURLPlain(methodName, args);
	}

	/**
	 * Sends the combined request on a new connection and decodes the reply with
	 * invokeMethodReturn, the same reader that normal invocations use.
	 */
	private Object doOneShotURLPlain(String methodName, Object[] args)
			throws DirectoryException {
		try {
			URLConnection urlConnection = setupConnection(url);

			ObjectOutputStream out = Common
					.setupOutputStream(urlConnection.getOutputStream());

			Common.oneShotSend(out, objectName, null, methodName, args, 256);
			out.close();

			ObjectInputStream in = Common.setupInputStream(urlConnection
					.getInputStream());
			Object ret = Common.invokeMethodReturn(in);
			in.close();

			return ret;
		} catch (IOException e) {
			trace.logMessage(1, "doOneShotPort " + methodName + ": " + e);
			trace.logException(3, e);

			throw new DirectoryException(EX_NETWORK_FAILURE);
		}
	}

	/**
	 * Observable only delivers notifications after setChanged, so without that call observers
	 * would never receive N_OPEN or N_CLOSE.
	 */
	private void notifyChange(Object change) {
		setChanged();
		notifyObservers(change);
		clearChanged();
	}

}
