package com.ibm.eNetwork.ECL;

/**
 * Hindi display services of a presentation space (given by Hindi PS classes loaded by name).
 */
public interface ECLPSHindiServices {
}
