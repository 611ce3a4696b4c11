package com.borland.vbroker.TypedCallback;

/**
 * Client stub of PullEvent (only its operations class is used, for local calls).
 */
public class _PullEventStub extends org.omg.CORBA.portable.ObjectImpl {

    public static final Class _opsClass = PullEventOperations.class;

    /**
     * Builds a new array on every call, so callers may change it freely.
     */
    public String[] _ids() {
        return new String[] { PullEventHelper.id() };
    }
}
