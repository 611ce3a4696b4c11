package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.ResponseHandlerImpl;
import com.mivotro.vbroker.PortableInterceptor.RequestInfoImpl;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.SocketSCM;
import com.mivotro.vbroker.poa.ActivationRecord;
import org.omg.PortableServer.ForwardRequest;

/**
 * The "normal" server engine: listens through the "Socket" server connection manager and finds
 * the activation record of an object key, or forwards an initRef key to its reference.
 */
public class ServerEngineImpl implements ServerEngine {

    private final com.mivotro.vbroker.orb.ORB _orb;
    private final SocketSCM _scm;

    public ServerEngineImpl(org.omg.CORBA.ORB orb, EngineManager manager, String address) {
        _orb = (com.mivotro.vbroker.orb.ORB) orb;
        // The manager must be a ManagerImpl, and its "scm:Socket" factory must create a SocketSCM,
        // or a cast fails. A missing factory throws NullPointerException.
        _scm = (SocketSCM) ((ServerConnectionManagerFactory) ((ManagerImpl) manager).get("scm", "Socket"))
            .create(this, address);
    }

    public String host() {
        return _scm.host();
    }

    public int port() {
        return _scm.port();
    }

    public void preinvoke(byte[] objectKey, RequestMessage request, ServerThreadInfo thread) throws ForwardRequest {
        // Passes no handler, so no interceptor is called and the activation record is discarded.
        preinvoke(objectKey, request, thread, null);
    }

    /** with a handler, the server request interceptors see the request before and after the lookup */
    public ActivationRecord preinvoke(byte[] objectKey, RequestMessage request, ServerThreadInfo thread,
                                      ResponseHandlerImpl handler) throws ForwardRequest {
        // The request info comes only from a handler. Without one, both interceptor calls are
        // skipped.
        RequestInfoImpl info = handler == null ? null : (RequestInfoImpl) handler.request;
        try {
            // Interceptors see the request first with no record, before the key is looked up.
            if (info != null) info.received(null);
            ActivationRecord ar = _orb.adapterManager().find(objectKey);
            if (ar == null) {
                // a key named in vbroker.orb.initRef (e.g. "NameService") is forwarded to its reference
                String alias = ((com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager) _orb
                    .interceptorManager().get_manager("ObjectKeyAliasing")).getAlias(objectKey);
                // An aliased key is forwarded before OBJECT_NOT_EXIST is reported, so initRef
                // names resolve even with no local object.
                if (alias != null) throw new ForwardRequest(_orb.string_to_object(alias));
                throw new org.omg.CORBA.OBJECT_NOT_EXIST("No object for this key", 0,
                                                         org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            }
            // The POA preinvoke comes before the second interceptor call, so that call only
            // happens when the POA accepted the request.
            ar.poa.preinvoke(ar, request.operation(), thread);
            if (info != null) info.received(ar);
            return ar;
        } catch (com.mivotro.vbroker.interceptor.RuntimeForwardRequest e) {
            throw e.forward();
        }
    }

    public void shutdown() {
        _scm.shutdown();
    }
}
