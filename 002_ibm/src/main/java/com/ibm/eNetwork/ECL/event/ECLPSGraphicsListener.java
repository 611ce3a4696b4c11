package com.ibm.eNetwork.ECL.event;

/**
 * Marks a receiver of host graphics events (ECLPSGraphicsEvent), registered through the
 * presentation space's graphics services.
 */
public interface ECLPSGraphicsListener {
}
