package com.ibm.eNetwork.HOD.converters;

import java.nio.charset.Charset;

/**
 * EBCDIC code page 037 (US/Canada) to Unicode, table taken from the JDK's IBM037 charset.
 */
public class ByteToCharCp037 extends ByteToCharSingleByte {

	public ByteToCharCp037() {
		byteToCharTable = tableOf("IBM037");
	}

	public String getCharacterEncoding() {
		return "Cp037";
	}

	/** The JDK charset's 256 byte values, indexed by signed byte + 128; unmapped ones are U+FFFD. */
	public static char[] tableOf(String charset) {
		byte[] b = new byte[256];
		for (int i = 0; i < 256; i++)
			b[i] = (byte) (i - 128);
		// One char per byte in a single-byte charset keeps this at 256 entries.
		return new String(b, Charset.forName(charset)).toCharArray();
	}
}
