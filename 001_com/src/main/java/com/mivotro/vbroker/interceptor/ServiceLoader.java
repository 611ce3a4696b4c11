package com.mivotro.vbroker.interceptor;

/**
 * A service the ORB loads at start (vbroker.orb.systemLibs / dynamicLibs).
 */
public interface ServiceLoader {

    /**
     * Each method is given the ORB the service is loaded into.
     */
    void init(org.omg.CORBA.ORB orb);

    void init_complete(org.omg.CORBA.ORB orb);

    void shutdown(org.omg.CORBA.ORB orb);
}
