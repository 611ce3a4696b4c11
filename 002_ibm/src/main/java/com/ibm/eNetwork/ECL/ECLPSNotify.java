package com.ibm.eNetwork.ECL;

/**
 * Notified of presentation space updates, errors and the end of notification.
 */
public interface ECLPSNotify {
	/**
	 * Called on each update of the presentation space ps.
	 */
	void NotifyEvent(ECLPS ps);

	void NotifyError(ECLPS ps, ECLErr error);

	void NotifyStop(ECLPS ps, int reason);
}
