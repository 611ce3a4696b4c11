package com.mivotro.vbroker.orb;

/**
 * Buffers of GIOP messages.
 */
public class GiopBufferManager extends CDRBufferManager {

    /**
     * Only passes the ORB on to CDRBufferManager.
     */
    public GiopBufferManager(ORB orb) {
        super(orb);
    }
}
