/*
 * Keeps one Any array per thread for PortableInterceptor::Current slots, created on first use at
 * the current slot count.
 */
package com.mivotro.vbroker.PortableInterceptor;

/**
 * Slots of PortableInterceptor::Current per thread.
 */
public class PICurrentManager extends org.omg.CORBA.LocalObject {

    private final java.lang.ThreadLocal _slots = new java.lang.ThreadLocal();
    private int _slotCount;
    private boolean _invalid;

    public void invalid(boolean invalid) {
        _invalid = invalid;
    }

    public void set_slot_count(int count) {
        // Affects only arrays created afterwards; a thread's existing array keeps its length.
        _slotCount = count;
    }

    /** this thread's slots */
    public org.omg.CORBA.Any[] getCurrent() {
        org.omg.CORBA.Any[] s = (org.omg.CORBA.Any[]) _slots.get();
        if (s == null) {
            s = new org.omg.CORBA.Any[_slotCount];
            _slots.set(s);
        }
        return s;
    }

    public void removeTSCurrent() {
        // The thread's next getCurrent then starts a fresh, all-null array.
        _slots.remove();
    }

    public void clear() {
        _slots.remove();
    }
}
