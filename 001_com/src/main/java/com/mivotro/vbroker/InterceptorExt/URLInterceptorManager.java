package com.mivotro.vbroker.InterceptorExt;

/**
 * Where URL resolvers (corbaloc:, iioploc:, ...) register.
 */
public interface URLInterceptorManager extends org.omg.CORBA.Object {

    /**
     * Each resolver registered here handles URLs of its kind.
     */
    void add(com.mivotro.vbroker.URLNaming.Resolver resolver);
}
