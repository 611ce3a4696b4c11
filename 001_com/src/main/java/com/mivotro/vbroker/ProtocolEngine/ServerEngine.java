package com.mivotro.vbroker.ProtocolEngine;

/**
 * Receives requests at one address.
 */
public interface ServerEngine {
}
