package com.ibm.eNetwork.ECL;

/**
 * BIDI options of a file transfer (given by the BIDI transfer class loaded by name).
 */
public interface ECLXferBIDIServices {
}
