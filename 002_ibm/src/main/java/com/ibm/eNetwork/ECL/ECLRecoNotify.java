package com.ibm.eNetwork.ECL;

/**
 * Notified when a registered screen description is recognized on a presentation space.
 */
public interface ECLRecoNotify {
	void NotifyEvent(ECLPS ps, ECLScreenDesc screenDesc);

	void NotifyError(ECLPS ps, ECLScreenDesc screenDesc, ECLErr error);

	/**
	 * Unlike the other two calls, this one carries no presentation space.
	 */
	void NotifyStop(ECLScreenDesc screenDesc, int reason);
}
