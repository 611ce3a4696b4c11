/*
 * Holds no state and declares no methods of its own: the constructor ignores both the ORB and the
 * server connection manager it is given.
 */
package com.mivotro.vbroker.orb;

/**
 * "MainThread" dispatcher.
 */
public class MTDispatcherImpl implements com.mivotro.vbroker.ProtocolEngine.RequestDispatcher {

    public MTDispatcherImpl(ORB orb, com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager scm) {
    }
}
