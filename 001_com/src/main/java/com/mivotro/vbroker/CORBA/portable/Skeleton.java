package com.mivotro.vbroker.CORBA.portable;

/**
 * Base of BOA skeletons: an object implementation that the ORB invokes.
 */
public abstract class Skeleton extends ObjectImpl
    implements org.omg.CORBA.portable.InvokeHandler {
}
