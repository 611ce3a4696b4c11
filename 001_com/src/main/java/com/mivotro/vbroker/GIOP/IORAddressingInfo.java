/*
 * Holds the IOR form of a GIOP 1.2 target address: a whole IOR plus the index of the profile
 * chosen in it.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.IOR;

public final class IORAddressingInfo {

    public int selected_profile_index;
    public IOR ior;

    public IORAddressingInfo(int selected_profile_index, IOR ior) {
        this.selected_profile_index = selected_profile_index;
        this.ior = ior;
    }
}
