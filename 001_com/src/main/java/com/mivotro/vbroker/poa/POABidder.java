package com.mivotro.vbroker.poa;

/**
 * The client engine for objects of this process's POAs.
 */
public class POABidder implements com.mivotro.vbroker.ProtocolEngine.ClientEngine {

    /**
     * Keeps no state and only reports the transport name "poa".
     */
    public POABidder(org.omg.CORBA.ORB orb) {
    }

    public String transport() {
        return "poa";
    }
}
