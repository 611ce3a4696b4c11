package com.mivotro.vbroker.interceptor;

/**
 * The interceptor managers of an ORB by name ("ServiceResolver", "PolicyCreation", "URL",
 * "ObjectKeyAliasing", "GlobalServerRequest", "Bind", "POACreation", "ClientRequest").
 */
public interface InterceptorManagerControl extends org.omg.CORBA.Object {

    /**
     * In InterceptorManagerImpl an unknown name yields null.
     */
    org.omg.CORBA.Object get_manager(String name);
}
