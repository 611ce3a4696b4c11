/*
 * Turns ECLOIA notifications into OIAEvents for bean listeners. Each NotifyEvent wraps the
 * indicator bits, extended bits and string, then passes a SessionOIANotify over a copy of the
 * listeners to HUtilities.invoke; stop notifications are ignored.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLOIA;
import com.ibm.eNetwork.ECL.ECLOIANotifyEx;
import com.ibm.eNetwork.HOD.common.gui.HUtilities;
import com.ibm.eNetwork.beans.HOD.event.OIAEvent;

import java.util.Vector;

class SessionOIANotifyHandler
  implements ECLOIANotifyEx {

	private final Session session;

	Object eventSrc;

	Vector listeners;

	/**
	 * @param session
	 * @param eventSrc
	 * @param listeners
	 */
	SessionOIANotifyHandler(Session session, Object eventSrc, Vector listeners) {
		this.session = session;
		this.eventSrc = eventSrc;
		this.listeners = listeners;
	}

	public void NotifyEvent(ECLOIA oia,long indicBits,long ext_oia,java.lang.String var)
	{
		OIAEvent evt = new OIAEvent(eventSrc, indicBits, ext_oia, var);
		Vector l;
		// Copying while holding the Vector's lock means listeners added or removed in the meantime
		// do not change this delivery.
		synchronized (listeners) {
			l = (Vector) listeners.clone();
		}
		HUtilities.invoke(new SessionOIANotify(session, l, evt));
	}

	public void NotifyEvent(ECLOIA oia, int indicBits, int ext_oia, String var) {
		// The int form widens both values to long, with sign extension, and reuses the long path,
		// so both overloads deliver the same kind of event.
		NotifyEvent(oia, (long)indicBits, (long)ext_oia, var);
	}


	public void NotifyStop(ECLOIA oia, int arg2) {
	}

	public void NotifyError(ECLOIA oia, ECLErr err) {
		//// The error is not relayed to the listeners. Just trace it.
		System.out.println("Session OIA event error - " + err.GetMsgText());

	}
}
