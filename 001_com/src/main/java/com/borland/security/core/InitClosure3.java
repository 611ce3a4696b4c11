/*
 * Adds nothing to InitClosure; its constructor only forwards all three arguments unchanged.
 */
package com.borland.security.core;

class InitClosure3 extends InitClosure {

    InitClosure3(Init init, com.mivotro.vbroker.orb.ORB orb, com.mivotro.vbroker.IOP.EntityRegistry registry) {
        super(init, orb, registry);
    }
}
