package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.converters.ByteToCharCp037;
import com.ibm.eNetwork.HOD.converters.ByteToCharSingleByte;

/**
 * EBCDIC code page 273 (Germany/Austria) to Unicode, table taken from the JDK's IBM273 charset.
 */
public class ByteToCharCp273 extends ByteToCharSingleByte {

	public ByteToCharCp273() {
		// Same 256-entry table building as Cp037; only the JDK charset differs.
		byteToCharTable = ByteToCharCp037.tableOf("IBM273");
	}

	public String getCharacterEncoding() {
		return "Cp273";
	}
}
