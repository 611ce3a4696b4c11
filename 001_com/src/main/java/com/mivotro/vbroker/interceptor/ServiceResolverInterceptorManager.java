package com.mivotro.vbroker.interceptor;

/**
 * Where services register the initial references they resolve.
 */
public interface ServiceResolverInterceptorManager extends org.omg.CORBA.Object {

    /**
     * Registers resolver as the resolver for the initial reference name.
     */
    void add(String name, ServiceResolverInterceptor resolver);
}
