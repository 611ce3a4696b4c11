/*
 * Delivers one TraceEvent, when run, to a fixed snapshot of TraceListeners through traceEvent,
 * calling them one at a time from the last element to the first, so the most recently appended
 * listener hears it first.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.trace.TraceEvent;
import com.ibm.eNetwork.beans.HOD.trace.TraceListener;

import java.util.Vector;

class SessionTraceNotify
  implements Runnable {

	private final Session session;

	private Vector listeners;

	private TraceEvent event;

	/**
	 * @param session
	 * @param listeners
	 * @param event
	 */
	SessionTraceNotify(Session session, Vector listeners, TraceEvent event) {
		this.session = session;
		this.listeners = listeners;
		this.event = event;
	}

	public void run() {
		//For now do sequentially
		for (int i = listeners.size() - 1; i >= 0; i--)
			((TraceListener) listeners.elementAt(i)).traceEvent(event);
	}
}
