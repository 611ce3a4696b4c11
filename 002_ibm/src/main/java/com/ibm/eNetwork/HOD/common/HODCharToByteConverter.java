package com.ibm.eNetwork.HOD.common;

/**
 * Base of the Unicode to host byte converters. A converter for code page cp is the class
 * CharToByte<cp> of the HOD converters packages.
 */
public abstract class HODCharToByteConverter {
	protected boolean subMode = true;
	/**
	 * Byte written for an unmappable char while subMode is on.
	 */
	protected byte[] subBytes = { 0x3f };
	/**
	 * Positions reached by the last convert, read through nextCharIndex and nextByteIndex.
	 */
	protected int charOff;
	protected int byteOff;
	protected int badInputLength;

	public static HODCharToByteConverter getConverter(String codePage)
		throws HODUnsupportedCodepageException {
		// Same package search as the byte-to-char side, with kind CharToByte.
		return (HODCharToByteConverter) HODByteToCharConverter.newConverter("CharToByte", codePage);
	}

	public abstract String getCharacterEncoding();

	public abstract int convert(char[] input, int inStart, int inEnd, byte[] output, int outStart,
		int outEnd) throws HODCharConversionException;

	public abstract int flush(byte[] output, int outStart, int outEnd)
		throws HODCharConversionException;

	public abstract void reset();

	public int getMaxBytesPerChar() {
		return 1;
	}

	public int nextCharIndex() {
		return charOff;
	}

	public int nextByteIndex() {
		return byteOff;
	}

	public int getBadInputLength() {
		return badInputLength;
	}

	public void setSubstitutionMode(boolean doSub) {
		subMode = doSub;
	}
}
