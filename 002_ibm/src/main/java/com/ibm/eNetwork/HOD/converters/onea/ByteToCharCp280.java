package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.converters.ByteToCharCp037;
import com.ibm.eNetwork.HOD.converters.ByteToCharSingleByte;

/**
 * EBCDIC code page 280 (Italy) to Unicode, table taken from the JDK's IBM280 charset.
 */
public class ByteToCharCp280 extends ByteToCharSingleByte {

	public ByteToCharCp280() {
		// Same 256-entry table building as Cp037; only the JDK charset differs.
		byteToCharTable = ByteToCharCp037.tableOf("IBM280");
	}

	public String getCharacterEncoding() {
		return "Cp280";
	}
}
