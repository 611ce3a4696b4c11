/*
 * Builds the ORB's standard interceptor managers, and install stores them in a caller's map under
 * fixed names. Managers keep registrations in collections guarded by their own lock; those that
 * call registered objects fetch them under the lock and call them outside it. Client request
 * interception starts in ClientRequests, which wraps a GIOP connector in Intercepted; Intercepted
 * creates request info when a request is built and reports the outcome when invoke returns or
 * throws. Binds and Connections perform no work.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.PortableInterceptor.RequestInfoImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.URLNaming.Resolver;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientInterceptorManagerImpl;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.orb.URLManager;
import com.mivotro.vbroker.qos.ClientPolicyImpl;
import com.mivotro.vbroker.qos.DeferBindPolicyImpl;
import com.mivotro.vbroker.qos.RebindPolicyImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.omg.CORBA.Any;
import org.omg.CORBA.PolicyError;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.IORInterceptor_3_0;
import org.omg.PortableInterceptor.ServerRequestInterceptor;
import org.omg.PortableServer.ForwardRequest;

/**
 * The standard interceptor managers an ORB starts with.
 */
public final class ManagerImpls {

    /**
     * Private so the class is never instantiated.
     */
    private ManagerImpls() { }

    /**
     * Stores nine managers under fixed keys; Map.put replaces any manager already held under one
     * of those keys. ServiceResolvers, the URL manager and ClientRequests are given the ORB.
     */
    public static void install(com.mivotro.vbroker.orb.ORB orb, Map into) {
        into.put("ServiceResolver", new ServiceResolvers(orb));
        into.put("PolicyCreation", new PolicyCreation());
        into.put("URL", new URLManager(orb));
        into.put("ObjectKeyAliasing", new KeyAliases());
        into.put("GlobalServerRequest", new ServerRequests());
        into.put("ClientRequest", new ClientRequests(orb));
        into.put("Bind", new Binds());
        into.put("POACreation", new POACreations());
        into.put("Connection", new Connections());
    }

    /** the services registered by name, then the ORB's own ones */
    static final class ServiceResolvers extends org.omg.CORBA.LocalObject implements ServiceResolverInterceptorManagerExt {
        private final com.mivotro.vbroker.orb.ORB _orb;
        /**
         * Insertion order is kept so list() reports names in the order first added; adding a name
         * again swaps the resolver but keeps its place.
         */
        private final LinkedHashMap _resolvers = new LinkedHashMap();
        /**
         * Both this and the policy manager are created on the first resolve of their name, under
         * this object's lock, then reused.
         */
        private com.mivotro.vbroker.PortableInterceptor.PICurrentManager _piCurrent;
        private org.omg.CORBA.PolicyManager _policyManager;

        ServiceResolvers(com.mivotro.vbroker.orb.ORB orb) {
            _orb = orb;
        }

        public synchronized void add(String name, ServiceResolverInterceptor resolver) {
            _resolvers.put(name, resolver);
        }

        /**
         * A registered resolver wins over the built-in names, and its answer is returned even when
         * null, with no fallback; an unknown name with no resolver gives null.
         */
        public org.omg.CORBA.Object resolve(String name) {
            ServiceResolverInterceptor r;
            // Only the lookup holds the lock; the resolver itself runs without it.
            synchronized (this) {
                r = (ServiceResolverInterceptor) _resolvers.get(name);
            }
            if (r != null) return r.resolve(name);
            if ("VBPropertyManager".equals(name)) return _orb.getPropertyManager();
            if ("VBLogger".equals(name)) return _orb.logger();
            if ("PICurrentManager".equals(name)) {
                synchronized (this) {
                    // Checked and created under the lock so concurrent first calls get the same
                    // instance.
                    if (_piCurrent == null) _piCurrent = new com.mivotro.vbroker.PortableInterceptor.PICurrentManager();
                    return _piCurrent;
                }
            }
            if ("ORBPolicyManager".equals(name)) {
                synchronized (this) {
                    if (_policyManager == null) _policyManager = new com.mivotro.vbroker.qos.PolicyManagerImpl();
                    return _policyManager;
                }
            }
            return null;
        }

