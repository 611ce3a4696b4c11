package com.mivotro.vbroker.orb;

/**
 * Events waiting to be sent.
 */
public class BufferedEvents {

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void flush() {
    }
}
