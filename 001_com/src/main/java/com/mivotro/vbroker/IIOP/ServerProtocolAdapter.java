package com.mivotro.vbroker.IIOP;

/**
 * Server side of IIOP; Monitor guards its main-thread work.
 */
public abstract class ServerProtocolAdapter implements com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter {

    /**
     * The lock is public and final, so subclasses and callers synchronize on the same object.
     */
    public final Object Monitor = new Object();
}
