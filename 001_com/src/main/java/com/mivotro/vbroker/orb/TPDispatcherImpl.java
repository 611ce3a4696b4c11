/*
 * A thread-pool request dispatcher; its constructor keeps none of its arguments.
 */
package com.mivotro.vbroker.orb;

/**
 * "ThreadPool" dispatcher.
 */
public class TPDispatcherImpl implements com.mivotro.vbroker.ProtocolEngine.RequestDispatcher {

    public TPDispatcherImpl(ORB orb, com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager scm, String key) {
    }
}
