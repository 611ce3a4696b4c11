/*
 * narrow is a plain cast check: null passes through, and non-Resolver objects raise BAD_PARAM.
 */
package com.mivotro.vbroker.URLNaming;

public final class ResolverHelper {

    private ResolverHelper() { }

    public static Resolver narrow(org.omg.CORBA.Object obj) {
        if (obj == null || obj instanceof Resolver) return (Resolver) obj;
        throw new org.omg.CORBA.BAD_PARAM("Not a URLNaming Resolver");
    }
}
