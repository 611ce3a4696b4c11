/*
 * Pools returned CDR buffer chunks for reuse: getChunk takes the most recently returned chunk, or
 * allocates a new 1024-byte chunk when the pool is empty, and returnChunk keeps at most 64 chunks.
 * The free list is guarded by its own lock, so chunks can be taken and returned from different
 * threads.
 */
package com.mivotro.vbroker.orb;

import java.util.ArrayList;

/**
 * Keeps released chunks of one size for reuse.
 */
public class CDRBufferManager implements BufferManagerInterface {

    static final int CHUNK_SIZE = 1024;
    private static final int MAX_CACHED = 64;

    private final ArrayList _free = new ArrayList();

    public CDRBufferManager(ORB orb) {
    }

    CDRBufferManager() {
    }

    public CDRBufferChunk getChunk() {
        synchronized (_free) {
            if (!_free.isEmpty()) {
                CDRBufferChunk chunk = (CDRBufferChunk) _free.remove(_free.size() - 1);
                chunk.dataStartOffset = 0;
                chunk.dataEndOffset = chunk.data.length;
                // padding is not written by the streams, so it must read as zero
                java.util.Arrays.fill(chunk.data, (byte) 0);
                return chunk;
            }
        }
        return new CDRBufferChunk(CHUNK_SIZE, this);
    }

    public void returnChunk(CDRBufferChunk chunk) {
        synchronized (_free) {
            // Chunks of any other size, or beyond the 64 already kept, are not kept and are left
            // to the garbage collector.
            if (_free.size() < MAX_CACHED && chunk.data.length == CHUNK_SIZE) {
                _free.add(chunk);
            }
        }
    }
}
