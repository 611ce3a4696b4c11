package com.ibm.eNetwork.ECL;

/*
 * An "OIA Notify" class that waits for the OIA wait condition to be met.
 * This is for internal use only by ECLOIA and others classes in this package.
 */

class ECLOIAInternalOIANotify implements ECLOIANotifyEx {
	// The ECLOIA object whose events are checked.
	private ECLOIA oia;

	/**
	 * Set only by checkIt. waitOnOIA reads it to decide what to return.
	 */
	public boolean waitCondMet;
	/**
	 * The flag that waitOnOIA loops on. It is cleared when the condition is met or on an
	 * exception.
	 */
	boolean waitActive;
	/**
	 * Only INHIBIT_CHANGE has a check in checkIt.
	 */
	protected static final int INHIBIT_CHANGE = 1;
	protected static final int SYS_AVAIL= 2;
	protected static final int APP_AVAIL = 3;
	protected static final int TRANSITION = 4;
	private int kind;

	//Internal constructor
	public ECLOIAInternalOIANotify(ECLOIA owner, ECLOIA parentOIA, int kind) {
		waitCondMet = false;

		// The owner argument is not used; only parentOIA is stored.
		this.oia = parentOIA;
		this.kind = kind;
		// True from creation, so waitOnOIA loops until the condition is met or an exception clears
		// it.
		waitActive = true;
	}
	
	public void setWaitOIAActive(boolean active) {
		waitActive = active;
	}

	public void checkIt() {
		try {
			int inhibitValue;
			switch (kind) {
				case INHIBIT_CHANGE:
					// This runs on the thread that sends the event. wakeUp needs the ECLOIA
					// monitor, which that thread already holds when the event comes from a
					// synchronized mutator.
					inhibitValue = oia.InputInhibited();
					if (inhibitValue == ECLOIA.INHIBIT_NOTINHIBITED) {
						// Set before waitActive is cleared and the waiter is woken, so waitOnOIA
						// already sees true.
						waitCondMet = true;
						waitActive = false;
						oia.wakeUp();
					}
					break;
				// The other kinds have no check, so their waits end only by timeout.
				default:
					break;
			}
		}
		catch (Exception e) {
			// Printed and swallowed, so the notifying thread goes on and the waiter is not woken.
			e.printStackTrace();
		}
	}

	public void NotifyEvent(ECLOIA eclOIA, long currentState, long changedMask, String data) {
		// Ignores events from any other OIA.
		if (eclOIA != oia)
			return;
		checkIt();
	}

	// For OHIO.
	public void NotifyEvent(ECLOIA eclOIA, int currentState, int changedMask, String data) {
		// Widening to long keeps each value; negative ints are sign-extended.
		NotifyEvent(eclOIA,(long) currentState,(long) changedMask, data);
	}

	/**
	 * Even for its own OIA this does nothing, so a waiter is not woken on stop.
	 */
	public void NotifyStop(ECLOIA eclOIA, int reaso) {
		if (eclOIA != oia)
			return;
	}

	public void NotifyError(ECLOIA eclOIA, ECLErr error) {
		if (eclOIA != oia)
			return;
		error.printStackTrace();

		// Wakes the waiter but leaves waitActive set, so an untimed wait keeps looping until the
		// condition is met.
		oia.wakeUp();
	}
}
