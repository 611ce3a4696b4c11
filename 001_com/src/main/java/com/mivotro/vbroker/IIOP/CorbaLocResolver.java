package com.mivotro.vbroker.IIOP;

/**
 * corbaloc: URLs (resolved by connecting to the named server; not part of this build).
 */
public class CorbaLocResolver extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.URLNaming.Resolver {

    public CorbaLocResolver(org.omg.CORBA.ORB orb) {
    }

    public org.omg.CORBA.Object locate(String url) {
        if (!url.startsWith("corbaloc:")) return null;
        throw new org.omg.CORBA.NO_IMPLEMENT("corbaloc: needs a connection to " + url);
    }
}
