/*
 * Wraps another GIOP protocol connection and forwards each operation to it unchanged, so results,
 * exceptions and request ids are exactly those of the wrapped connection.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.CancelRequestMessage;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.GIOP.ReplyHandler;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;

/**
 * A GIOP connection to the gatekeeper that carries the requests of one target.
 */
public class FirewallConnection implements GIOPProtocolConnection {

    private final GIOPProtocolConnection _connection;

    public FirewallConnection(com.mivotro.vbroker.orb.ORB orb, GIOPProtocolConnection connection,
                              ClientConnectionManager manager, ProxyBid bid, org.omg.Firewall.GIOPProxy gatekeeper) {
        _connection = connection;
    }

    /**
     * Overload for ordinary requests; the one at the end of the class sends cancel messages.
     */
    public void send_message(RequestMessage request, boolean responseExpected, long timeout) {
        _connection.send_message(request, responseExpected, timeout);
    }

    public Object receive_reply(int requestId, long timeout) {
        return _connection.receive_reply(requestId, timeout);
    }

    /**
     * Ids come from the wrapped connection, so they stay in one sequence with its own requests.
     */
    public int nextId() {
        return _connection.nextId();
    }

    public Connection getConnection() {
        return _connection.getConnection();
    }

    /**
     * Releasing the wrapper releases the wrapped connection.
     */
    public void release() {
        _connection.release();
    }

    /**
     * Registers the handler directly on the wrapped connection.
     */
    public void addReplyHandler(com.mivotro.vbroker.GIOP.RequestMessage request, ReplyHandler handler) {
        _connection.addReplyHandler(request, handler);
    }

    public void send_message(CancelRequestMessage message, boolean wait, long timeout) {
        _connection.send_message(message, wait, timeout);
    }
}
