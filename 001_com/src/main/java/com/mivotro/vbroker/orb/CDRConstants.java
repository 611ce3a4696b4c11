package com.mivotro.vbroker.orb;

/**
 * Static and mutable, so bufferDebug applies to every ORB in the JVM at once.
 */
public final class CDRConstants {

    /** print buffer handling (property vbroker.orb.bufferDebug) */
    public static boolean bufferDebug = false;

    private CDRConstants() { }
}
