package com.ibm.eNetwork.HOD;

/**
 * Holds the limit on the number of sessions set by the MaxSessions parameter.
 */
public class SessionManager {
	/**
	 * -1 until setMaxSessions is called; max must not be null.
	 */
	private static int maxSessions = -1;

	public static void setMaxSessions(Integer max) {
		maxSessions = max.intValue();
	}

	public static int getMaxSessions() {
		return maxSessions;
	}
}
