/*
 * Acts as a registry keyed by part kind and name, and turns a reference's IOR into a connector.
 * All registration methods funnel into one synchronized map. getConnector reads the gatekeeper
 * setting, then walks the IOR profiles, building either a ProxyBid connector through the
 * gatekeeper or a GIOP connector over an IiopBid; both use one lazily created IIOP pool. shutdown
 * empties the map and both caches, so after it, connecting again needs the "Pool" factory to be
 * registered again.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

/**
 * Keeps the registered engines, dispatchers and connection managers, and connects references
 * through the IIOP profiles of their IORs (one "Pool" connection manager for IIOP).
 */
public class ManagerImpl implements EngineManager {

    /**
     * Keys join kind and name with a colon, e.g. "ccm:Pool"; registering the same kind and name
     * again replaces the earlier part.
     */
    private final HashMap _parts = new HashMap();
    private final com.mivotro.vbroker.orb.ORB _orb;
    /**
     * Created on first connect from the "Pool" factory and reset by shutdown.
     */
    private ClientConnectionManager _iiopPool;
    /**
     * Cached gatekeeper IOR; once set, later changes of the IOR property are not seen until
     * shutdown clears it.
     */
    private IORValue _gatekeeper;
    private static final ClientEngine IIOP = new ClientEngine() {
        public String transport() {
            return "iiop";
        }
    };

    public ManagerImpl(org.omg.CORBA.ORB orb) {
        _orb = (com.mivotro.vbroker.orb.ORB) orb;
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

    private synchronized ClientConnectionManager iiopPool() {
        if (_iiopPool == null) {
            // Needs a "ccm" factory registered as "Pool" beforehand; without one, get returns null
            // and this line throws NullPointerException.
            _iiopPool = ((ClientConnectionManagerFactory) get("ccm", "Pool")).create("iiop");
        }
        return _iiopPool;
    }

    /** the gatekeeper's IOR when every call goes through it (vbroker.orb.alwaysProxy), else null */
    private synchronized IORValue gatekeeper() {
        String ior = _orb.getPropertyManager().getString("vbroker.orb.gatekeeper.ior");
        // Both settings are read on each call: alwaysProxy off, no IOR, or the literal text "null"
        // all mean direct connections.
        if (!_orb.getPropertyManager().getBoolean("vbroker.orb.alwaysProxy", false) || ior == null || ior.equals("null")) {
            return null;
        }
        if (_gatekeeper == null) _gatekeeper = _orb.objectToIor(_orb.string_to_object(ior));
        return _gatekeeper;
    }

    /**
     * Tries the IIOP profiles in order, directly or, when every call goes through the gatekeeper,
     * through a ProxyBid (the gatekeeper itself is reached directly); the last connection failure
     * is thrown when none connects, null (no profile this ORB can use) becomes OBJECT_NOT_EXIST in
     * the delegate.
     */
    public ProtocolConnector getConnector(org.omg.CORBA.Object self, IORValue ior, long timeout) {
        org.omg.CORBA.SystemException failure = null;
        IORValue gatekeeper = gatekeeper();
        // i counts all profiles, not just the IIOP ones, so the index handed to the bids is the
        // position in the full array.
        for (int i = 0; i < ior.profiles.length; i++) {
            if (!(ior.profiles[i] instanceof ProfileBodyValue)) continue;
            ProfileBodyValue profile = (ProfileBodyValue) ior.profiles[i];
            try {
                // The gatekeeper's own IOR is connected directly; proxying it would route the
                // gatekeeper through itself.
                if (gatekeeper != null && !gatekeeper.equals(ior)) {
                    // With a gatekeeper, the first IIOP profile whose proxy connector is built
                    // without TRANSIENT or COMM_FAILURE wins.
                    return new com.mivotro.vbroker.firewall.ProxyBid(_orb, iiopPool(), IIOP, gatekeeper, i, ior, self, 0)
                        .getConnector(timeout);
                }
                return new com.mivotro.vbroker.GIOP.ProtocolConnector(_orb, iiopPool(), new IiopBid(self, profile),
                                                                      ior, profile, i, timeout);
            } catch (org.omg.CORBA.TRANSIENT e) {
                failure = e;
            } catch (org.omg.CORBA.COMM_FAILURE e) {
                failure = e;
            }
        }
        // E.g. profiles [A refused, B unreachable] end by throwing B's COMM_FAILURE; an IOR with
        // no IIOP profile returns null.
        if (failure != null) throw failure;
        return null;
    }

    /**
     * Synchronized like add, get and iiopPool, so none of them sees a half-cleared state.
     */
    public synchronized void shutdown() {
        _parts.clear();
        _iiopPool = null;
        _gatekeeper = null;
    }

    /** a TCP connection to the host and port of one IIOP profile; bids for one address are equal */
    final class IiopBid implements ManagedClientEngineBid {

        private final org.omg.CORBA.Object _target;
        private final String _host;
        private final int _port;

        IiopBid(org.omg.CORBA.Object target, ProfileBodyValue profile) {
            _target = target;
            _host = profile.host;
            // Masks to an unsigned 16-bit port, so a stored -1 becomes 65535 and 683 stays 683.
            _port = profile.port & 0xffff;
        }

        public int bid() {
            return 0;
        }

        public org.omg.CORBA.Object target() {
            return _target;
        }

        public String transport() {
            return "iiop";
        }

        /** refused → TRANSIENT, other socket failures → COMM_FAILURE */
        public ProtocolConnection connect(String channel, long timeout) {
            Socket socket = new Socket();
            try {
                socket.setTcpNoDelay(true);
                // Socket.connect treats a timeout of 0 as no limit.
                socket.connect(new InetSocketAddress(_host, _port), (int) timeout);
            } catch (ConnectException e) {
                // COMPLETED_NO because the request was never sent.
                throw new org.omg.CORBA.TRANSIENT("Cannot connect to " + this + ": " + e.getMessage(), 0,
                                                  org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            } catch (java.io.IOException e) {
                throw new org.omg.CORBA.COMM_FAILURE("Cannot connect to " + this + ": " + e, 0,
                                                     org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            }
            return new com.mivotro.vbroker.GIOP.GiopConnection(_orb, new com.mivotro.vbroker.orb.ConnectionPool.SocketConnection(socket));
        }

        public ProtocolConnector getConnector(long timeout) {
            // This bid supplies only raw connections, no connector of its own.
            return null;
        }

        /**
         * Uses the same fields as equals, so equal bids hash alike; the target is left out of
         * both.
         */
        public int hashCode() {
            return _host.hashCode() * 31 + _port;
        }

        public boolean equals(Object o) {
            return o instanceof IiopBid && ((IiopBid) o)._host.equals(_host) && ((IiopBid) o)._port == _port;
        }

        public String toString() {
            return _host + ":" + _port;
        }
    }
}
