package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.BOA;

/**
 * The object adapters of an ORB (the POA is not part of this build).
 */
public class AdapterManager {

    public AdapterManager(org.omg.CORBA.ORB orb) {
    }

    public BOA BOA_init(String oaId, java.util.Properties props) {
        throw new org.omg.CORBA.NO_IMPLEMENT("object adapters");
    }

    public org.omg.PortableServer.POA rootPOA() {
        throw new org.omg.CORBA.NO_IMPLEMENT("object adapters");
    }

    public void shutdown() {
    }
}
