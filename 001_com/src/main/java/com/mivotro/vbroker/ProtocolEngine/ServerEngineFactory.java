/*
 * Creates a server engine that receives requests at a given address.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface ServerEngineFactory {

    ServerEngine create(String address);
}
