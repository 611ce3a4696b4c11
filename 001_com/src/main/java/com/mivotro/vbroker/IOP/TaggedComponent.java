/*
 * Holds a component tag and its encoded bytes; the constructor stores the given array itself.
 */
package com.mivotro.vbroker.IOP;

/** IOP::TaggedComponent. */
public final class TaggedComponent implements org.omg.CORBA.portable.IDLEntity {

    public int tag;
    public byte[] component_data;

    public TaggedComponent() {
    }

    public TaggedComponent(int tag, byte[] component_data) {
        this.tag = tag;
        this.component_data = component_data;
    }
}
