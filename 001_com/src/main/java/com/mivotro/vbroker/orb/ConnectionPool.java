package com.mivotro.vbroker.orb;

/**
 * The "Pool" client connection manager (connections are not part of this build).
 */
public class ConnectionPool implements com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager {

    public ConnectionPool(ORB orb, String key) {
    }

    public com.mivotro.vbroker.ProtocolEngine.ProtocolConnection connect(
        com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid bid, long timeout) {
        throw new org.omg.CORBA.NO_IMPLEMENT("remote connections");
    }
}
