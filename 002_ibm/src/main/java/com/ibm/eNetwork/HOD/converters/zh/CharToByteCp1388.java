package com.ibm.eNetwork.HOD.converters.zh;

import com.ibm.eNetwork.HOD.converters.CharToByteDBCS_EBCDIC;

/**
 * Character to byte converter for code page 1388, with static character tables
 * used for the DBCS/EBCDIC conversion of this code page.
 */
public class CharToByteCp1388 extends CharToByteDBCS_EBCDIC {
    private static final char[] encodedChars = 
        ("").toCharArray();

    private static final char[] decodedChars = 
        ("").toCharArray();

}
