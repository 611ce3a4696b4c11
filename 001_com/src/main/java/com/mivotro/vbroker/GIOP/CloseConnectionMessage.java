/*
 * A GIOP CloseConnection of type 5 with no message header, so only the 12-byte GIOP header is
 * sent.
 */
package com.mivotro.vbroker.GIOP;

/**
 * A GIOP CloseConnection.
 */
public class CloseConnectionMessage extends Message {

    public CloseConnectionMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version) {
        super(orb, byteOrder, version);
    }

    public int messageType() {
        return 5;
    }
}
