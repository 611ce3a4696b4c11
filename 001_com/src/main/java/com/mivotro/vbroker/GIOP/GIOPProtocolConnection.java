package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;

/**
 * A GIOP connection: request ids, sending messages, waiting for replies.
 */
public interface GIOPProtocolConnection extends com.mivotro.vbroker.ProtocolEngine.ProtocolConnection {

    /**
     * Gives the ids of requests sent on this connection, which replies are matched against.
     */
    int nextId();

    Connection getConnection();

    void release();

    void addReplyHandler(RequestMessage request, ReplyHandler handler);

    void send_message(CancelRequestMessage message, boolean wait, long timeout);
}
