package org.omg.Firewall;

/**
 * Firewall::GIOPProxy: makes a reference that goes through the proxy.
 */
public interface GIOPProxyOperations {

    /**
     * The stub sends reference first, then mode as its int value.
     */
    org.omg.CORBA.Object new_target(org.omg.CORBA.Object reference, ProxyMode mode);
}
