package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.HODThread;

/**
 * Thread that, when run, starts communication on the given session's eclSession.
 */
class SessionClosure extends HODThread {

	private final Session session;

	/**
	 * @param session
	 * @param name
	 */
	SessionClosure(Session session, String name) {
		super(name);
		this.session = session;
	}

	/**
	 * StartCommunication runs on this thread, not on the caller's.
	 */
	public void run() {
		session.eclSession.StartCommunication();
	}
}
