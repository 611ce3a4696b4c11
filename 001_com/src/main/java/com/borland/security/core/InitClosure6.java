package com.borland.security.core;

/**
 * The "ssl" listen point factory (bidirectional SSL is not part of this build).
 */
class InitClosure6 {

    /**
     * Keeps none of its arguments; constructing it creates no listen point.
     */
    InitClosure6(Init init, com.mivotro.vbroker.orb.ORB orb) {
    }
}
