package com.borland.security.core;

/**
 * Decodes the CSIv2 security-mechanism component (tag 33) for the security service.
 */
class InitClosure implements com.mivotro.vbroker.IOP.ComponentValueFactory {

    InitClosure(Init init, com.mivotro.vbroker.orb.ORB orb, com.mivotro.vbroker.IOP.EntityRegistry registry) {
    }

    /** kept as the raw component */
    public com.mivotro.vbroker.IOP.ComponentValue create(com.mivotro.vbroker.IOP.TaggedComponent tc) {
        return null;
    }
}
