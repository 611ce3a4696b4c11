package com.ibm.eNetwork.HOD.help;

import java.util.EventListener;

/**
 * Receives requests for help on a help context.
 */
public interface HelpListener extends EventListener {
	/**
	 * Called by a HelpSource's fireHelpEvent for each registered listener.
	 */
	void helpRequest(HelpEvent e);
}
