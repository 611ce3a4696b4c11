/*
 * Wraps each ECLPSEvent in a PSEvent that carries the bean's event source. It copies the listener
 * Vector while holding its lock, so later additions or removals do not touch this delivery, and
 * passes a SessionPSNotify over that copy to HUtilities.invoke; stop notifications are ignored.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;
import com.ibm.eNetwork.ECL.event.ECLPSListener;
import com.ibm.eNetwork.HOD.common.gui.HUtilities;
import com.ibm.eNetwork.beans.HOD.event.PSEvent;

import java.util.Vector;

class SessionPSNotifyHandler
  implements ECLPSListener {

	private final Session session;

	Object eventSrc;

	Vector listeners;

	/**
	 * @param session
	 * @param eventSrc
	 * @param listeners
	 */
	SessionPSNotifyHandler(Session session, Object eventSrc, Vector listeners) {
		this.session = session;
		this.eventSrc = eventSrc;
		this.listeners = listeners;
	}

	public void PSNotifyEvent(ECLPSEvent evt) {
		PSEvent psevt = new PSEvent(eventSrc, evt);
		Vector l;
		synchronized (listeners) {
			l = (Vector) listeners.clone();
		}
		HUtilities.invoke(new SessionPSNotify(session, l, psevt));
	}

	public void PSNotifyStop(ECLPS ps, int arg2) {

	}

	public void PSNotifyError(ECLPS ps, ECLErr err) {
		//// The error is not relayed to the listeners. Just trace it.
		System.out.println("Session PS event error - " + err.GetMsgText());

	}
}
