package com.mivotro.vbroker.orb;

/**
 * The buffer manager of streams made without an ORB.
 */
public final class SingletonBufferManager {

    /**
     * One manager for all such streams, made when the class is loaded.
     */
    private static final CDRBufferManager _instance = new CDRBufferManager();

    private SingletonBufferManager() { }

    public static BufferManagerInterface instance() {
        return _instance;
    }
}
