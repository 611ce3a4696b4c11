/*
 * Owns the ORB's root POA and server engine. Both are made lazily on first use and dropped
 * together by shutdown, after which the next rootPOA or serverEngine call builds fresh ones. The
 * constructor registers service resolvers: the names RootPOA and VBRootPOA create the root on
 * demand, and POACurrent returns one shared CurrentImpl. Incoming requests reach servants through
 * find, which walks from the root along the POA path held in an object key.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.orb.ObjectId;

/**
 * The object adapters of an ORB: the root POA (initial reference "RootPOA") and the server
 * engine its objects are reached through, started with the first reference made, a POA manager's
 * activation or ORB.run. The BOA is not part of this build.
 */
public class AdapterManager {

    private final com.mivotro.vbroker.orb.ORB _orb;
    private POAImpl _root;
    private ServerEngineImpl _engine;

    public AdapterManager(org.omg.CORBA.ORB orb) {
        // Throws ClassCastException for any ORB that is not of this package's ORB class.
        _orb = (com.mivotro.vbroker.orb.ORB) orb;
        ((com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager) _orb.interceptorManager()
            .get_manager("ServiceResolver")).add("RootPOA", new com.mivotro.vbroker.interceptor.ServiceResolverInterceptor() {
                public org.omg.CORBA.Object resolve(String name) {
                    return rootPOA();
                }
            });
        ((com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager) _orb.interceptorManager()
            .get_manager("ServiceResolver")).add("VBRootPOA", new com.mivotro.vbroker.interceptor.ServiceResolverInterceptor() {
                public org.omg.CORBA.Object resolve(String name) {
                    return rootPOA();
                }
            });
        // One CurrentImpl serves every thread; on each call it reads the caller's
        // ServerThreadInfo.
        final CurrentImpl current = new CurrentImpl(_orb);
        ((com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager) _orb.interceptorManager()
            .get_manager("ServiceResolver")).add("POACurrent", new com.mivotro.vbroker.interceptor.ServiceResolverInterceptor() {
                public org.omg.CORBA.Object resolve(String name) {
                    return current;
                }
            });
    }

    public BOA BOA_init(String oaId, java.util.Properties props) {
        throw new org.omg.CORBA.NO_IMPLEMENT("BOA");
    }

    public synchronized org.omg.PortableServer.POA rootPOA() {
        if (_root == null) {
            try {
                // With no parent and no policies, the root is implicit, uses system ids and
                // retains servants, so the policy checks pass; an InvalidPolicy is turned into
                // INTERNAL.
                _root = new POAImpl(_orb, null, "RootPOA", new POAManagerImpl(_orb), new org.omg.CORBA.Policy[0]);
            } catch (org.omg.PortableServer.POAPackage.InvalidPolicy e) {
                throw new org.omg.CORBA.INTERNAL(e.toString());
            }
        }
        return _root;
    }

    public synchronized ServerEngineImpl serverEngine() {
        if (_engine == null) {
            // Built by the protocol manager's "normal" server engine factory, for "iiop".
            _engine = (ServerEngineImpl) ((ServerEngineFactory) ((com.mivotro.vbroker.ProtocolEngine.ManagerImpl)
                _orb.protocolManager()).get("se", "normal")).create("iiop");
        }
        return _engine;
    }

    /** the active object an object key names, or null */
    public ActivationRecord find(byte[] key) {
        POAImpl root;
        synchronized (this) {
            // Only the field read is locked, so lookups do not wait while the root POA is being
            // created.
            root = _root;
        }
        if (root == null) return null;
        try {
            // Parses the POA path and the object id out of the key.
            ObjectId oid = new ObjectId(key);
            // Walks the path without adapter activation, so an unknown POA gives null and is not
            // created.
            return root.find_recursive_POA(oid.poa_name(), false).get_activation_record(oid.id());
        } catch (org.omg.PortableServer.POAPackage.AdapterNonExistent e) {
            return null;
        } catch (RuntimeException e) {
            // A key that cannot be parsed, such as a foreign or damaged one, also gives null.
            return null; // not a key of this ORB
        }
    }

    public void shutdown() {
        POAImpl root;
        ServerEngineImpl engine;
        // Both fields are taken out under the lock and shut down outside it, so a second shutdown
        // finds nulls and does nothing.
        synchronized (this) {
            root = _root;
            engine = _engine;
            _root = null;
            _engine = null;
        }
        // The engine stops first; then the POA tree is destroyed without etherealizing and without
        // waiting.
        if (engine != null) engine.shutdown();
        if (root != null) root.destroy(false, false);
    }
}
