/*
 * Read side of a reply: the status, the service contexts, a body stream, and release() to give it
 * up.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * A reply from a server.
 */
public interface ReplyMessage extends Message {

    int getReplyStatus();

    ServiceContext[] getServiceContexts();

    org.omg.CORBA.portable.InputStream messageReader();

    void release();
}
