package com.mivotro.vbroker.orb;

/**
 * Closes idle resources of an ORB in the background.
 */
public class GarbageCollector {

    /**
     * Volatile, so a stop() from another thread is seen without locking.
     */
    private volatile boolean _stopped;

    public GarbageCollector(ORB orb) {
    }

    public void stop() {
        _stopped = true;
    }
}
