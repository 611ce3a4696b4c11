package com.mivotro.vbroker.InterceptorExt;

/**
 * Called when a POA is created.
 */
public interface POACreationInterceptor {

    /**
     * Called with the new POA's parent, its name, its manager and its policies.
     */
    void create(org.omg.PortableServer.POA parent, String name, org.omg.PortableServer.POAManager manager,
                org.omg.CORBA.Policy[] policies);
}
