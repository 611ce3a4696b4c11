/*
 * Turns connection notifications into CommEvents for bean listeners. NotifyEvent and NotifyError
 * read the connection's current comm status (NotifyError also attaches the error) and pass a
 * SessionCommNotify to HUtilities.invoke; NotifyStop does nothing.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLCommNotify;
import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.HOD.common.gui.HUtilities;
import com.ibm.eNetwork.beans.HOD.event.CommEvent;

import java.util.Vector;

class SessionCommNotifyHandler
  implements ECLCommNotify {

	private final Session session;

	Object eventSrc;

	Vector listeners;

	/**
	 * @param session
	 * @param eventSrc
	 * @param listeners
	 */
	SessionCommNotifyHandler(Session session, Object eventSrc, Vector listeners) {
		this.session = session;
		this.eventSrc = eventSrc;
		this.listeners = listeners;
	}

	public void NotifyEvent(ECLConnection conn, boolean onOff) {
		CommEvent evt = new CommEvent(eventSrc, conn.GetCommStatus());
		Vector l;
		// Cloning while holding the Vector's lock gives a stable copy, so listeners added or
		// removed during delivery only affect later events.
		synchronized (listeners) {
			l = (Vector) listeners.clone();
		}
		HUtilities.invoke(new SessionCommNotify(session, l, evt));
	}

	public void NotifyStop(ECLConnection arg1, int arg2) {
	}

	public void NotifyError(ECLConnection conn, ECLErr err) {
		CommEvent evt = new CommEvent(eventSrc, conn.GetCommStatus(), err);
		Vector l;
		synchronized (listeners) {
			l = (Vector) listeners.clone();
		}
		HUtilities.invoke(new SessionCommNotify(session, l, evt));
	}
}
