package com.mivotro.vbroker.ProtocolEngine;

/**
 * A connector that sends messages.
 */
public interface MessageProtocolConnector extends ProtocolConnector {
}
