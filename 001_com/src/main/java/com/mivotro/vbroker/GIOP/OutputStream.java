package com.mivotro.vbroker.GIOP;

/**
 * The body stream of a GIOP request.
 */
public class OutputStream extends com.mivotro.vbroker.orb.RequestOutputStream {

    /**
     * The stream takes the message's GIOP version from the start.
     */
    public OutputStream(com.mivotro.vbroker.orb.ORB orb, short version) {
        super(orb);
        setVersion(version);
    }
}
