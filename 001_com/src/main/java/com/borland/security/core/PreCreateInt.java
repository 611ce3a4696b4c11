/*
 * Its constructor ignores all three arguments and create does nothing, so each POA is created with
 * its policies as given.
 */
package com.borland.security.core;

/**
 * Applies the security properties to POAs being created.
 */
class PreCreateInt implements com.mivotro.vbroker.InterceptorExt.POACreationInterceptor {

    PreCreateInt(Init init, com.mivotro.vbroker.orb.ORB orb, com.mivotro.vbroker.properties.PropertyManager pm) {
    }

    /**
     * Runs as a POA is created; the empty body leaves the policy array unchanged.
     */
    public void create(org.omg.PortableServer.POA parent, String name, org.omg.PortableServer.POAManager manager,
                       org.omg.CORBA.Policy[] policies) {
    }
}
