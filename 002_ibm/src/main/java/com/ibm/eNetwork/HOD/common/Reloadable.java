package com.ibm.eNetwork.HOD.common;

/**
 * An object the environment reloads when its applet is reloaded.
 */
public interface Reloadable {
	/**
	 * Called when the owning applet is reloaded.
	 */
	void reload();
}
