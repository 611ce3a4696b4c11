package com.mivotro.vbroker.orb;

/**
 * A chunk over a byte array given by the caller; it is not returned to any manager.
 */
public class PreallocatedBufferChunk extends CDRBufferChunk {

    public PreallocatedBufferChunk(byte[] bytes) {
        reset(bytes);
    }

    /**
     * Takes the whole array as data, from 0 to its length, and unlinks the chunk from any chain.
     */
    public void reset(byte[] bytes) {
        data = bytes;
        dataStartOffset = 0;
        dataEndOffset = bytes.length;
        next = null;
    }

    public void destroy() {
        next = null;
    }
}