        /**
         * Registered names in order, then the two fixed names; PICurrentManager and
         * ORBPolicyManager resolve but are not listed.
         */
        public synchronized String[] list() {
            ArrayList names = new ArrayList(_resolvers.keySet());
            names.add("VBPropertyManager");
            names.add("VBLogger");
            return (String[]) names.toArray(new String[names.size()]);
        }
    }

    /** policy factories of the ORB initializers, then the ORB's own policy types */
    static final class PolicyCreation extends org.omg.CORBA.LocalObject implements PolicyInterceptorManagerExt {
        private final HashMap _factories = new HashMap();

        public synchronized void add(int type, org.omg.PortableInterceptor.PolicyFactory factory) {
            // A later factory for the same type replaces the earlier one.
            _factories.put(Integer.valueOf(type), factory);
        }

        /**
         * A registered factory takes priority and its result is returned as is; if it throws
         * PolicyError the answer is null and the built-in types are not tried. Without a factory
         * the switch below decides, and an unknown type gives null.
         */
        public org.omg.CORBA.Policy create_policy(int type, Any value) {
            org.omg.PortableInterceptor.PolicyFactory f;
            synchronized (this) {
                f = (org.omg.PortableInterceptor.PolicyFactory) _factories.get(Integer.valueOf(type));
            }
            try {
                if (f != null) return f.create_policy(type, value);
            } catch (PolicyError e) {
                return null;
            }
            // Each case extracts the value type it expects; an Any of another type throws
            // BAD_OPERATION, which only the bidirectional case catches.
            switch (type) {
                case DeferBindPolicyImpl.TYPE:
                    return new DeferBindPolicyImpl(value.extract_boolean());
                case org.omg.Messaging.REBIND_POLICY_TYPE.value:
                    return new RebindPolicyImpl(value.extract_short());
                case 1447645969: // QoSExt::ProxyModePolicy (the gatekeeper's mode)
                    return new ClientPolicyImpl(type, value.extract_short());
                case org.omg.BiDirPolicy.BIDIRECTIONAL_POLICY_TYPE.value:
                    // the standard value is an unsigned short; ProxyBid inserts a short
                    try {
                        // For example, an Any holding an unsigned short succeeds here; one holding
                        // a short throws BAD_OPERATION and is read by the next line.
                        return new ClientPolicyImpl(type, value.extract_ushort());
                    } catch (org.omg.CORBA.BAD_OPERATION e) {
                        return new ClientPolicyImpl(type, value.extract_short());
                    }
                default:
                    return null;
            }
        }

        /** transparent rebind, no deferred bind, sync with transport, no forward limit, no timeouts, no bidirectional GIOP */
        public org.omg.CORBA.Policy[] getDefaultPolicies() {
            // Builds new policy objects on every call, so callers never share them; the list holds
            // eight policies.
            return new org.omg.CORBA.Policy[] {
                new RebindPolicyImpl(org.omg.Messaging.TRANSPARENT.value),
                new DeferBindPolicyImpl(false),
                new ClientPolicyImpl(org.omg.Messaging.SYNC_SCOPE_POLICY_TYPE.value, org.omg.Messaging.SYNC_WITH_TRANSPORT.value),
                new ClientPolicyImpl(1447645972, 0),
                new ClientPolicyImpl(org.omg.Messaging.RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value, 0),
                new ClientPolicyImpl(org.omg.Messaging.RELATIVE_RT_TIMEOUT_POLICY_TYPE.value, 0),
                new ClientPolicyImpl(1447645956, 0),
                new ClientPolicyImpl(org.omg.BiDirPolicy.BIDIRECTIONAL_POLICY_TYPE.value, org.omg.BiDirPolicy.NORMAL.value)};
        }
    }

    /**
     * Keys are stored as Strings made from the bytes with the platform default charset, and
     * lookups convert the same way.
     */
    static final class KeyAliases extends org.omg.CORBA.LocalObject implements ObjectKeyAliasInterceptorManager {
        private final HashMap _aliases = new HashMap();

