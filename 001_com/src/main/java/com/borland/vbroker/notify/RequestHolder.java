/*
 * A delegate for one local typed-pull callback: a stub call made through it writes its arguments
 * into the stream given at construction, and invoke only records that the call happened. The
 * caller then checks invoked() and operation() to learn whether the supplier wrote an event and
 * under which operation.
 */
package com.borland.vbroker.notify;

import com.mivotro.vbroker.orb.CDROutputStream;

/**
 * The delegate a typed pull supplier calls back through: it hands out the event stream and notes
 * that the event was written.
 */
final class RequestHolder extends com.mivotro.vbroker.orb.DelegateImpl {

    private final String _requestId;
    private final CDROutputStream _stream;
    private String _operation;
    private boolean _invoked;

    RequestHolder(com.mivotro.vbroker.orb.ORB orb, String requestId, CDROutputStream stream) {
        super(true);
        _requestId = requestId;
        _stream = stream;
    }

    public org.omg.CORBA.portable.OutputStream request(org.omg.CORBA.Object self, String operation,
                                                       boolean responseExpected) {
        _operation = operation;
        // Every request hands out the same stream, so the arguments of all calls build up in it.
        return _stream;
    }

    public org.omg.CORBA.portable.InputStream invoke(org.omg.CORBA.Object self, org.omg.CORBA.portable.OutputStream out) {
        _invoked = true;
        // There is no reply to read, so null is returned.
        return null;
    }

    public void releaseReply(org.omg.CORBA.Object self, org.omg.CORBA.portable.InputStream in) {
    }

    boolean invoked() {
        return _invoked;
    }

    String operation() {
        return _operation;
    }
}
