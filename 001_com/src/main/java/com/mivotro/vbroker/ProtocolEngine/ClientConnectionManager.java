/*
 * Hands out a protocol connection for a client engine bid, limited by a timeout.
 */
package com.mivotro.vbroker.ProtocolEngine;

/**
 * Keeps client connections.
 */
public interface ClientConnectionManager {

    ProtocolConnection connect(ManagedClientEngineBid bid, long timeout);
}
