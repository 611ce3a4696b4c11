package com.ibm.eNetwork.ECL.trace;

/**
 * Receives the trace events registered for with ECLTrace.RegisterTraceEvent.
 */
public interface ECLTraceListener {
	/**
	 * Called with each trace event of a kind this listener registered for.
	 */
	void TraceNotifyEvent(ECLTraceEvent evt);
}
