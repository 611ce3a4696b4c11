package ice.util.io;

import java.io.IOException;
import java.io.Reader;

/**
 * Stream helpers.
 */
public final class IOKit {

    private IOKit() {
    }

    /**
     * Reads at most max characters, up to the end of the reader.
     */
    public static String readAllStr(Reader in, int max) throws IOException {
        StringBuffer sb = new StringBuffer();
        // max must not be negative, or this array cannot be made; a max of 0 returns an empty
        // string.
        char[] buf = new char[Math.min(max, 1024)];
        int n;
        // Stops at end of stream or once max characters are held; the reader is left open.
        while (sb.length() < max && (n = in.read(buf, 0, Math.min(buf.length, max - sb.length()))) > 0) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }
}
