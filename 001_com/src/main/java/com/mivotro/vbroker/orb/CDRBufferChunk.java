package com.mivotro.vbroker.orb;

/**
 * One buffer of a CDR stream: data[dataStartOffset..dataEndOffset) is in use; chunks of a stream
 * are linked through next.
 */
public class CDRBufferChunk {

    public byte[] data;
    public int dataStartOffset;
    public int dataEndOffset;
    public CDRBufferChunk next;
    protected BufferManagerInterface _manager;

    public CDRBufferChunk(int size, BufferManagerInterface manager) {
        data = new byte[size];
        // A new chunk starts with its whole array in use.
        dataEndOffset = size;
        _manager = manager;
    }

    /**
     * Leaves data null and no manager, so destroy only unlinks the chunk.
     */
    protected CDRBufferChunk() {
    }

    /** gives the chunk back to its manager */
    public void destroy() {
        // Unlinked first, so a reused chunk carries no old successor.
        next = null;
        if (_manager != null) {
            _manager.returnChunk(this);
        }
    }

    public String toString() {
        return "CDRBufferChunk{start=" + dataStartOffset + ", end=" + dataEndOffset + ", size="
            + (data == null ? 0 : data.length) + "}";
    }
}
