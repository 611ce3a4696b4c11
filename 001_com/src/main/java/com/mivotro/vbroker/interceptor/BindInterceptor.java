package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValue;

/**
 * Called around binding an object reference; may replace the IOR.
 */
public interface BindInterceptor {

    IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure);

    /**
     * Called when binding fails. The closure is the one given to bind.
     */
    IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure);

    /**
     * Called after a successful bind, with the same closure.
     */
    void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int profileIndex,
                        ClientInterceptorManagerImpl manager, Closure closure);
}
