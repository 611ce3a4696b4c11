package com.ibm.eNetwork.ECL;

/**
 * Notified of operator information area changes, errors and the end of notification.
 */
public interface ECLOIANotify {
	/**
	 * The int form; ECLOIANotifyEx adds a long form for the full state.
	 */
	void NotifyEvent(ECLOIA oia, int newState, int changedMask, String data);

	void NotifyError(ECLOIA oia, ECLErr error);

	void NotifyStop(ECLOIA oia, int reason);
}
