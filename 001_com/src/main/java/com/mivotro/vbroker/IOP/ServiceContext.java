/*
 * Holds a service context id and its raw bytes; the two-argument constructor keeps the given array
 * without copying it.
 */
package com.mivotro.vbroker.IOP;

/** IOP::ServiceContext. */
public final class ServiceContext implements org.omg.CORBA.portable.IDLEntity {

    public int context_id;
    public byte[] context_data;

    public ServiceContext() {
    }

    public ServiceContext(int context_id, byte[] context_data) {
        this.context_id = context_id;
        this.context_data = context_data;
    }
}
