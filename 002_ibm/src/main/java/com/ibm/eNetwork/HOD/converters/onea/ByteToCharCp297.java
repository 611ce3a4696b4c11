package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.converters.ByteToCharCp037;
import com.ibm.eNetwork.HOD.converters.ByteToCharSingleByte;

/**
 * EBCDIC code page 297 (France) to Unicode, table taken from the JDK's IBM297 charset.
 */
public class ByteToCharCp297 extends ByteToCharSingleByte {

	public ByteToCharCp297() {
		// Same 256-entry table building as Cp037; only the JDK charset differs.
		byteToCharTable = ByteToCharCp037.tableOf("IBM297");
	}

	public String getCharacterEncoding() {
		return "Cp297";
	}
}
