/*
 * Creates a server connection manager bound to a server engine and a key.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface ServerConnectionManagerFactory {

    ServerConnectionManager create(ServerEngine engine, String key);
}
