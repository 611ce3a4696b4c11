package com.ibm.eNetwork.HOD.help;

/**
 * Maps a help request (source and help context) to the HTML help file that answers it; the
 * class is named by the environment and loaded by name.
 */
public interface HTMLHelpLookupFile {
	String getHelpHTML(Object source, int helpContext);

	/**
	 * Path of the help files, built with the given URL separator.
	 */
	String getHelpHTMLPath(String urlSeparator);
}
