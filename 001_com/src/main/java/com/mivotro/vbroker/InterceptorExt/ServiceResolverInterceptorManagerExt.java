/*
 * Adds name lookup and a name list to the service resolver manager.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

public interface ServiceResolverInterceptorManagerExt extends ServiceResolverInterceptorManager {

    org.omg.CORBA.Object resolve(String name);

    String[] list();
}
