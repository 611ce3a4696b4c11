package com.mivotro.vbroker.GIOP;

/**
 * Gets the reply of a request sent without waiting.
 */
public interface ReplyHandler {

    /**
     * Called with the reply of the request this handler was registered for.
     */
    void reply(com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply);
}
