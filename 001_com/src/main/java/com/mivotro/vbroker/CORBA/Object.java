package com.mivotro.vbroker.CORBA;

/**
 * A vendor object reference: it can give its IOR.
 */
public interface Object extends org.omg.CORBA.Object {

    com.mivotro.vbroker.IOP.IORValue _ior_value();
}
