package com.mivotro.vbroker.orb;

/**
 * The "Socket" server connection manager (listening is not part of this build).
 */
public class SocketSCM implements com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager {

    public SocketSCM(ORB orb, com.mivotro.vbroker.ProtocolEngine.ServerEngine engine, String key) {
    }
}
