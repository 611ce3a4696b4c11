package com.mivotro.vbroker.ProtocolEngine;

/**
 * A transport connection.
 */
public interface Connection {
}
