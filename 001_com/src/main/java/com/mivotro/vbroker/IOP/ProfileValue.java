/*
 * Stores a profile's tag and bytes and compares profiles by what toTaggedProfile returns, so a
 * subclass that overrides it is compared by its encoded form.
 */
package com.mivotro.vbroker.IOP;

/**
 * A decoded profile of an IOR. Profiles of a tag the ORB does not know keep their bytes.
 */
public class ProfileValue {

    private int _tag;
    private byte[] _data;

    protected ProfileValue() {
    }

    public ProfileValue(TaggedProfile profile) {
        _tag = profile.tag;
        // Keeps the caller's array; toTaggedProfile and copy pass that same array on.
        _data = profile.profile_data;
    }

    public int tag() {
        return _tag;
    }

    public TaggedProfile toTaggedProfile() {
        return new TaggedProfile(_tag, _data);
    }

    public ProfileValue copy() {
        return new ProfileValue(toTaggedProfile());
    }

    public String prettyPrint() {
        return "Profile {tag=" + tag() + "}";
    }

    public boolean equals(Object o) {
        if (!(o instanceof ProfileValue)) return false;
        TaggedProfile a = toTaggedProfile(), b = ((ProfileValue) o).toTaggedProfile();
        return a.tag == b.tag && java.util.Arrays.equals(a.profile_data, b.profile_data);
    }

    public int hashCode() {
        // Hashes only the bytes; equal profiles have equal bytes, so leaving out the tag stays
        // consistent with equals.
        return java.util.Arrays.hashCode(toTaggedProfile().profile_data);
    }
}
