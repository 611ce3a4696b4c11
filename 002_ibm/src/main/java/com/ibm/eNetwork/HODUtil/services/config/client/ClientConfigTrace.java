package com.ibm.eNetwork.HODUtil.services.config.client;

/**
 * Trace of a configuration client object. Level 0 is an error; a message is written to
 * System.err when its level is at most the trace level (0 unless set).
 */
public class ClientConfigTrace {
	/**
	 * Shared by every trace object, so setTraceLevel changes the output of all of them at once.
	 */
	private static int traceLevel = 0;

	private final String prefix;

	public ClientConfigTrace(String component, String instance) {
		prefix = component + " " + instance + ": ";
	}

	public static void setTraceLevel(int level) {
		traceLevel = level;
	}

	public void logMessage(int level, String message) {
		if (level <= traceLevel)
			System.err.println(prefix + message);
	}

	public void logException(int level, Throwable t) {
		// The stack trace goes to System.err without the prefix, under the same level test as
		// messages.
		if (level <= traceLevel)
			t.printStackTrace();
	}
}
