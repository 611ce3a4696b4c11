package com.mivotro.vbroker.ProtocolEngine;

/**
 * A request on its way to a server.
 */
public interface RequestMessage extends Message {

    int requestId();

    boolean responseExpected();

    com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter();
}
