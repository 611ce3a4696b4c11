package com.mivotro.vbroker.orb;

/**
 * The client engine that finds objects through the locator agent (not part of this build).
 */
public class LocatorBidder implements com.mivotro.vbroker.ProtocolEngine.ClientEngine {

    /**
     * The transport name this engine answers to.
     */
    public String transport() {
        return "locator";
    }
}
