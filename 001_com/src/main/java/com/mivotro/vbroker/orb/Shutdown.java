package com.mivotro.vbroker.orb;

/**
 * Runs ORB.shutdown(true) on a thread of its own.
 */
public class Shutdown implements Runnable {

    private final ORB _orb;

    public Shutdown(ORB orb, Object lock) {
        _orb = orb;
    }

    /**
     * Waits for completion on this thread, so whoever started it is not blocked.
     */
    public void run() {
        _orb.shutdown(true);
    }
}
