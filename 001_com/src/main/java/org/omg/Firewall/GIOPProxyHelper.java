/*
 * Turns a generic object reference into a GIOPProxy stub, either after asking the target whether
 * it supports the GIOPProxy id or without asking.
 */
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
        // Any other reference costs a remote _is_a call and is refused with BAD_PARAM if the
        // target denies the id.
        if (!obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM("Not a GIOPProxy");
        return unchecked_narrow(obj);
    }

    /** a stub sharing the reference's delegate, without asking the remote side */
    public static GIOPProxy unchecked_narrow(org.omg.CORBA.Object obj) {
        if (obj == null || obj instanceof GIOPProxy) return (GIOPProxy) obj;
        _GIOPProxyStub stub = new _GIOPProxyStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
        return stub;
    }
}
