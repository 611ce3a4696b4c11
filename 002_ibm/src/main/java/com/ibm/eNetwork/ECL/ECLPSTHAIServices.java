package com.ibm.eNetwork.ECL;

/**
 * Thai display services of a presentation space (given by Thai PS classes loaded by name).
 */
public interface ECLPSTHAIServices {
}
