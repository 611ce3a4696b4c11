package com.mivotro.vbroker.rmi.CORBA;

/**
 * Minor codes of RMI-IIOP system exceptions.
 */
public interface MinorCodes {

    /**
     * The OR sets the low bit of the base, so the value is 0x56420001.
     */
    int MISSING_RUN_TIME_CODE_BASE = 0x56420000 | 1;
}
