package com.mivotro.vbroker.orb;

/**
 * "PeerConnectionCurrent": the connection of the request being served.
 */
public class PeerConnectionCurrentImpl extends org.omg.CORBA.LocalObject {

    /**
     * This constructor does not keep the ORB.
     */
    public PeerConnectionCurrentImpl(ORB orb) {
    }
}
