package com.mivotro.vbroker.orb;

/**
 * CDR alignments and shared empty values of the ORB.
 */
public interface Constants {

    /**
     * Alignments are in octets; LONG_ALIGN 8 is the alignment for 64-bit values.
     */
    int BYTE_ALIGN = 1;
    int BOOLEAN_ALIGN = 1;
    int CHAR_ALIGN = 1;
    int SHORT_ALIGN = 2;
    int INT_ALIGN = 4;
    int LONG_ALIGN = 8;

    com.mivotro.vbroker.IOP.IOR NULL_IOR = com.mivotro.vbroker.IOP.Constants.NULL_IOR;
}
