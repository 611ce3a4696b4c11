package com.ibm.eNetwork.HOD.common;

/**
 * Thrown by the HOD converters when input cannot be converted or the output buffer is full.
 */
public class HODCharConversionException extends java.io.CharConversionException {
	public HODCharConversionException() {
		super();
	}

	/**
	 * CharToByteDBCS_EBCDIC passes the encoding name here when it has no table.
	 */
	public HODCharConversionException(String s) {
		super(s);
	}
}
