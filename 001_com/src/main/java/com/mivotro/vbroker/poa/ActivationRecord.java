/*
 * Ties one servant to its object id, reference and owning POA, and runs a request against that
 * servant. The lock in invoke is the POA's single object, shared by every object of that POA.
 * Results go to the handler's reply stream. postinvoke(ServerThreadInfo) must follow, so that
 * POACurrent stops reporting this object on the thread.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.ResponseHandlerImpl;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ServerThreadInfo;

/**
 * An active object: its servant and reference. Calls the servant for a request: the object
 * operations _is_a and _non_existent here, others through the servant's skeleton (or the DSI),
 * one at a time in a SINGLE_THREAD_MODEL POA.
 */
public class ActivationRecord {

    public org.omg.PortableServer.Servant servant;
    public IORValue ior;
    public POAImpl poa;
    public byte[] object_id;

    public void invoke(ServerThreadInfo thread, RequestMessage request, ResponseHandlerImpl handler) {
        // A record without a POA, or with a POA that has no single-thread lock, dispatches with no
        // locking.
        Object serial = poa == null ? null : poa.serial();
        if (serial == null) {
            dispatch(request, handler);
        } else {
            synchronized (serial) {
                dispatch(request, handler);
            }
        }
    }

    private void dispatch(RequestMessage request, ResponseHandlerImpl handler) {
        String op = request.operation();
        org.omg.CORBA.portable.InputStream in = request.messageReader();
        // The argument is the repository id read from the request, and the answer is written as a
        // boolean to the normal reply.
        if (op.equals("_is_a")) {
            handler.createReply().write_boolean(servant._is_a(in.read_string()));
        } else if (op.equals("_non_existent") || op.equals("_not_existent")) {
            handler.createReply().write_boolean(servant._non_existent());
        } else if (servant instanceof org.omg.PortableServer.DynamicImplementation) {
            // A new ServerRequestImpl wraps the dynamic servant for each request.
            new ServerRequestImpl((org.omg.PortableServer.DynamicImplementation) servant)._invoke(op, in, handler);
        } else if (servant instanceof org.omg.CORBA.portable.InvokeHandler) {
            ((org.omg.CORBA.portable.InvokeHandler) servant)._invoke(op, in, handler);
        } else {
            // COMPLETED_NO, because the servant was not called.
            throw new org.omg.CORBA.BAD_OPERATION(op, 0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }

    public void postinvoke(ServerThreadInfo thread) {
        // Without this, CurrentImpl would keep reporting this object for later work on the same
        // thread.
        thread.setAR(null);
    }

    public void postinvoke(VBIServerRequestInfo info) {
    }

    public void postinvoke_premarshal(VBIServerRequestInfo info) {
    }

    public void send_reply(VBIServerRequestInfo info) {
    }
}
