/*
 * Holds one ORB's per-thread settings: a profile-shuffling flag that is false until set, and an
 * unsynchronized map of named attributes in which a missing name reads back as null.
 */
package com.mivotro.vbroker.orb;

/**
 * Per-thread state of an ORB.
 */
public class ThreadLocal {

    protected final ORB _orb;
    private boolean _shuffleProfiles;
    private final java.util.HashMap _attributes = new java.util.HashMap();

    public ThreadLocal(ORB orb) {
        _orb = orb;
    }

    public boolean shuffleProfiles() {
        return _shuffleProfiles;
    }

    public void shuffleProfiles(boolean on) {
        _shuffleProfiles = on;
    }

    public void setAttribute(String name, Object value) {
        _attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return _attributes.get(name);
    }
}
