package com.mivotro.vbroker.InterceptorExt;

/**
 * The server request interceptors (none while the flag says invalid, i.e. during ORB initialization).
 */
public interface ServerRequestInterceptorManagerExt extends org.omg.CORBA.Object {

    void set_invalid_flag(boolean invalid);

    void add(org.omg.PortableInterceptor.ServerRequestInterceptor interceptor);

    /**
     * RequestInfoImpl takes this array from the GlobalServerRequest manager and uses it as the
     * server interceptors of each received request.
     */
    org.omg.PortableInterceptor.ServerRequestInterceptor[] interceptors();
}
