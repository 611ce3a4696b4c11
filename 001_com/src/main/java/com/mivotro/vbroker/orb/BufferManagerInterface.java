package com.mivotro.vbroker.orb;

/**
 * Hands out and takes back stream buffers.
 */
public interface BufferManagerInterface {

    CDRBufferChunk getChunk();

    /**
     * CDRBufferChunk.destroy calls this with the chunk being destroyed.
     */
    void returnChunk(CDRBufferChunk chunk);
}
