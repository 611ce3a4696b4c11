package com.mivotro.vbroker.orb;

/**
 * The client state of the calling thread.
 */
public class ClientThreadInfo {

    private ClientThreadInfo() { }

    /**
     * The ThreadLocal belongs to the ORB, so each ORB keeps its own per-thread state.
     */
    public static ThreadLocal instance(ORB orb) {
        return orb.getThreadLocalObject();
    }
}
