/*
 * Builds the key of a named persistent object: the name's ISO-8859-1 bytes become the id, a null
 * POA name becomes "", and encode writes them behind the 'P' marker so ObjectId(byte[]) can read
 * the name back.
 */
package com.mivotro.vbroker.orb;

/**
 * The key of a named persistent object.
 */
public class PersistentId extends ObjectId {

    private final String _typeId;

    public PersistentId(org.omg.CORBA.ORB orb, String typeId, String objectName, String poaName) {
        _typeId = typeId;
        _objectName = objectName;
        _poaName = poaName == null ? "" : poaName;
        _persistent = true;
        try {
            _id = objectName.getBytes("8859_1");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
        encode(PERSISTENT);
    }

    public String typeId() {
        return _typeId;
    }
}
