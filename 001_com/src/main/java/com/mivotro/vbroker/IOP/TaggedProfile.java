/*
 * Holds a profile tag and its encoded bytes, storing the given array itself.
 */
package com.mivotro.vbroker.IOP;

/** IOP::TaggedProfile. */
public final class TaggedProfile implements org.omg.CORBA.portable.IDLEntity {

    public int tag;
    public byte[] profile_data;

    public TaggedProfile() {
    }

    public TaggedProfile(int tag, byte[] profile_data) {
        this.tag = tag;
        this.profile_data = profile_data;
    }
}
