package com.mivotro.vbroker.interceptor;

/**
 * The bind interceptors, as one chain.
 */
public interface BindInterceptorManagerExt extends org.omg.CORBA.Object {

    /**
     * Returns the registered bind interceptors as one BindInterceptor to call.
     */
    BindInterceptor getChain();
}
