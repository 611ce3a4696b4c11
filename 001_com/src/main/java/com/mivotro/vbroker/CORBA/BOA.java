package com.mivotro.vbroker.CORBA;

/**
 * The basic object adapter of the vendor ORB.
 */
public abstract class BOA extends org.omg.CORBA.LocalObject {

    public abstract void obj_is_ready(org.omg.CORBA.Object obj);

    public abstract void deactivate_obj(org.omg.CORBA.Object obj);
}
