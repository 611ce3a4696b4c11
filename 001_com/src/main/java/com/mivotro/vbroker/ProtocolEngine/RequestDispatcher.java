package com.mivotro.vbroker.ProtocolEngine;

/**
 * Hands incoming requests to threads.
 */
public interface RequestDispatcher {
}
