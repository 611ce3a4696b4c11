package com.mivotro.vbroker.orb;

/**
 * A short object key: a table id and an index into the keys a connection has seen.
 */
public class KeyId extends ObjectId {

    public final int tableId;
    public final int index;

    public KeyId(ORB orb, int tableId, int index) {
        this.tableId = tableId;
        this.index = index;
        // Big-endian, keeping the low 16 bits of each: tableId 0x0102 and index 3 give 01 02 00
        // 03.
        _id = new byte[] { (byte) (tableId >> 8), (byte) tableId, (byte) (index >> 8), (byte) index };
        // ObjectId(byte[]) does not decode a 'K' key, so reading it back keeps the whole key as
        // the id.
        encode((byte) 'K');
    }
}
