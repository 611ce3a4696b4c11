package com.mivotro.vbroker.IOP;

/** IOP::IOR: a repository id and its profiles. */
public final class IOR implements org.omg.CORBA.portable.IDLEntity {

    public String type_id;
    public TaggedProfile[] profiles;

    /**
     * Both fields stay null until a caller, such as IORHelper.read, fills them.
     */
    public IOR() {
    }

    public IOR(String type_id, TaggedProfile[] profiles) {
        this.type_id = type_id;
        this.profiles = profiles;
    }
}
