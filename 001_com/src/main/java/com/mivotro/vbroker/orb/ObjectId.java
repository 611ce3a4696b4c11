package com.mivotro.vbroker.orb;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The object key of a reference: which adapter (POA, by full name) and which object in it. Keys
 * made by this ORB start with a marker byte; any other key is kept as it is.
 */
public class ObjectId {

    /**
     * Marker bytes: 'P' for a named persistent object, 'S' for one with no object name.
     */
    static final byte PERSISTENT = 'P';
    static final byte SERVICE = 'S';

    protected String _poaName = "";
    protected byte[] _id;
    protected String _objectName;
    protected boolean _persistent;
    private byte[] _key;

    protected ObjectId() {
    }

    /** a key of another ORB, or one read from a reference */
    public ObjectId(byte[] key) {
        _key = key;
        _id = key;
        // Only 'P' and 'S' keys are decoded. Any other key, including an empty one, is its own id
        // with POA name "".
        if (key.length > 0 && (key[0] == PERSISTENT || key[0] == SERVICE)) {
            try {
                DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(key, 1, key.length - 1));
                _poaName = in.readUTF();
                int len = in.readInt();
                // Rejects a corrupt length before it can size the array.
                if (len < 0 || len > in.available()) throw new IOException("object key length out of range");
                _id = new byte[len];
                in.readFully(_id);
                // Set only after the whole key has parsed, so a failed parse leaves a
                // non-persistent id.
                _persistent = true;
                // ISO-8859-1 maps each byte to one char, the same encoding PersistentId uses.
                if (key[0] == PERSISTENT) _objectName = new String(_id, "8859_1");
            } catch (IOException e) {
                // A malformed key falls back to its raw bytes as the id.
                _poaName = "";
                _id = key;
            }
        }
    }

    /**
     * Layout: marker, writeUTF name (2-byte length), 4-byte big-endian id length, then the id. POA
     * "/a" with id "x" gives 'P' 00 02 / a 00 00 00 01 x, 9 bytes. A POA name over 65535 encoded
     * bytes makes writeUTF fail, which surfaces as INTERNAL.
     */
    protected final void encode(byte marker) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(marker);
            out.writeUTF(_poaName);
            out.writeInt(_id.length);
            out.write(_id);
            out.flush();
            _key = bytes.toByteArray();
        } catch (IOException e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    /** the full name of the adapter, e.g. "/a/b" */
    public String poa_name() {
        return _poaName;
    }

    /** the name of a persistent object, or null */
    public String objectName() {
        return _objectName;
    }

    /** the object id within the adapter */
    public byte[] id() {
        return _id;
    }

    public boolean isPersistent() {
        return _persistent;
    }

    /** the key bytes as they go into a profile */
    public byte[] toOctetSequence() {
        return _key;
    }

    public byte[] bytes() {
        return toOctetSequence();
    }

    public boolean equals(Object o) {
        // Equality and the hash use only the key bytes, so ids of different subclasses with the
        // same key are equal.
        return o instanceof ObjectId && java.util.Arrays.equals(_key, ((ObjectId) o)._key);
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(_key);
    }

    public String toString() {
        return "ObjectId{poa=" + _poaName + ", name=" + _objectName + ", " + _id.length + " bytes}";
    }
}
