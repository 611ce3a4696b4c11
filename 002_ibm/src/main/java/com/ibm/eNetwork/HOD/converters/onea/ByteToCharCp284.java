package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.converters.ByteToCharCp037;
import com.ibm.eNetwork.HOD.converters.ByteToCharSingleByte;

/**
 * EBCDIC code page 284 (Spain/Latin America) to Unicode, table taken from the JDK's IBM284 charset.
 */
public class ByteToCharCp284 extends ByteToCharSingleByte {

	public ByteToCharCp284() {
		// Same 256-entry table building as Cp037; only the JDK charset differs.
		byteToCharTable = ByteToCharCp037.tableOf("IBM284");
	}

	public String getCharacterEncoding() {
		return "Cp284";
	}
}
