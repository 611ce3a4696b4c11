package com.ibm.eNetwork.ECL.screenreco.event;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.event.ECLEvent;

/**
 * Asks a custom recognition listener whether the presentation space matches the custom
 * descriptor with the given id of a screen description.
 */
public class ECLCustomRecoEvent extends ECLEvent {
	private String id;
	private ECLScreenDesc screenDesc;

	/**
	 * The presentation space is the event source; GetPS casts it back.
	 */
	public ECLCustomRecoEvent(String id, ECLPS ps, ECLScreenDesc screenDesc) {
		super(ps);
		this.id = id;
		this.screenDesc = screenDesc;
	}

	/**
	 * Identifies which custom descriptor of the screen description is being decided.
	 */
	public String GetID() {
		return id;
	}

	public ECLPS GetPS() {
		return (ECLPS) GetSource();
	}

	public ECLScreenDesc GetScreenDesc() {
		return screenDesc;
	}
}
