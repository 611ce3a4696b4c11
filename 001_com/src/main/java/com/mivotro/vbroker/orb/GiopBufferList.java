package com.mivotro.vbroker.orb;

/**
 * The chunks of a stream, shared by an output stream and the input streams made from it.
 */
public class GiopBufferList {

    public CDRBufferChunk head;
    public CDRBufferChunk tail;
    /**
     * Starts at 1 because the creating output stream holds the first reference.
     */
    public int refCount = 1;
}
