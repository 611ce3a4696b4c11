/*
 * Holds the fields of a locator profile and encodes them as a tagged profile body in CDR. The body
 * is a leading false boolean, then byPOA, name, the POA name as a length-prefixed octet array, the
 * repository id and the host, with nulls written as empty strings or length zero. copy makes a new
 * object with the same field values.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedProfile;

/**
 * A profile that names an object for the locator: by POA name or by object name, with an optional
 * host.
 */
public class LocatorProfileBodyValue extends ProfileValue {

    static final int TAG = 1447645952;

    public boolean byPOA;
    public String name;
    public byte[] poa_name;
    public String repository_id;
    public String host;

    public int tag() {
        return TAG;
    }

    public TaggedProfile toTaggedProfile() {
        // Uses the singleton ORB from the no-argument ORB.init to build the stream.
        org.omg.CORBA.portable.OutputStream out = new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) org.omg.CORBA.ORB.init());
        // A reader of this body must expect this leading false before byPOA.
        out.write_boolean(false);
        out.write_boolean(byPOA);
        out.write_string(name == null ? "" : name);
        // A null poa_name is written as length zero with no octets, so it reads back the same as
        // an empty array.
        out.write_ulong(poa_name == null ? 0 : poa_name.length);
        if (poa_name != null) out.write_octet_array(poa_name, 0, poa_name.length);
        out.write_string(repository_id == null ? "" : repository_id);
        out.write_string(host == null ? "" : host);
        return new TaggedProfile(TAG, ((CDROutputStream) out).toByteArray());
    }

    public ProfileValue copy() {
        LocatorProfileBodyValue c = new LocatorProfileBodyValue();
        c.byPOA = byPOA;
        c.name = name;
        // The poa_name array is shared with the copy, so a change to its bytes shows in both
        // objects.
        c.poa_name = poa_name;
        c.repository_id = repository_id;
        c.host = host;
        return c;
    }

    public String prettyPrint() {
        return "LocatorProfile {byPOA=" + byPOA + ", name=" + name + ", host=" + host + "}";
    }
}
