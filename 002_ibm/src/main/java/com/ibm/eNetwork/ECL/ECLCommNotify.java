package com.ibm.eNetwork.ECL;

/**
 * Notified when a connection starts or stops communicating, of errors and of the end of
 * notification.
 */
public interface ECLCommNotify {
	/**
	 * connected is true when communication starts and false when it stops.
	 */
	void NotifyEvent(ECLConnection connection, boolean connected);

	void NotifyError(ECLConnection connection, ECLErr error);

	void NotifyStop(ECLConnection connection, int reason);
}
