/*
 * Carries, for a call served within this process, the server-side thread info and the client-side
 * RequestInfo beside the servant, plus two local connectors. serverInfo() unwraps the RequestInfo
 * held in the thread info and gives null when no thread info is set.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.interceptor.RequestInfo;
import com.mivotro.vbroker.orb.ServerThreadInfo;

/**
 * A servant called in this process, with the request data of both sides.
 */
public class VBServantObject extends org.omg.CORBA.portable.ServantObject {

    public ServerThreadInfo serverInfo;
    public RequestInfo clientInfo;
    private LocalConnector _connector;
    private LocalConnector _clientConnector;

    public RequestInfo serverInfo() {
        // The cast requires info to hold a RequestInfo whenever serverInfo is set.
        return serverInfo == null ? null : (RequestInfo) serverInfo.info;
    }

    public RequestInfo clientInfo() {
        return clientInfo;
    }

    public LocalConnector connector() {
        return _connector;
    }

    public LocalConnector clientConnector() {
        return _clientConnector;
    }
}
