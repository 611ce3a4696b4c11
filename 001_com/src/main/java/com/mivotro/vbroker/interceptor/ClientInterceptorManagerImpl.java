package com.mivotro.vbroker.interceptor;

/**
 * The client-side interceptor managers of one object reference.
 */
public class ClientInterceptorManagerImpl {

    private final com.mivotro.vbroker.orb.ORB _orb;

    public ClientInterceptorManagerImpl(com.mivotro.vbroker.orb.ORB orb) {
        _orb = orb;
    }

    public org.omg.CORBA.Object get_manager(String name) {
        // Looked up in the ORB's control, under the names listed on InterceptorManagerControl.
        return _orb.interceptorManager().get_manager(name);
    }
}
