/*
 * Finds host-byte-to-Unicode converters by class name and sets the contract they implement.
 * getConverter asks newConverter for "ByteToChar" plus the code page, and newConverter tries each
 * package in PACKAGES in turn, returning the first class that loads and instantiates; the
 * char-to-byte side reuses it. Subclasses record progress in charOff, byteOff and badInputLength,
 * which the accessors report after convert or flush.
 */
package com.ibm.eNetwork.HOD.common;

/**
 * Base of the host byte to Unicode converters. A converter for code page cp is the class
 * ByteToChar<cp> of the HOD converters packages.
 */
public abstract class HODByteToCharConverter {
	/**
	 * Searched in this order, so the first package holding a matching class wins.
	 */
	static final String[] PACKAGES = { "com.ibm.eNetwork.HOD.converters.",
		"com.ibm.eNetwork.HOD.converters.onea.", "com.ibm.eNetwork.HOD.converters.zh." };

	protected boolean subMode = true;
	protected char[] subChars = { '\uFFFD' };
	protected int charOff;
	protected int byteOff;
	protected int badInputLength;

	public static HODByteToCharConverter getConverter(String codePage)
		throws HODUnsupportedCodepageException {
		return (HODByteToCharConverter) newConverter("ByteToChar", codePage);
	}

	static Object newConverter(String kind, String codePage) throws HODUnsupportedCodepageException {
		for (int i = 0; i < PACKAGES.length; i++) {
			try {
				// For example, "Cp273" misses the first package and loads
				// com.ibm.eNetwork.HOD.converters.onea.ByteToCharCp273.
				return Class.forName(PACKAGES[i] + kind + codePage).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | LinkageError e) {
			}
		}
		// Reached only when every package failed; the message is the code page.
		throw new HODUnsupportedCodepageException(codePage);
	}

	public abstract String getCharacterEncoding();

	public abstract int convert(byte[] input, int inStart, int inEnd, char[] output, int outStart,
		int outEnd) throws HODCharConversionException;

	public abstract int flush(char[] output, int outStart, int outEnd)
		throws HODCharConversionException;

	public abstract void reset();

	public int getMaxCharsPerByte() {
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
