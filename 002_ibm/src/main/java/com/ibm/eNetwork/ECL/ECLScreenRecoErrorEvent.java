package com.ibm.eNetwork.ECL;

/**
 * An error while recognizing a screen description (the source) on the presentation space ps.
 */
class ECLScreenRecoErrorEvent extends ECLErrorEvent {
	ECLPS ps;

	ECLScreenRecoErrorEvent(ECLScreenDesc sd, ECLPS ps, ECLErr error) {
		// The screen description is the event source, and ps is kept beside it.
		super(sd, error);
		this.ps = ps;
	}
}
