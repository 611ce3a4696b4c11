/*
 * Delivers one OIAEvent, when run, to a fixed snapshot of OIAListeners, calling them one at a time
 * from the last element to the first, so the most recently appended listener hears it first.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.event.OIAEvent;
import com.ibm.eNetwork.beans.HOD.event.OIAListener;

import java.util.Vector;

class SessionOIANotify
  implements Runnable {

	private final Session session;

	private Vector listeners;

	private OIAEvent event;

	/**
	 * @param session
	 * @param listeners
	 * @param event
	 */
	SessionOIANotify(Session session, Vector listeners, OIAEvent event) {
		this.session = session;
		this.listeners = listeners;
		this.event = event;
	}

	public void run() {
		//For now do sequentially
		for (int i = listeners.size() - 1; i >= 0; i--)
			((OIAListener) listeners.elementAt(i)).OIAEvent(event);
	}
}
