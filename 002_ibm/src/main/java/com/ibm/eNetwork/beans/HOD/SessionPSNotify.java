/*
 * Delivers one PSEvent, when run, to a fixed snapshot of PSListeners, calling them one at a time
 * from the last element to the first, so the most recently appended listener hears it first.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.event.PSEvent;
import com.ibm.eNetwork.beans.HOD.event.PSListener;

import java.util.Vector;

class SessionPSNotify
  implements Runnable {

	private final Session session;

	private Vector listeners;

	private PSEvent event;

	/**
	 * @param session
	 * @param listeners
	 * @param event
	 */
	SessionPSNotify(Session session, Vector listeners, PSEvent event) {
		this.session = session;
		this.listeners = listeners;
		this.event = event;
	}

	public void run() {
		//Send it out sequentially
		for (int i = listeners.size() - 1; i >= 0; i--)
			((PSListener) listeners.elementAt(i)).PSEvent(event);
	}
}
