/*
 * Narrows a CORBA object to InterceptorManagerControl by a plain Java type check; null passes
 * through unchanged and any other object gets BAD_PARAM.
 */
package com.mivotro.vbroker.interceptor;

public final class InterceptorManagerControlHelper {

    private InterceptorManagerControlHelper() { }

    public static InterceptorManagerControl narrow(org.omg.CORBA.Object obj) {
        if (obj == null || obj instanceof InterceptorManagerControl) return (InterceptorManagerControl) obj;
        throw new org.omg.CORBA.BAD_PARAM("Not an InterceptorManagerControl");
    }
}
