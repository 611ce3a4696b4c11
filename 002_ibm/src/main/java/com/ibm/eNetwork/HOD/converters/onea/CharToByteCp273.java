package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.converters.CharToByteCp037;
import com.ibm.eNetwork.HOD.converters.CharToByteSingleByte;

/**
 * Unicode to EBCDIC code page 273 (Germany/Austria), table taken from the JDK's IBM273 charset.
 */
public class CharToByteCp273 extends CharToByteSingleByte {

	public CharToByteCp273() {
		// Builds the two-level table from the JDK charset, as CharToByteCp037 does.
		CharToByteCp037.useTable(this, "IBM273");
	}

	public String getCharacterEncoding() {
		return "Cp273";
	}
}
