package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLEvent;

/**
 * A screen description (the source) was recognized on the presentation space ps.
 */
class ECLScreenRecoEvent extends ECLEvent {
	ECLPS ps;

	ECLScreenRecoEvent(ECLScreenDesc sd, ECLPS ps) {
		super(sd);
		this.ps = ps;
	}

	public String toString() {
		// The source screen description and the presentation space, joined by a colon.
		return GetSource() + ":" + ps;
	}
}
