/*
 * Adds nothing to InitClosure; its constructor only forwards all three arguments unchanged.
 */
package com.borland.security.core;

class InitClosure2 extends InitClosure {

    InitClosure2(Init init, com.mivotro.vbroker.orb.ORB orb, com.mivotro.vbroker.IOP.EntityRegistry registry) {
        super(init, orb, registry);
    }
}
