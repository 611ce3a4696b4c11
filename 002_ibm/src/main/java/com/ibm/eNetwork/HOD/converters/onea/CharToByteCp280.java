package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.converters.CharToByteCp037;
import com.ibm.eNetwork.HOD.converters.CharToByteSingleByte;

/**
 * Unicode to EBCDIC code page 280 (Italy), table taken from the JDK's IBM280 charset.
 */
public class CharToByteCp280 extends CharToByteSingleByte {

	public CharToByteCp280() {
		// Builds the two-level table from the JDK charset, as Cp037 does.
		CharToByteCp037.useTable(this, "IBM280");
	}

	public String getCharacterEncoding() {
		return "Cp280";
	}
}
