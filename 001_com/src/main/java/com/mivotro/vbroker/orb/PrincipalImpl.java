package com.mivotro.vbroker.orb;

/**
 * A principal: the caller's name as bytes.
 */
public class PrincipalImpl extends org.omg.CORBA.Principal {

    private byte[] _name;

    public PrincipalImpl(byte[] name) {
        _name = name;
    }

    public void name(byte[] value) {
        _name = value;
    }

    /**
     * Returns the stored array itself, not a copy, so callers share it.
     */
    public byte[] name() {
        return _name;
    }
}
