/*
 * A tagged union for GIOP target addresses: each setter switches the discriminator (0 key, 1
 * profile, 2 IOR) but leaves the other fields set, so only the getter matching discriminator() is
 * meaningful. A new instance has discriminator 0 and a null key.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.TaggedProfile;

/**
 * GIOP::TargetAddress: the target by object key, profile or IOR.
 */
public final class TargetAddress {

    private short _disc = 0;
    private byte[] _key;
    private TaggedProfile _profile;
    private IORAddressingInfo _ior;

    public short discriminator() {
        return _disc;
    }

    public byte[] object_key() {
        return _key;
    }

    public void object_key(byte[] key) {
        _disc = 0;
        _key = key;
    }

    public TaggedProfile profile() {
        return _profile;
    }

    public void profile(TaggedProfile profile) {
        _disc = 1;
        _profile = profile;
    }

    public IORAddressingInfo ior() {
        return _ior;
    }

    public void ior(IORAddressingInfo ior) {
        _disc = 2;
        _ior = ior;
    }
}
