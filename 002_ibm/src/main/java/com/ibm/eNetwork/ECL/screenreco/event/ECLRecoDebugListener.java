package com.ibm.eNetwork.ECL.screenreco.event;

/**
 * Told of each comparison of a screen description with a presentation space.
 */
public interface ECLRecoDebugListener {
	/**
	 * The event's IsMatch tells whether the description matched.
	 */
	void Compared(ECLRecoDebugEvent event);
}
