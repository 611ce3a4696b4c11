package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.TaggedProfile;

/**
 * The IIOP profile as the ORB reads it from references.
 */
public class ProfileImpl extends ProfileBodyValue {

    /**
     * This decodes tag 0 profile data. IORValueImpl uses it for every IIOP profile it reads.
     */
    public ProfileImpl(com.mivotro.vbroker.CORBA.ORB orb, TaggedProfile profile) {
        super(orb, profile);
    }
}
