package com.mivotro.vbroker.interceptor;

/**
 * Resolves initial references by name.
 */
public interface ServiceResolverInterceptor {

    /**
     * Returns the object for the initial reference name.
     */
    org.omg.CORBA.Object resolve(String name);
}
