package com.mivotro.vbroker.ProtocolEngine;

/**
 * A protocol (e.g. GIOP) connection over a transport connection.
 */
public interface ProtocolConnection {

    void send_message(RequestMessage request, boolean responseExpected, long timeout);

    Object receive_reply(int requestId, long timeout);
}
