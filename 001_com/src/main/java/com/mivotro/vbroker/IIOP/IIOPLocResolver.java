package com.mivotro.vbroker.IIOP;

/**
 * iioploc: URLs (resolved by connecting to the named server; not part of this build).
 */
public class IIOPLocResolver extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.URLNaming.Resolver {

    public IIOPLocResolver(org.omg.CORBA.ORB orb) {
    }

    /**
     * Other schemes get null. Every iioploc: URL ends in NO_IMPLEMENT.
     */
    public org.omg.CORBA.Object locate(String url) {
        if (!url.startsWith("iioploc:")) return null;
        throw new org.omg.CORBA.NO_IMPLEMENT("iioploc: needs a connection to " + url);
    }
}
