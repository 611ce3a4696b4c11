package com.mivotro.vbroker.ProtocolEngine;

/**
 * A client engine's offer to reach one profile of a reference.
 */
public interface ManagedClientEngineBid {

    /**
     * The bid's rank. IiopBid always returns 0.
     */
    int bid();

    org.omg.CORBA.Object target();

    String transport();

    ProtocolConnection connect(String channel, long timeout);

    ProtocolConnector getConnector(long timeout);
}
