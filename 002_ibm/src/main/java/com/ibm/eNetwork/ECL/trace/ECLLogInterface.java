/*
 * Declares the calls a component makes on its log: entry tracing with either a string or one to
 * four parameter objects, exit tracing with a string, free trace messages, and logging of a
 * message ID or an exception at a code location.
 */
package com.ibm.eNetwork.ECL.trace;

/**
 * A trace and message log bound to one component (see ECLLog, made by ECLTrace.CreateLog).
 */
public interface ECLLogInterface {
	void traceEntry(String className, String methodName, String traceString);

	void traceEntry(String className, String methodName, Object param);

	void traceEntry(String className, String methodName, Object param1, Object param2);

	void traceEntry(String className, String methodName, Object param1, Object param2, Object param3);

	void traceEntry(String className, String methodName, Object param1, Object param2, Object param3,
		Object param4);

	void traceExit(String className, String methodName, String traceString);

	/**
	 * Implementations decide what the returned boolean means.
	 */
	boolean traceMessage(String traceString);

	boolean traceMessage(String methodName, String traceString);

	boolean logMessage(String codeLoc, int msgType, String messageID);

	boolean logException(String codeLoc, Exception ex);
}
