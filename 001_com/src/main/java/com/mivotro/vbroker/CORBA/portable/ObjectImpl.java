/*
 * Base of vendor stubs that passes binding and IOR requests to its delegate; that delegate must be
 * the vendor Delegate, or the cast throws ClassCastException.
 */
package com.mivotro.vbroker.CORBA.portable;

/**
 * Base of vendor stubs.
 */
public abstract class ObjectImpl extends org.omg.CORBA_2_3.portable.ObjectImpl
    implements com.mivotro.vbroker.CORBA.Object {

    public void _bind() {
        ((Delegate) _get_delegate()).bind(this);
    }

    public com.mivotro.vbroker.IOP.IORValue _ior_value() {
        return ((Delegate) _get_delegate()).ior_value(this);
    }
}
