package com.mivotro.vbroker.IIOP;

/**
 * iiopname: URLs (resolved through a naming service; not part of this build).
 */
public class IIOPNameResolver extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.URLNaming.Resolver {

    public IIOPNameResolver(org.omg.CORBA.ORB orb) {
    }

    /**
     * Other schemes get null. Every iiopname: URL ends in NO_IMPLEMENT.
     */
    public org.omg.CORBA.Object locate(String url) {
        if (!url.startsWith("iiopname:")) return null;
        throw new org.omg.CORBA.NO_IMPLEMENT("iiopname: needs a naming service at " + url);
    }
}
