package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;

/**
 * Hands a bound reference's connector on through the client request interceptors.
 */
public interface ClientRequestInterceptorManagerExt extends org.omg.CORBA.Object {

    /**
     * Returns either the connector itself or a wrapper that runs the interceptors around its
     * requests.
     */
    ProtocolConnector wrapProtocolConnector(org.omg.CORBA.Object self, ProtocolConnector connector);

    void add(org.omg.PortableInterceptor.ClientRequestInterceptor interceptor);
}
