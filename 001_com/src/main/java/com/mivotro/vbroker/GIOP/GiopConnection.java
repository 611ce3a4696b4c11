package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;

/**
 * The server side of a GIOP connection (reading and writing GIOP frames is not part of this
 * build).
 */
public class GiopConnection implements GIOPProtocolConnection {

    private final Connection _connection;
    private int _nextId;

    public GiopConnection(com.mivotro.vbroker.orb.ORB orb, Connection connection) {
        _connection = connection;
    }

    private static org.omg.CORBA.NO_IMPLEMENT none() {
        return new org.omg.CORBA.NO_IMPLEMENT("GIOP transport");
    }

    public synchronized int nextId() {
        return _nextId++;
    }

    public Connection getConnection() {
        return _connection;
    }

    public void release() {
    }

    public void addReplyHandler(com.mivotro.vbroker.GIOP.RequestMessage request, ReplyHandler handler) {
        throw none();
    }

    public void send_message(RequestMessage request, boolean responseExpected, long timeout) {
        throw none();
    }

    public void send_message(Message message, boolean wait, long timeout) {
        throw none();
    }

    public void send_message(CancelRequestMessage message, boolean wait, long timeout) {
        throw none();
    }

    public Object receive_reply(int requestId, long timeout) {
        throw none();
    }

    public com.mivotro.vbroker.ProtocolEngine.Message receive_message(long timeout) {
        throw none();
    }

    public void cancel_request(int requestId, long timeout) {
    }

    public boolean close() {
        return true;
    }
}
