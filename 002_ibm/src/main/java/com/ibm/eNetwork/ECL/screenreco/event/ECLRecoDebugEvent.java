package com.ibm.eNetwork.ECL.screenreco.event;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.event.ECLEvent;

/**
 * One comparison of a screen description with a presentation space, and whether it matched.
 */
public class ECLRecoDebugEvent extends ECLEvent {
	private ECLPS ps;
	private ECLScreenDesc description;
	/**
	 * Stays false until SetMatch is called.
	 */
	private boolean match;

	public ECLRecoDebugEvent(Object source, ECLPS ps, ECLScreenDesc description) {
		// The source may differ from the presentation space, so ps is kept on its own.
		super(source);
		this.ps = ps;
		this.description = description;
	}

	public ECLPS GetPS() {
		return ps;
	}

	public ECLScreenDesc GetDescription() {
		return description;
	}

	public boolean IsMatch() {
		return match;
	}

	public void SetMatch(boolean match) {
		this.match = match;
	}
}
