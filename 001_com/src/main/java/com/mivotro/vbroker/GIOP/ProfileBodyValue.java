package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ObjectId;

/**
 * A profile that carries a GIOP version, an object key and tagged components. Its tagged form is
 * made again after a change (dirty()).
 */
public abstract class ProfileBodyValue extends ProfileValue {

    /**
     * Defaults to GIOP 1.2.
     */
    public Version version = new Version((byte) 1, (byte) 2);
    public ObjectId object_key;
    public ComponentValue[] components = new ComponentValue[0];
    /**
     * The encoded form is kept until dirty(); a field change without dirty() leaves
     * toTaggedProfile() returning the old encoding.
     */
    private TaggedProfile _cached;

    /** forget the cached tagged form after a field was changed */
    public void dirty() {
        _cached = null;
    }

    public TaggedProfile toTaggedProfile() {
        if (_cached == null) _cached = encode();
        return _cached;
    }

    protected abstract TaggedProfile encode();
}
