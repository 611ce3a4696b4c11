package com.mivotro.vbroker.ProtocolEngine;

/**
 * Keeps server connections.
 */
public interface ServerConnectionManager {
}
