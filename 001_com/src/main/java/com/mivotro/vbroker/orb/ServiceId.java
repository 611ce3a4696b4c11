package com.mivotro.vbroker.orb;

/**
 * The key of an object of a service adapter: the raw id bytes.
 */
public class ServiceId extends ObjectId {

    public ServiceId(org.omg.CORBA.ORB orb, String poaName, byte[] id) {
        // A null POA name is kept as empty; service ids are always persistent.
        _poaName = poaName == null ? "" : poaName;
        _id = id;
        _persistent = true;
        encode(SERVICE);
    }
}
