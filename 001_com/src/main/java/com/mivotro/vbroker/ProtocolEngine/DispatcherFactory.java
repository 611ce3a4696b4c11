/*
 * Creates the request dispatcher for a server connection manager and a key.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface DispatcherFactory {

    RequestDispatcher create(ServerConnectionManager scm, String key);
}
