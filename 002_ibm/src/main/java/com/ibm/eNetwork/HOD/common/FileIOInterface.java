package com.ibm.eNetwork.HOD.common;

/**
 * Content that FileIOSupport loads and saves as text, one element per line.
 */
public interface FileIOInterface {
	/**
	 * Lines are separated by CR LF on every platform.
	 */
	String LINE_DELIMITER = "\r\n";

	void putAsText(String filedata);

	String getAsText();
}
