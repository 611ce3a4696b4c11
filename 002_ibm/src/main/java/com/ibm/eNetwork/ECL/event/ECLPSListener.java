package com.ibm.eNetwork.ECL.event;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;

/**
 * Receives presentation space events with their update details.
 */
public interface ECLPSListener {
	/**
	 * The event carries the update details that ECLPSNotify.NotifyEvent lacks.
	 */
	void PSNotifyEvent(ECLPSEvent event);

	void PSNotifyError(ECLPS ps, ECLErr error);

	void PSNotifyStop(ECLPS ps, int reason);
}
