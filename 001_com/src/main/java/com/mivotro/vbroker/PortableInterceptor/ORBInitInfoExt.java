package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;

/**
 * ORBInitInfo with the ORB and the end of initialisation.
 */
public interface ORBInitInfoExt extends org.omg.PortableInterceptor.ORBInitInfo {

    org.omg.CORBA.ORB orb();

    /**
     * Hands the registered client and IOR interceptors to their managers.
     */
    void init_completed();

    /**
     * Server interceptors are not part of init_completed; they go to the manager given here.
     */
    void add_server_request_interceptors(ServerRequestInterceptorManagerExt manager);
}
