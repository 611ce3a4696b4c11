package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.IORValue;
import java.util.HashMap;

/**
 * Keeps the registered engines, dispatchers and connection managers. Connecting to remote objects
 * is not part of this build.
 */
public class ManagerImpl implements EngineManager {

    private final HashMap _parts = new HashMap();

    public ManagerImpl(org.omg.CORBA.ORB orb) {
    }

    private synchronized void add(String kind, String name, Object part) {
        _parts.put(kind + ":" + name, part);
    }

    public synchronized Object get(String kind, String name) {
        return _parts.get(kind + ":" + name);
    }

    public void addCE(String name, ClientEngine engine) { add("ce", name, engine); }
    public void addFactory(String name, short kind, ServerEngineFactory f) { add("se", name, f); }
    public void addDispatcher(String name, DispatcherFactory f) { add("dispatcher", name, f); }
    public void addCCM(String name, ClientConnectionManagerFactory f) { add("ccm", name, f); }
    public void addSCM(String name, ServerConnectionManagerFactory f) { add("scm", name, f); }
    public void addListener(String name, Object f) { add("listener", name, f); }

    public ProtocolConnector getConnector(org.omg.CORBA.Object self, IORValue ior, long timeout) {
        throw new org.omg.CORBA.NO_IMPLEMENT("remote connections");
    }

    public synchronized void shutdown() {
        _parts.clear();
    }
}
