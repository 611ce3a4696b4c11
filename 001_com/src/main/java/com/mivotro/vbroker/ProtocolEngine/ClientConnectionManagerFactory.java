/*
 * Creates a client connection manager per key; ManagerImpl asks its "Pool" factory with "iiop".
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface ClientConnectionManagerFactory {

    ClientConnectionManager create(String key);
}
