package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.ResponseHandlerImpl;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ServerThreadInfo;

/**
 * An active object: its servant and reference (dispatching to servants is not part of this
 * build).
 */
public class ActivationRecord {

    public org.omg.PortableServer.Servant servant;
    public IORValue ior;
    public POAImpl poa;
    public byte[] object_id;

    public void invoke(ServerThreadInfo thread, RequestMessage request, ResponseHandlerImpl handler) {
        throw new org.omg.CORBA.NO_IMPLEMENT("object adapters");
    }

    public void postinvoke(ServerThreadInfo thread) {
        thread.setAR(null);
    }

    public void postinvoke(VBIServerRequestInfo info) {
    }

    public void postinvoke_premarshal(VBIServerRequestInfo info) {
    }

    public void send_reply(VBIServerRequestInfo info) {
    }
}
