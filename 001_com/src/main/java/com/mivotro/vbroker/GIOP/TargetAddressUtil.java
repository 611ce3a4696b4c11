/*
 * Reduces any target address to its object key, for GIOP headers that can carry only a key.
 */
package com.mivotro.vbroker.GIOP;

/**
 * The object key a target address names.
 */
public final class TargetAddressUtil {

    private TargetAddressUtil() { }

    public static byte[] extractObjectKey(com.mivotro.vbroker.orb.ORB orb, TargetAddress target) {
        switch (target.discriminator()) {
            case 0:
                return target.object_key();
            case 1:
                // The profile is parsed as an IIOP profile to get its key, whatever its tag.
                return new com.mivotro.vbroker.IIOP.ProfileImpl(orb, target.profile()).object_key.toOctetSequence();
            default:
                // Any discriminator other than 0 or 1 is taken as the IOR form; the selected index
                // must lie within the IOR's profiles.
                IORAddressingInfo info = target.ior();
                return new com.mivotro.vbroker.IIOP.ProfileImpl(orb, info.ior.profiles[info.selected_profile_index])
                    .object_key.toOctetSequence();
        }
    }
}
