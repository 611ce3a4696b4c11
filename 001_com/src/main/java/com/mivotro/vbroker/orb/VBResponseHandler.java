package com.mivotro.vbroker.orb;

import org.omg.CORBA.portable.OutputStream;

/**
 * Gives a servant called in this process the stream for its normal or its exception reply.
 */
public class VBResponseHandler implements org.omg.CORBA.portable.ResponseHandler {

    private final OutputStream _reply;
    private final OutputStream _exceptionReply;

    private VBResponseHandler(OutputStream reply, OutputStream exceptionReply) {
        _reply = reply;
        _exceptionReply = exceptionReply;
    }

    /**
     * Both streams exist before the call; the servant picks one and nothing new is created.
     */
    public static VBResponseHandler getResponseHandler(OutputStream reply, OutputStream exceptionReply) {
        return new VBResponseHandler(reply, exceptionReply);
    }

    public OutputStream createReply() {
        return _reply;
    }

    public OutputStream createExceptionReply() {
        return _exceptionReply;
    }
}
