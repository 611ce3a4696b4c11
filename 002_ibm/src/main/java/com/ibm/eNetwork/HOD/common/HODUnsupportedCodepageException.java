package com.ibm.eNetwork.HOD.common;

/**
 * Thrown when no HOD converter exists for a code page.
 */
public class HODUnsupportedCodepageException extends java.io.UnsupportedEncodingException {
	public HODUnsupportedCodepageException() {
		super();
	}

	/**
	 * The message is the code page that had no converter.
	 */
	public HODUnsupportedCodepageException(String s) {
		super(s);
	}
}
