/*
 * Turns an IOR's tagged profiles into ProfileValues and back: tag 0 profiles become ProfileImpl,
 * others plain ProfileValue, toIOR re-encodes each profile in order, and copy copies every profile
 * into a new array.
 */
package com.mivotro.vbroker.IOP;

/**
 * IORValue built from an IOR: IIOP profiles (tag 0) are decoded, other tags keep their bytes.
 */
public class IORValueImpl extends IORValue {

    public IORValueImpl(String type_id, ProfileValue[] profiles) {
        this.type_id = type_id;
        // The array is kept as given, not copied.
        this.profiles = profiles;
    }

    public IORValueImpl(org.omg.CORBA.ORB orb, IOR ior) {
        type_id = ior.type_id;
        profiles = new ProfileValue[ior.profiles.length];
        for (int i = 0; i < profiles.length; i++) {
            TaggedProfile p = ior.profiles[i];
            // A tag 0 profile casts the ORB to the vendor ORB, so any other ORB type throws
            // ClassCastException here.
            profiles[i] = p.tag == 0
                ? new com.mivotro.vbroker.IIOP.ProfileImpl((com.mivotro.vbroker.CORBA.ORB) orb, p)
                : new ProfileValue(p);
        }
    }

    public IOR toIOR() {
        TaggedProfile[] tps = new TaggedProfile[profiles.length];
        for (int i = 0; i < tps.length; i++) {
            tps[i] = profiles[i].toTaggedProfile();
        }
        return new IOR(type_id, tps);
    }

    public IORValue copy() {
        ProfileValue[] ps = new ProfileValue[profiles.length];
        for (int i = 0; i < ps.length; i++) {
            ps[i] = profiles[i].copy();
        }
        return new IORValueImpl(type_id, ps);
    }
}
