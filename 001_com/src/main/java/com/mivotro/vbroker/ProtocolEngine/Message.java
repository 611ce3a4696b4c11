package com.mivotro.vbroker.ProtocolEngine;

/**
 * A protocol message.
 */
public interface Message {
}
