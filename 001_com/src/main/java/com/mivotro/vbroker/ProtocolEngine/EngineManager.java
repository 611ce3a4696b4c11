package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.IORValue;

/**
 * The pluggable protocol engine: client engines, server engines, dispatchers and connection
 * managers by name, and the connector for a reference.
 */
public interface EngineManager {

    void addCE(String name, ClientEngine engine);

    /**
     * ManagerImpl stores the factory under its name only.
     */
    void addFactory(String name, short kind, ServerEngineFactory factory);

    void addDispatcher(String name, DispatcherFactory factory);

    void addCCM(String name, ClientConnectionManagerFactory factory);

    void addSCM(String name, ServerConnectionManagerFactory factory);

    void addListener(String name, Object factory);

    /**
     * ManagerImpl returns null when no profile of the IOR is one it can use.
     */
    ProtocolConnector getConnector(org.omg.CORBA.Object self, IORValue ior, long timeout);

    void shutdown();
}
