package com.ibm.eNetwork.ECL;

/*
 * OIA notify class for the OIA notification listener.
 */
class ECLPS$InternalPSNotify$OIANotify implements ECLOIANotifyEx {

	private final ECLPS$InternalPSNotify parent;

	ECLPS$InternalPSNotify$OIANotify(ECLPS$InternalPSNotify parent) {
		this.parent = parent;
	}
	public void NotifyEvent(ECLOIA eclOIA, long newState, long changedMask, String data)
	{
		// Any OIA change re-checks the parent's PS condition, whatever bits changed.
		parent.checkIt();
	}

	// For OHIO.
	public void NotifyEvent(ECLOIA eclOIA, int newState, int changedMask, String data) {
		NotifyEvent(eclOIA,(long) newState,(long) changedMask, data);
	}

	public void NotifyStop(ECLOIA eclOIA, int reason)
	{
	}

	public void NotifyError(ECLOIA eclOIA, ECLErr error)
	{
		// Unlike the PS error handler, this does not stop the wait.
		error.printStackTrace();
	}
}
