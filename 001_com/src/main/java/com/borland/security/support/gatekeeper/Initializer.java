package com.borland.security.support.gatekeeper;

/**
 * Sets up the gatekeeper's key manager for SSL (not part of this build).
 */
public class Initializer {

    public Initializer(com.borland.security.csiv2.Bidder bidder) {
    }

    /**
     * Does nothing, and the bidder passed to the constructor is not kept.
     */
    public void pre_init(org.omg.PortableInterceptor.ORBInitInfo info) {
    }
}
