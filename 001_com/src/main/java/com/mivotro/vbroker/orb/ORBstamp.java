/*
 * Returns the implementation version from the package manifest, or a fixed text when either the
 * package or its version is absent.
 */
package com.mivotro.vbroker.orb;

/**
 * The build stamp of the ORB.
 */
public final class ORBstamp {

    private ORBstamp() { }

    public static String getStampString() {
        Package p = ORBstamp.class.getPackage();
        String v = p == null ? null : p.getImplementationVersion();
        return v == null ? "development build" : v;
    }
}
