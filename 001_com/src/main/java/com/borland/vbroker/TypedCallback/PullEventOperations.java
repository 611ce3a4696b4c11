package com.borland.vbroker.TypedCallback;

/**
 * The typed pull supplier calls back the given object with the next event.
 */
public interface PullEventOperations {

    /**
     * Returns nothing; the event reaches the caller only through callback.
     */
    void pull_typed_event(org.omg.CORBA.Object callback, boolean is_blocking);
}
