/*
 * A GIOP CancelRequest whose message header, after the 12-byte GIOP header, holds only the request
 * id as an unsigned long.
 */
package com.mivotro.vbroker.GIOP;

/**
 * A GIOP CancelRequest.
 */
public class CancelRequestMessage extends Message {

    private final int _requestId;

    public CancelRequestMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version, int requestId) {
        super(orb, byteOrder, version);
        _requestId = requestId;
    }

    public int messageType() {
        // Type code 2 is written into the eighth byte of the GIOP header by messageWriter.
        return 2;
    }

    public int requestId() {
        return _requestId;
    }

    protected void writeHeader(OutputStream out) {
        out.write_ulong(_requestId);
    }
}
