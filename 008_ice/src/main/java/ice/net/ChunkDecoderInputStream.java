package ice.net;

import ice.util.ICEException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Vector;

/**
 * Decodes a body sent with "Transfer-Encoding: chunked". The encoded bytes begin in the first
 * buffer of the vector (len bytes from start) and go on in the given stream. Reading stops right
 * after the last chunk and its trailer, so a persistent connection can carry on.
 * A broken body (bad chunk size, early end, read failure) gives ICEException(2, 4, 2), with the
 * detail as its cause.
 */
class ChunkDecoderInputStream extends InputStream {

    /**
     * The bytes already buffered, then the rest of the connection, read as one stream.
     */
    private final InputStream in;
    /** bytes left in the current chunk; 0 between chunks, -1 after the last one */
    private int remaining = 0;
    /**
     * True until the first size line is read. Every later size line follows the line end that
     * closes the previous chunk's data.
     */
    private boolean first = true;

    ChunkDecoderInputStream(Vector chunkBuffers, int start, int len, InputStream rest) {
        // Only the first buffer of the vector is used; start and len index into it.
        byte[] buffer = (byte[]) chunkBuffers.elementAt(0);
        in = new SequenceInputStream(new ByteArrayInputStream(buffer, start, len), rest);
    }

    public int read() throws ICEException {
        byte[] b = new byte[1];
        // Masks to 0..255 so that a 0xFF byte is not taken for end of stream (-1).
        return (read(b, 0, 1) == -1) ? -1 : (b[0] & 0xFF);
    }

    public int read(byte[] b, int off, int len) throws ICEException {
        try {
            return decode(b, off, len);
        } catch (IOException e) {
            ICEException ice = new ICEException(2, 4, 2);
            ice.initCause(e);
            throw ice;
        }
    }

    /**
     * Reads from one chunk at most per call, so a call may return fewer bytes than len.
     */
    private int decode(byte[] b, int off, int len) throws IOException {
        if (remaining == 0) {
            if (!first) {
                readLine(); // the line end after the chunk data
            }
            first = false;
            String line = readLine();
            // Chunk extensions after ';' are dropped, e.g. "1a;name=x" gives size 26.
            int ext = line.indexOf(';');
            if (ext >= 0) {
                line = line.substring(0, ext);
            }
            try {
                remaining = Integer.parseInt(line.trim(), 16);
            } catch (NumberFormatException e) {
                throw new IOException("bad chunk size: " + line);
            }
            if (remaining < 0) {
                throw new IOException("bad chunk size: " + line);
            }
            // A zero-size chunk ends the body. The trailer runs to the first empty line, and
            // nothing after it is read.
            if (remaining == 0) {
                while (readLine().length() > 0) {
                    // trailer fields are not kept
                }
                remaining = -1;
            }
        }
        if (remaining < 0) {
            return -1;
        }
        if (len == 0) {
            return 0;
        }
        // Never reads past the current chunk, so the next size line stays in the stream.
        int n = in.read(b, off, Math.min(len, remaining));
        if (n < 0) {
            throw new IOException("chunked body ended early");
        }
        remaining -= n;
        return n;
    }

    private String readLine() throws IOException {
        StringBuffer sb = new StringBuffer();
        int c;
        // A line ends at LF. Any CR in it is dropped, so a bare LF also ends a line.
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new IOException("chunked body ended early");
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
