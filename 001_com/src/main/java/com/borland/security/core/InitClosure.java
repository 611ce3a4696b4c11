package com.borland.security.core;

/**
 * Decodes a tagged component for the security service; Init registers it for tag 20 and its
 * subclasses InitClosure2, 3 and 4 for tags 33, 36 and 34.
 */
class InitClosure implements com.mivotro.vbroker.IOP.ComponentValueFactory {

    InitClosure(Init init, com.mivotro.vbroker.orb.ORB orb, com.mivotro.vbroker.IOP.EntityRegistry registry) {
    }

    /** kept as the raw component */
    public com.mivotro.vbroker.IOP.ComponentValue create(com.mivotro.vbroker.IOP.TaggedComponent tc) {
        // Always returns null, so no decoded value is produced for any of the registered tags.
        return null;
    }
}
