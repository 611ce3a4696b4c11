package com.borland.security.core;

/**
 * Registers the security current of a context.
 */
public class CurrentImpl {

    /**
     * Keeps none of its arguments; constructing it registers nothing.
     */
    public CurrentImpl(ContextImpl context, org.omg.PortableInterceptor.ORBInitInfo info,
                       com.borland.security.shared.SecurityServiceProvider provider) {
    }
}
