package com.ibm.eNetwork.HOD.converters.onea;

import com.ibm.eNetwork.HOD.converters.CharToByteCp037;
import com.ibm.eNetwork.HOD.converters.CharToByteSingleByte;

/**
 * Unicode to EBCDIC code page 297 (France), table taken from the JDK's IBM297 charset.
 */
public class CharToByteCp297 extends CharToByteSingleByte {

	public CharToByteCp297() {
		// Builds the two-level table from the JDK charset, as Cp037 does.
		CharToByteCp037.useTable(this, "IBM297");
	}

	public String getCharacterEncoding() {
		return "Cp297";
	}
}
