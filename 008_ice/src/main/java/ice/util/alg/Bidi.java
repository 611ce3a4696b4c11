/*
 * Converts a slice of a char array from logical order to the order in which it is displayed, using
 * java.text.Bidi. Text that is entirely left to right is copied as it is. Otherwise the
 * bidirectional runs are put in visual order. Each odd-level (right-to-left) run is then copied
 * backwards, so the array returned by getChars reads the way the text is shown on screen.
 */
package ice.util.alg;

/**
 * Text in visual order, reordered with java.text.Bidi.
 */
public final class Bidi {

    private final char[] chars;

    private Bidi(char[] chars) {
        this.chars = chars;
    }

    /**
     * Run starts and limits are relative to from, which is why every read adds from. For example,
     * with from=5 and a right-to-left run [2,4), the code copies text[8] and then text[7].
     */
    public static Bidi createBidi(int charsetId, char[] text, int from, int to) {
        int len = to - from;
        java.text.Bidi b = new java.text.Bidi(text, from, null, 0, len,
                java.text.Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        char[] out = new char[len];
        if (b.isLeftToRight()) {
            System.arraycopy(text, from, out, 0, len);
            return new Bidi(out);
        }
        int runs = b.getRunCount();
        byte[] levels = new byte[runs];
        Integer[] order = new Integer[runs];
        for (int i = 0; i < runs; i++) {
            levels[i] = (byte) b.getRunLevel(i);
            order[i] = Integer.valueOf(i);
        }
        // This permutes only the run indices in order; the characters inside each run are still in
        // logical order at this point.
        java.text.Bidi.reorderVisually(levels, 0, order, 0, runs);
        int pos = 0;
        for (int r = 0; r < runs; r++) {
            int run = order[r].intValue();
            int s = b.getRunStart(run), e = b.getRunLimit(run);
            // An odd embedding level marks a right-to-left run, so its characters are written from
            // last to first.
            if ((b.getRunLevel(run) & 1) != 0) {
                for (int i = e - 1; i >= s; i--) {
                    out[pos++] = text[from + i];
                }
            } else {
                for (int i = s; i < e; i++) {
                    out[pos++] = text[from + i];
                }
            }
        }
        return new Bidi(out);
    }

    public char[] getChars() {
        return chars;
    }
}
