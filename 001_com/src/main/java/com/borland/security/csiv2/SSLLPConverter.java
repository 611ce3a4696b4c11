package com.borland.security.csiv2;

/**
 * Converts SSL listen points for bidirectional GIOP.
 */
public class SSLLPConverter {

    /**
     * Keeps none of its arguments; logLevel and logger have no effect.
     */
    public SSLLPConverter(com.mivotro.vbroker.orb.ORB orb, int logLevel, com.mivotro.vbroker.Logging.SimpleLogger logger) {
    }
}
