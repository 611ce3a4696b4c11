/*
 * Delivers one CommEvent, when run, to a fixed snapshot of CommListeners, calling them one at a
 * time from the last element to the first, so the most recently appended listener hears it first.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.event.CommEvent;
import com.ibm.eNetwork.beans.HOD.event.CommListener;

import java.util.Vector;

class SessionCommNotify
  implements Runnable {

	private final Session session;

	private Vector listeners;

	private CommEvent event;

	/**
	 * @param session
	 * @param listeners
	 * @param event
	 */
	SessionCommNotify(Session session, Vector listeners, CommEvent event) {
		this.session = session;
		this.listeners = listeners;
		this.event = event;
	}

	public void run() {
		//For now do sequentially
		for (int i = listeners.size() - 1; i >= 0; i--)
			((CommListener) listeners.elementAt(i)).CommEvent(event);
	}
}
