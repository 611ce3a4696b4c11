package com.ibm.eNetwork.beans.HOD;

/**
 * The property names of the session beans that are not plain Sessions, for the callers that
 * take a whole bean's names at once (HostPrintTerminal, the HTML overrides).
 */
public class SessionProperties
{
	/** A host print terminal: the session's properties and its print session's. */
	public static final String[] HostPrintTerminalProperties =
		join(Session.SessionProperties, HostPrintSession.HostPrintSessionProperties);

	/** A file transfer session: it has the session's properties and none of its own. */
	public static final String[] FTPSessionProperties = Session.SessionProperties.clone();

	static String[] join(String[] a, String[] b)
	{
		// All of a comes first, then all of b: for lengths 3 and 2 the result has 5 entries, with
		// b starting at index 3. Neither input is changed.
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
