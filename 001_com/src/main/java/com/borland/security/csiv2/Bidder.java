package com.borland.security.csiv2;

/**
 * The "ssl" client engine (SSL connections are not part of this build).
 */
public class Bidder implements com.mivotro.vbroker.ProtocolEngine.ClientEngine {

    public Bidder(com.mivotro.vbroker.orb.ORB orb, com.mivotro.vbroker.ProtocolEngine.EngineManager manager,
                  com.borland.security.shared.SecurityServiceProvider provider) {
    }

    /**
     * Always ssl, the same transport name the ssl listen point factory uses.
     */
    public String transport() {
        return "ssl";
    }
}
