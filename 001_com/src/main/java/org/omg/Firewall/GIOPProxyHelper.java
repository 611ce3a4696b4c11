package org.omg.Firewall;

/**
 * Narrows references of the gatekeeper.
 */
public final class GIOPProxyHelper {

    private GIOPProxyHelper() { }

    public static String id() {
        return "IDL:omg.org/Firewall/GIOPProxy:1.0";
    }

    public static GIOPProxy narrow(org.omg.CORBA.Object obj) {
        if (obj == null || obj instanceof GIOPProxy) return (GIOPProxy) obj;
        throw new org.omg.CORBA.BAD_PARAM("Not a GIOPProxy");
    }

    public static GIOPProxy unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj);
    }
}
