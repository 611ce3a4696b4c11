/*
 * Builds an IIOP profile either from fields or by decoding the encapsulation of a tagged profile,
 * and encode writes it back as tag 0. The encapsulation holds a byte-order flag, version, host,
 * port and key; components follow only when the minor version is above 0, so a 1.0 profile never
 * reads or writes them.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueHelper;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ObjectId;

/**
 * The IIOP profile (tag 0): GIOP version, host, port, object key and, from IIOP 1.1 on, tagged
 * components, in an encapsulation.
 */
public class ProfileBodyValue extends com.mivotro.vbroker.GIOP.ProfileBodyValue {

    public String host;
    public short port;
    private final com.mivotro.vbroker.CORBA.ORB _orb;

    public ProfileBodyValue(com.mivotro.vbroker.CORBA.ORB orb, Version version, String host, short port,
                            ObjectId key, ComponentValue[] components) {
        _orb = orb;
        this.version = version;
        this.host = host;
        this.port = port;
        this.object_key = key;
        this.components = components;
    }

    public ProfileBodyValue(com.mivotro.vbroker.CORBA.ORB orb, TaggedProfile profile) {
        _orb = orb;
        InputStream in = orb.create_input_stream(profile.profile_data);
        // The first boolean of the encapsulation sets the byte order for everything read after it.
        in.byteOrder(in.read_boolean());
        version = new Version(in.read_octet(), in.read_octet());
        host = in.read_string();
        // Read as an unsigned short but stored in a short, so 65535 becomes -1; prettyPrint masks
        // it back to 65535.
        port = in.read_ushort();
        byte[] key = new byte[in.read_ulong()];
        in.read_octet_array(key, 0, key.length);
        object_key = new ObjectId(key);
        // For IIOP 1.0 no component count is read, leaving the empty array from the superclass
        // field.
        if (version.minor > 0) {
            components = new ComponentValue[in.read_ulong()];
            for (int i = 0; i < components.length; i++) {
                components[i] = ComponentValueHelper.read(in);
            }
        }
        in.destroy();
    }

    public int tag() {
        return 0;
    }

    protected TaggedProfile encode() {
        OutputStream out = _orb.create_cdr_output_stream();
        // false declares big-endian in the encapsulation's byte-order flag.
        out.write_boolean(false);
        out.write_octet(version.major);
        out.write_octet(version.minor);
        out.write_string(host);
        out.write_ushort(port);
        byte[] key = object_key.toOctetSequence();
        out.write_ulong(key.length);
        out.write_octet_array(key, 0, key.length);
        if (version.minor > 0) {
            out.write_ulong(components.length);
            for (int i = 0; i < components.length; i++) {
                ComponentValueHelper.write(out, components[i]);
            }
        }
        byte[] data = out.toByteArray();
        out.destroy();
        // toTaggedProfile caches this result until dirty() is called.
        return new TaggedProfile(0, data);
    }

    public ProfileValue copy() {
        return new ProfileImpl(_orb, toTaggedProfile());
    }

    public String prettyPrint() {
        return "IIOP Profile {version=" + version.major + "." + version.minor + ", host=" + host + ", port="
            + (port & 0xffff) + ", key=" + object_key + "}";
    }
}
