package com.mivotro.vbroker.ProtocolEngine;

/**
 * A server-side protocol handler that may have work for the main thread.
 */
public interface ProtocolAdapter {

    boolean isWorkAvailable();

    void setWorkAvailable(boolean available, Message message, com.mivotro.vbroker.orb.ThreadLocal tls);

    void dispatchOnMainThread();
}