        /**
         * A second alias for the same key replaces the first.
         */
        public synchronized void addAlias(byte[] key, String reference) {
            _aliases.put(new String(key), reference);
        }

        /**
         * Null when the key has no alias.
         */
        public synchronized String getAlias(byte[] key) {
            return (String) _aliases.get(new String(key));
        }
    }

    static final class ServerRequests extends org.omg.CORBA.LocalObject implements ServerRequestInterceptorManagerExt {
        /**
         * While true, interceptors() reports none, though add still records each interceptor.
         */
        boolean _invalid;
        private final ArrayList _interceptors = new ArrayList();

        public void set_invalid_flag(boolean invalid) {
            _invalid = invalid;
        }

        public synchronized void add(ServerRequestInterceptor interceptor) {
            _interceptors.add(interceptor);
        }

        /**
         * Returns a new array each call, so later adds do not change an array already handed out.
         */
        public synchronized ServerRequestInterceptor[] interceptors() {
            return _invalid ? new ServerRequestInterceptor[0]
                : (ServerRequestInterceptor[]) _interceptors.toArray(new ServerRequestInterceptor[_interceptors.size()]);
        }
    }

    /** a GIOP connector is handed on through the client request interceptors, if there are any */
    static final class ClientRequests extends org.omg.CORBA.LocalObject implements ClientRequestInterceptorManagerExt {
        private final com.mivotro.vbroker.orb.ORB _orb;
        private final ArrayList _interceptors = new ArrayList();

        ClientRequests(com.mivotro.vbroker.orb.ORB orb) {
            _orb = orb;
        }

        public synchronized void add(ClientRequestInterceptor interceptor) {
            _interceptors.add(interceptor);
        }

        /**
         * Leaves the connector unwrapped when nothing is registered or it is not a GIOP connector.
         * Otherwise the wrapper takes a snapshot of the current interceptors, so ones added later
         * do not reach connectors already wrapped.
         */
        public synchronized ProtocolConnector wrapProtocolConnector(org.omg.CORBA.Object self, ProtocolConnector connector) {
            if (_interceptors.isEmpty() || !(connector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector)) {
                return connector;
            }
            return new Intercepted(_orb, self, (com.mivotro.vbroker.GIOP.ProtocolConnector) connector,
                (ClientRequestInterceptor[]) _interceptors.toArray(new ClientRequestInterceptor[_interceptors.size()]));
        }
    }

    /** send_request as a request is made, receive_reply/receive_exception/receive_other as it ends */
    static final class Intercepted implements ProtocolConnector {
        private final com.mivotro.vbroker.orb.ORB _orb;
        private final org.omg.CORBA.Object _self;
        private final com.mivotro.vbroker.GIOP.ProtocolConnector _real;
        private final ClientRequestInterceptor[] _interceptors;
        /**
         * Links each RequestMessage from request() to its info until invoke() takes it; weak keys
         * let entries for requests never invoked go once the request is unreachable, and the
         * synchronized wrapper serves concurrent callers.
         */
        private final Map _pending = java.util.Collections.synchronizedMap(new java.util.WeakHashMap());

        Intercepted(com.mivotro.vbroker.orb.ORB orb, org.omg.CORBA.Object self,
                    com.mivotro.vbroker.GIOP.ProtocolConnector real, ClientRequestInterceptor[] interceptors) {
            _orb = orb;
            _self = self;
            _real = real;
            _interceptors = interceptors;
        }

        /**
         * send_request runs before the real request is built, and its return value is what the
         * real connector's request receives.
         */
        public RequestMessage request(String operation, byte flags, ServiceContext[] contexts) {
            RequestInfoImpl info = new RequestInfoImpl(_orb, _self, _real, operation, flags, contexts, _interceptors);
            RequestMessage request = _real.request(info, operation, info.send_request());
            // Recorded after the real request exists, keyed by the message invoke will receive.
            _pending.put(request, info);
            return request;
        }

