package com.ibm.eNetwork.ECL;

import java.util.Enumeration;

/**
 * The user-defined-character tables available, by host code page (class loaded by name).
 */
public interface UDCDirectoryInterface {
	UDCDirectoryInterface _createUDCDirectory(boolean isAppLoad, String pathSpec) throws Exception;

	/**
	 * Enumerates the tables for one host code page.
	 */
	Enumeration getUDCList(int hostCodePage);
}
