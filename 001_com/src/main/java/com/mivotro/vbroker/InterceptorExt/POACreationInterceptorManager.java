package com.mivotro.vbroker.InterceptorExt;

/**
 * The interceptors of POA creation, and the IOR interceptors each new POA's references go through.
 */
public interface POACreationInterceptorManager extends org.omg.CORBA.Object {

    void add(POACreationInterceptor interceptor);

    /**
     * IOR interceptors added here are the ones establish calls for each new POA's references.
     */
    void add(org.omg.PortableInterceptor.IORInterceptor interceptor);

    /** establish_components, then components_established of the IOR interceptors (3.0 ones) */
    void establish(org.omg.PortableInterceptor.IORInfo info);
}
