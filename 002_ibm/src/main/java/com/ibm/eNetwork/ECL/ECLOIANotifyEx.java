package com.ibm.eNetwork.ECL;

/**
 * An ECLOIANotify that receives the full (long) OIA state and change mask.
 */
public interface ECLOIANotifyEx extends ECLOIANotify {
	/**
	 * ECLOIAInternalOIANotify forwards the int form here by widening both values.
	 */
	void NotifyEvent(ECLOIA oia, long newState, long changedMask, String data);
}
