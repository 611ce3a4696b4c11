package ice.pilots.html4;

/**
 * One line of a block: the chunks of inline boxes set on it and their baseline offsets.
 */
class LineBox {

    int y, height, baseline;
    /**
     * Holds 8 chunks at first and grows on demand.
     */
    private int[] deflections = new int[8];

    /** How far a chunk's top is below the line's top. */
    int getYDeflectionOfChunk(int chunk) {
        return chunk >= 0 && chunk < deflections.length ? deflections[chunk] : 0;
    }

    void setYDeflectionOfChunk(int chunk, int dy) {
        if (chunk >= deflections.length) {
            // The array doubles, or grows to fit when doubling is not enough: length 8 with chunk
            // 20 gives 21.
            int[] a = new int[Math.max(chunk + 1, deflections.length * 2)];
            System.arraycopy(deflections, 0, a, 0, deflections.length);
            deflections = a;
        }
        deflections[chunk] = dy;
    }
}
