package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.ResponseHandlerImpl;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import org.omg.PortableServer.ForwardRequest;

/**
 * The "normal" server engine at an address: finds the activation record of an object key (object
 * adapters are not part of this build).
 */
public class ServerEngineImpl implements ServerEngine {

    public ServerEngineImpl(org.omg.CORBA.ORB orb, EngineManager manager, String address) {
    }

    public void preinvoke(byte[] objectKey, RequestMessage request, ServerThreadInfo thread) throws ForwardRequest {
        preinvoke(objectKey, request, thread, null);
    }

    public ActivationRecord preinvoke(byte[] objectKey, RequestMessage request, ServerThreadInfo thread,
                                      ResponseHandlerImpl handler) throws ForwardRequest {
        throw new org.omg.CORBA.OBJECT_NOT_EXIST("No object adapter for this key");
    }
}
