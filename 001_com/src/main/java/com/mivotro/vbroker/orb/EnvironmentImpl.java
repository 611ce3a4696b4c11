/*
 * Holds at most one exception; setting one replaces the previous one, and clear() sets it back to
 * null.
 */
package com.mivotro.vbroker.orb;

public class EnvironmentImpl extends org.omg.CORBA.Environment {

    private Exception _exception;

    public void exception(Exception e) {
        _exception = e;
    }

    public Exception exception() {
        return _exception;
    }

    public void clear() {
        _exception = null;
    }
}
