package com.ibm.eNetwork.ECL.event;

/**
 * Receives host print job events.
 */
public interface ECLPrintJobListener {
	/**
	 * Called for each host print job event; the result goes back to the sender.
	 */
	boolean ECLPrintJobNotification(ECLPrintJobEvent event);
}
