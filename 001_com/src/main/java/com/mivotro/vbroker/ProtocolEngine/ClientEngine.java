package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes connections of one kind ("iiop", "locator", ...).
 */
public interface ClientEngine {

    /**
     * The transport name, e.g. "iiop" for ManagerImpl's built-in engine.
     */
    String transport();
}
