/*
 * Keeps one ProtocolConnection per bid so repeated connect calls for the same bid reuse it.
 * connect is synchronized, so lookup, limit check, connection setup and insertion happen under one
 * lock. A cached GIOP connection that reports closed is replaced by a new one. When the ORB is
 * IIOP-limited, each new connection first raises the ORB's count, which is lowered again if
 * bid.connect throws.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import java.util.HashMap;

/**
 * The "Pool" client connection manager: one connection per address (bid), kept for reuse until
 * it is closed. Under an IIOP-limited licence each new connection is counted against the limit.
 */
public class ConnectionPool implements com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager {

    private final ORB _orb;
    private final String _key;
    private final HashMap _connections = new HashMap();

    public ConnectionPool(ORB orb, String key) {
        _orb = orb;
        _key = key;
    }

    /**
     * The bid is the map key, so reuse depends on its equals and hashCode.
     */
    public synchronized ProtocolConnection connect(ManagedClientEngineBid bid, long timeout) {
        ProtocolConnection c = (ProtocolConnection) _connections.get(bid);
        if (c instanceof GiopConnection && ((GiopConnection) c).isClosed()) c = null;
        if (c != null) return c;
        // The limit is checked before connecting, so a refused call opens no connection and throws
        // NO_RESOURCES with COMPLETED_NO.
        if (ORB.isIiopLimited && !_orb.incrConnectionCount()) {
            throw new org.omg.CORBA.NO_RESOURCES("IIOP connection limit reached", 0,
                                                 org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
        try {
            // Every connection is opened with the key this pool was built with.
            c = bid.connect(_key, timeout);
        } catch (RuntimeException e) {
            if (ORB.isIiopLimited) _orb.decrConnectionCount();
            throw e;
        }
        _connections.put(bid, c);
        return c;
    }

    /** a TCP transport connection */
    public static final class SocketConnection implements com.mivotro.vbroker.ProtocolEngine.Connection {

        public final java.net.Socket socket;

        public SocketConnection(java.net.Socket socket) {
            this.socket = socket;
        }
    }
}
