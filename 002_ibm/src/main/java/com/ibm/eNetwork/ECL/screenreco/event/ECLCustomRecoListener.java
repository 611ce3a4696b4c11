package com.ibm.eNetwork.ECL.screenreco.event;

/**
 * Decides a custom recognition descriptor: returns true when the screen matches.
 */
public interface ECLCustomRecoListener {
	/**
	 * Return true when the screen matches the descriptor event.GetID() names.
	 */
	boolean DoReco(ECLCustomRecoEvent event);
}
