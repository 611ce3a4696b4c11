package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.converters.CharToByteCp037;
import com.ibm.eNetwork.HOD.converters.CharToByteSingleByte;

/**
 * Unicode to EBCDIC code page 284 (Spain/Latin America), table taken from the JDK's IBM284 charset.
 */
public class CharToByteCp284 extends CharToByteSingleByte {

	public CharToByteCp284() {
		// Builds the two-level table from the JDK charset, as CharToByteCp037 does.
		CharToByteCp037.useTable(this, "IBM284");
	}

	public String getCharacterEncoding() {
		return "Cp284";
	}
}
