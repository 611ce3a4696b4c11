/*
 * A thread-session request dispatcher; its constructor keeps none of its arguments.
 */
package com.mivotro.vbroker.orb;

/**
 * "ThreadSession" dispatcher.
 */
public class TSDispatcherImpl implements com.mivotro.vbroker.ProtocolEngine.RequestDispatcher {

    public TSDispatcherImpl(ORB orb, com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager scm) {
    }
}