        public ReplyMessage invoke(RequestMessage request, long timeout, long sendTimeout) {
            // Removing the entry means each request's info is reported at most once; a request not
            // made through this wrapper has no info and passes through without interceptor calls.
            RequestInfoImpl info = (RequestInfoImpl) _pending.remove(request);
            ReplyMessage reply;
            try {
                reply = _real.invoke(request, timeout, sendTimeout);
            } catch (org.omg.CORBA.SystemException e) {
                // Only CORBA system exceptions are reported before rethrowing; other runtime
                // exceptions propagate without a receive call.
                if (info != null) info.receive(null, e);
                throw e;
            }
            if (info != null) info.receive(reply, null);
            return reply;
        }

        /**
         * This and the methods below delegate directly, so locality checks, reconnects and the
         * built-in object operations bypass the interceptors.
         */
        public boolean isLocal() {
            return _real.isLocal();
        }

        public void reconnect(long timeout) {
            _real.reconnect(timeout);
        }

        public ReplyMessage is_a(org.omg.CORBA.Object self, String id) throws ForwardRequest {
            return _real.is_a(self, id);
        }

        public ReplyMessage non_existent(org.omg.CORBA.Object self) throws ForwardRequest {
            return _real.non_existent(self);
        }

        public ReplyMessage get_interface(org.omg.CORBA.Object self) throws ForwardRequest {
            return _real.get_interface(self);
        }

        public ReplyMessage get_domain_managers(org.omg.CORBA.Object self) throws ForwardRequest {
            return _real.get_domain_managers(self);
        }

        public ReplyMessage resolve_reference(org.omg.CORBA.Object self, String id) throws ForwardRequest {
            return _real.resolve_reference(self, id);
        }
    }

    static final class Connections extends org.omg.CORBA.LocalObject implements ConnectionInterceptorManager {
        /**
         * Nothing to release; no connection interceptors are kept.
         */
        public void close() {
        }
    }

    /** no bind interceptors are installed: the chain leaves the IOR as it is */
    static final class Binds extends org.omg.CORBA.LocalObject
        implements com.mivotro.vbroker.interceptor.BindInterceptorManagerExt, BindInterceptor {
        /**
         * The manager is its own one-element chain.
         */
        public BindInterceptor getChain() {
            return this;
        }

        public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure) {
            return null;
        }

        public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure) {
            return null;
        }

        public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int profileIndex,
                                   ClientInterceptorManagerImpl manager, Closure closure) {
        }
    }

    /**
     * Acts as both the manager and a single POACreationInterceptor whose create fans out to the
     * registered ones.
     */
    static final class POACreations extends org.omg.CORBA.LocalObject
        implements POACreationInterceptorManager, POACreationInterceptor {
        private final ArrayList _interceptors = new ArrayList();
        /**
         * IOR interceptors are kept apart from POA creation interceptors and used only by
         * establish.
         */
        private final ArrayList _iorInterceptors = new ArrayList();

        public synchronized void add(POACreationInterceptor interceptor) {
            _interceptors.add(interceptor);
        }

        public synchronized void add(IORInterceptor interceptor) {
            _iorInterceptors.add(interceptor);
        }

        /**
         * All establish_components calls finish before any components_established call, so every
         * interceptor's components are in place first; an exception from one interceptor stops the
         * remaining calls.
         */
        public void establish(IORInfo info) {
            Object[] all;
            synchronized (this) {
                all = _iorInterceptors.toArray();
            }
            for (int i = 0; i < all.length; i++) ((IORInterceptor) all[i]).establish_components(info);
            for (int i = 0; i < all.length; i++) {
                if (all[i] instanceof IORInterceptor_3_0) ((IORInterceptor_3_0) all[i]).components_established(info);
            }
        }

        /**
         * Calls every registered interceptor in add order with the same arguments, using a
         * snapshot taken under the lock.
         */
        public void create(org.omg.PortableServer.POA parent, String name, org.omg.PortableServer.POAManager manager,
                           org.omg.CORBA.Policy[] policies) {
            Object[] all;
            synchronized (this) {
                all = _interceptors.toArray();
            }
            for (int i = 0; i < all.length; i++) {
                ((POACreationInterceptor) all[i]).create(parent, name, manager, policies);
            }
        }
    }
}
