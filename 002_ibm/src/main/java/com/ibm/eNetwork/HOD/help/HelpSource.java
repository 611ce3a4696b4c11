package com.ibm.eNetwork.HOD.help;

/**
 * A component that asks for help on its help context: it sends a HelpEvent to its help listeners.
 */
public interface HelpSource {
	void addHelpListener(HelpListener listener);

	void removeHelpListener(HelpListener listener);

	void fireHelpEvent();

	/**
	 * The help context a HelpEvent from this source asks about.
	 */
	int getHelpContext();
}
