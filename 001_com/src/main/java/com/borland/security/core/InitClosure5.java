package com.borland.security.core;

/**
 * The "SSL" listener factory (SSL listening is not part of this build).
 */
class InitClosure5 {

    /**
     * Keeps none of its arguments; constructing it opens no listener.
     */
    InitClosure5(Init init, com.mivotro.vbroker.orb.ORB orb) {
    }
}
