package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;

/**
 * Makes the reply of one request for the servant (normal or exception) and keeps what the
 * adapter needs to send it.
 */
public class ResponseHandlerImpl implements org.omg.CORBA.portable.ResponseHandler {

    public ActivationRecord ar;
    public boolean asyncIO;
    public Exception exception;
    /**
     * Becomes false once a reply has been created through this handler.
     */
    public boolean first = true;
    public boolean thrown;
    public ReplyMessage reply;
    /** what the server request interceptors see of this request */
    public VBIServerRequestInfo request;

    private final GiopProtocolAdapter _adapter;
    private final RequestMessage _message;
    private final ServiceContext _sessionAck;

    public ResponseHandlerImpl(GiopProtocolAdapter adapter, RequestMessage message, ServerThreadInfo thread,
                               boolean needSession, ServiceContext sessionAck) {
        _adapter = adapter;
        _message = message;
        // The session acknowledgment context goes out only when the caller asks for it.
        _sessionAck = needSession ? sessionAck : null;
        request = new com.mivotro.vbroker.PortableInterceptor.RequestInfoImpl(message._orb, message);
        request.handler(this);
    }

    /**
     * a reply of the given GIOP status (0 no exception, 1 user, 2 system, 3 forward, 5 addressing),
     * after the server request interceptors' send point
     */
    public void buildReply(int status, ServiceContext[] scs) {
        // The server request interceptors see the reply status and exception first, and they
        // return the contexts to send.
        scs = ((com.mivotro.vbroker.PortableInterceptor.RequestInfoImpl) request).replying(status, exception, scs);
        if (_sessionAck != null) {
            // The ack is added last, after whatever the interceptors returned.
            ServiceContext[] all = new ServiceContext[scs.length + 1];
            System.arraycopy(scs, 0, all, 0, scs.length);
            all[scs.length] = _sessionAck;
            scs = all;
        }
        // The reply takes the request's byte order, version and id.
        reply = new ReplyMessage(_message._orb, _message.byteOrder(), _message.version(), _message.requestId(), scs,
                                 status);
    }

    public void setException(Exception e) {
        exception = e;
    }

    public org.omg.CORBA.portable.OutputStream createReply() {
        first = false;
        // Status 0, a normal reply: the servant writes its results into the returned stream after
        // the headers.
        buildReply(0, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
        return reply.messageWriter();
    }

    public org.omg.CORBA.portable.OutputStream createExceptionReply() {
        first = false;
        // Status 1, a user exception: the servant writes the exception into the returned stream.
        buildReply(1, com.mivotro.vbroker.IOP.Constants.EMPTY_SERVICE_CONTEXT_LIST);
        return reply.messageWriter();
    }
}
