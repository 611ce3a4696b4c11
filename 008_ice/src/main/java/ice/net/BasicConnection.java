package ice.net;

import ice.debug.Debug;
import ice.util.ICEException;
import ice.util.memory.MemoryManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Reads one HTTP response from a socket into a single buffer. The state field goes 0 (status
 * line), then 1 (header lines), then 2 (body). The content is then handed out as a stream, with
 * chunked and gzip content decoded first.
 */
class BasicConnection implements Connection {
    
    /**
     * a Socket input stream
     */
    private InputStream inputStream;
    
    /**
     * a refernce to the actual transaction outputstream
     */
    private OutputStream outputStream;
    
    /**
     * has the connection been opened
     */
    private boolean open;
    
    /**
     * connection buffer
     */
    private byte[] buffer = null;
    
    /**
     * the buffer access point
     */
    private int pos = 0;
    
    /**
     * the maximum number of bytes read into the buffer
     */
    private int limit = 0;
    
    /**
     * the beginning of the line currently being parsed
     */
    private int lineStart = 0;
    
    /**
     * the state of connection
     */
    private int state = 0;
    
    /**
     * allow for linebreaks to be skipped
     */
    private boolean skipLineEnding = false;
    
    /**
     * used for decoding chunks
     */
    private ChunkDecoderInputStream chunkedStream = null;
    
    /**
     * holds the chunks during processing.
     */
    private Vector chunkBuffers = null;
    
    /**
     * the connection this connection is being used for
     */
    private HttpURLConnection httpConnection;
    
    /**
     * the stream to be returned
     */
    private CachedInputStream contentStream;
    
    /**
     * whether the content uses chunked transfer encoding
     */
    private boolean chunked;
    
    /**
     * the beginnig of the chunk
     */
    private int chunkStart;
    
    /**
     * the end of the chunk
     */
    private int chunkEnd;
    
    /**
     * used to store the bytes read before an invalid status line
     */
    private byte[] headerLineBackup = null;
    
    /**
     * used to store the contents of the erroneous line
     */
    private byte[] headerLineBytes = null;
    
    /**
     * holds whether or not is waiting for a continue in podt
     */
    private boolean awaitingContinue = false;
    
    /**
     * used to record the content length
     */
    private int contentLength = 0;
    
    /**
     * the content buffer's counter
     */
    private int bytesRead = 0;
    
    /**
     * the position where the headers of a continue response start
     */
    private int statusLineStart = -1;
    
    /**
     * the number of bytes of the first chunked read
     */
    private int chunkedLength = 0;
    
    /**
    * whether or not the conttent is in gzip
    */
    private boolean gzipped;
	private CacheManager cacheManager;
	private ConnectionManager connectionManager;
	private Socket socket;
  
  	private HttpSession session;
  
    /**
     * The buffer size comes from the connection manager. If the memory manager refuses that size,
     * an ICEException is thrown before the connection counts as open. A null memory manager falls
     * back to the shared instance.
     */
    BasicConnection(Socket socket, CacheManager cacheManager, ConnectionManager connectionManager,
                    MemoryManager memManager)
    throws IOException {
		this.socket = socket;
        this.inputStream = this.socket.getInputStream();
        this.outputStream = this.socket.getOutputStream();
        this.cacheManager = cacheManager;
        this.connectionManager = connectionManager;
        int size = this.connectionManager.getReadBufferSize();
        if (memManager == null) {
          memManager = MemoryManager.getInstance();
        }
        if (memManager.canAllocate(size)) {
          this.buffer = new byte[size];
        } else {
            throw new ICEException(2, 2, 2);
        }
        this.open = true;
    }
    
  BasicConnection(CacheManager cacheManager, Socket socket, HttpSession s) 
      throws IOException {
    // s must not be null, because the connection and memory managers are taken from its fields.
    this(socket, cacheManager, s.connectionMgr, s.memoryManager);
    session = s;
  }
    /** 
     * Returns an output stream that can be used to write data to the
     * connection<br>
     *
     * @return an output stream that can be used to write data to the
     * connection
     */
    public OutputStream getOutputStream() {
        return outputStream;
    }
    
    /** 
     * Closes the connection and its socket<br>
     * @throws IOException an error occured closing the connection
     */
    public void close()
    throws IOException {
		open = false;
		socket.close();
	}
    
    /**
     * disconnects the connection
     * @throws IOException an error occurred disconnecting/closing the IO
     */
    public void disconnect()
    throws IOException {
        socket.close();
        open = false;
    }
    
    /**
     * reads content bytes from the connection
     */
    public int read(byte[] b, int off, int len)
    throws IOException {
        if (!chunked) {
            try {
              if (session != null) {
              }
                // bytesRead starts at the count of bytes already buffered. Once it reaches
                // contentLength, the socket is closed and -1 is returned. With contentLength 0
                // (unknown) this never fires, so reading goes on until the stream ends.
                if ((bytesRead > 0) && (bytesRead == contentLength)) {
                    disconnect();
                    return -1;
                }
                int count = inputStream.read(b, off, len);
                bytesRead += count;
                return count;
            } catch (Exception ex) {
                disconnect();
                return -1;
            }
        } else {
            // chunkedStream exists only after getInputStream has set up chunked content.
            return chunkedStream.read(b, off, len);
        }
	}
    
    /**
     * returns the 'real' input stream this thing hides
     * @param h the connection this transaction is being done with
     * @return the response content as a stream
     * @throws IOException an error occurred creating or maintaining the stream
     */
    public InputStream getInputStream(HttpURLConnection h) throws IOException {
        httpConnection = h;
        // The stream is built once. Later calls return it without sending the request again.
        if (contentStream != null) {
            return contentStream;
        }
        h.prepareRequest();
        h.sendRequest();
        /*
         * read until the HTTP response body
         */
        
        while (state != 2) {
            // When the buffer is full, the unfinished line from lineStart is moved to the front so
            // the next read can append to it. For example, with length 8192 and lineStart 8000,
            // 192 bytes move to index 0 and pos and limit become 192.
            if (pos == buffer.length) {
                /*
                 * shift the buffer back
                 */
                System.arraycopy(buffer, lineStart, buffer, 0, pos - lineStart);
                pos = buffer.length - lineStart;
                lineStart = 0;
                limit = pos;
            }
            int read = 0;
            try {
              // After a close, read stays 0 and the method returns null.
              if (open) {
                read = inputStream.read(buffer, limit, (buffer.length - limit));
              }
            } catch (IOException ex) {
                read = -1;
            }
            // End of stream or an I/O error before the headers end gives null, not an exception.
            if (read <= 0) {
                /*
                 * was a problem return null
                 */
                return null;
            }
            /*
             * inc the limit the ammount read
             */
            limit += read;
            while (pos < limit && state != 2) {
                /*
                 * are we skipping a line?
                 */
                if (skipLineEnding) {
                    /*
                     * skip until the next line begins
                     */
                    if (buffer[pos] == '\r') {
                        pos++;
                    }
                    if (pos < limit && buffer[pos] == '\n') {
                        pos++;
                    }
                    /*
                     * stop skipping once the line ending is consumed
                     */
                    if (pos < limit) {
                        skipLineEnding = false;
                    }
                    continue;
                }
                if (state == 0) {
                    /*
                     * get status line
                     */
                    try {
                        readStatusLine();
                    } catch (ProtocolException ex) {
                    }
                } else if (state == 1) {
                    /*
                     * get the header fields
                     */
                    try {
                        readHeaderLine();
                    } catch (ProtocolException ex) {
                        /*
                         * the response has no valid HTTP headers, deliver the
                         * whole buffer as uncached HTML
                         */
                        if (headerLineBackup != null) {
                            HttpMessage msg = httpConnection.getResponse();
                            msg.putHeader("Cache-Control", "no-cache");
                            if (msg.containsHeader("Content-Type")) {
                                msg.removeHeaders("Content-Type");
                            }
                            msg.putHeader("Content-Type", "text/html");
                            contentStream = HttpURLConnection.getGlobalConnectionManager().createInputStream(h, cacheManager, this, buffer, 0, limit);
                            return contentStream;
                        }
                    }
                }
            }
        }
        /*
         * find the length of the content
         */
        String slength = h.getHeaderField("Content-Length");
        if (slength != null) {
            if (session != null) {
            }
              try {
                  contentLength = Integer.parseInt(slength);
              } catch (NumberFormatException ex) {
                  Debug.ex(ex);
              }
        }
        /*
         * see if the content is multi part or in chunks.
         */
        chunked = "chunked".equalsIgnoreCase(h.getHeaderField("Transfer-Encoding"));
        /*
         * find out if conetnt is zipped
         */
        gzipped = "gzip".equalsIgnoreCase(h.getHeaderField("Content-Encoding"));
        // Gzip content is fully decoded into a new buffer by setBuffer. gzipped is then cleared so
        // the stream serves plain bytes.
        if (!chunked) {
            if (gzipped) {
                /*
                 * the whole content is already in the buffer
                 */
                if (contentLength != 0 && (limit - pos) >= contentLength) {
                    /*
                     * this uses fewer copies than the other method
                     */
                    setBuffer(readAll(new GZIPInputStream(new ByteArrayInputStream(buffer, pos, limit - pos))));
                    gzipped = false;
                } else {
                    InputStream is = null;
                    // With a known length, only the missing rest is read. For example,
                    // contentLength 5000 with 1200 bytes buffered reads 3800 more. With an unknown
                    // length, the socket is read until it ends.
                    if (contentLength != 0) {
                        is = new ByteArrayInputStream(readBytes(inputStream, contentLength - (limit - pos)));
                    } else {
                        is = inputStream;
                    }
                    // The buffered bytes must come first so the gzip data stays in order.
                    if (limit > pos) {
                        /*
                         * need to concat streams and read content into buffer
                         */
                        setBuffer(readAll(new GZIPInputStream(new SequenceInputStream(new ByteArrayInputStream(buffer, pos, (limit - pos)), is))));
                    } else {
                        /*
                         * read content into buffer
                         */
                        setBuffer(readAll(new GZIPInputStream(is)));
                    }
                    gzipped = false;
                }
            }
            /*
             * was a single part concat the input stream with the one in the buffer
             */
            bytesRead = limit - pos;
            contentStream = HttpURLConnection.getGlobalConnectionManager().createInputStream(h, cacheManager, this, buffer, pos, limit - pos);
        } else {
            /*
             * setup the chunked paremeters
             */
            chunkStart = pos;
            chunkEnd = limit;
            // The vector is reused across calls and emptied so that it holds only the current
            // buffer.
            if (chunkBuffers == null) {
                chunkBuffers = new Vector(1);
            } else {
                chunkBuffers.removeAllElements();
            }
            chunkBuffers.addElement(buffer);
            /*
             * create the chunked input stream
             */
            chunkedStream = new ChunkDecoderInputStream(chunkBuffers, chunkStart, chunkEnd - chunkStart, inputStream);
            // Up to 1000 decoded bytes are read at once. chunkedLength is -1 if there were none.
            byte[] buf = new byte[1000];
            chunkedLength = chunkedStream.read(buf, 0, buf.length);
            // All decoded chunks are gathered, then decompressed as one gzip stream. chunked is
            // cleared so read() takes the plain socket path.
            if (gzipped) {
                int size = connectionManager.getReadBufferSize();
                byte[] gzipb;
                if (chunkedLength != -1) {
                    int tempsize;
                    if (chunkedLength > size) {
                        tempsize = chunkedLength;
                    } else {
                        tempsize = size;
                    }
                    gzipb = new byte[tempsize];
                    System.arraycopy(buf, 0, gzipb, 0, chunkedLength);
                } else {
                    gzipb = new byte[size];
                }
                int bread = (chunkedLength != -1) ? chunkedLength : 0;
                int r;
                while ((r = chunkedStream.read(gzipb, bread, gzipb.length - bread)) != -1) {
                    if (r > 0) {
                        /*
                         * incrament the pointer
                         */
                        bread += r;
                        // The array doubles as soon as it is full, so the next read always has
                        // room, for example 8192 to 16384.
                        if (bread == gzipb.length) {
                            byte[] temp = new byte[gzipb.length * 2];
                            System.arraycopy(gzipb, 0, temp, 0, gzipb.length);
                            gzipb = temp;
                        }
                    }
                }
                // The array is trimmed to the bytes read so the gzip stream sees no trailing
                // zeros.
                if (bread < gzipb.length) {
                    byte[] temp = new byte[bread];
                    System.arraycopy(gzipb, 0, temp, 0, bread);
                    gzipb = temp;
                }
                setBuffer(readAll(new GZIPInputStream(new ByteArrayInputStream(gzipb))));
                gzipped = false;
                chunked = false;
                contentStream = HttpURLConnection.getGlobalConnectionManager().createInputStream(h, cacheManager, this, buffer, pos, limit - pos);
            } else {
                // Only the first block is passed here. The rest stays in chunkedStream, which
                // read() serves.
                contentStream = HttpURLConnection.getGlobalConnectionManager().createInputStream(h, cacheManager, this, buf, 0, (chunkedLength != -1) ? chunkedLength : 0);
            }
        }
        return contentStream;
    }
    
    /**
     * returns false
     */
    public boolean awaitingSocketCreation() {
        return false;
    }
    
    /**
     * does nothing, the socket is fixed at construction
     * @param s a socket to be users
     */
    public void setSocket(Socket s)
    throws IOException {
    }
    
    /**
     * reads and ascertains any HTTP messaging besides HTTP Headers
     * @exception ProtocolException the response code was invalid*/
    private void readStatusLine()
    throws ProtocolException {
        // If no line end is in the buffer yet, state stays 0, and the next call resumes the scan
        // from pos after more bytes arrive.
        while ((pos < limit) && ((buffer[pos] != '\n') && (buffer[pos] != '\r'))) {
            pos++;
        }
        if (pos < limit) {
            try {
                HttpResponse resp = HttpParser.parseStatusLine(new String(buffer, lineStart, pos - lineStart));
                httpConnection.setResponse(resp);
                // A 100 response makes the header step return to state 0 after its blank line, so
                // the final status line is parsed next.
                awaitingContinue = (resp.getStatusCode() == 100);
            } catch (ProtocolException ex) {
                // A non-null headerLineBackup marks the status line as invalid. The state still
                // moves to 1 so the next line is tried as a header.
                headerLineBackup = new byte[pos];
                System.arraycopy(buffer, 0, headerLineBackup, 0, pos);
                lineStart = pos;
                skipLineEnding = true;
                state = 1;
                throw ex;
            }
            lineStart = pos;
            skipLineEnding = true;
            state = 1;
        }
    }
    
    /**
     * reads a line of HTTP Headers
     * @exception ProtocolException exception occured in HTTP
     */
    private void readHeaderLine()
    throws ProtocolException {
        // After a LF, the next byte decides. Space or tab means a folded continuation. CR or LF
        // means the blank line ending the headers. Anything else ends the line.
        boolean lookingForOneLWS = false;
        /*
         * read up to the end of header line
         */
        if (awaitingContinue) {
            // Records where this line starts while a 100 response is pending.
            statusLineStart = pos;
        }
        while (pos < limit) {
            if (lookingForOneLWS) {
                /*
                 * skip white space
                 */
                if (buffer[pos] == ' ' || buffer[pos] == '\t') {
                    lookingForOneLWS = false;
                } else if (buffer[pos] == '\r') {
                    // A CR here is taken as the start of CRLF, so both bytes are skipped. pos may
                    // then pass limit.
                    pos += 2;
                    state = 2;
                    if (awaitingContinue) {
                        state = 0;
                        awaitingContinue = false;
                    }
                    break;
                } else if (buffer[pos] == '\n') {
                    pos++;
                    state = 2;
                    if (awaitingContinue) {
                        state = 0;
                        awaitingContinue = false;
                    }
                    break;
                } else {
                    // Steps back onto the LF so the line text excludes it and the skip step
                    // consumes it.
                    pos--;
                    break;
                }
            }
            if (buffer[pos] == '\n') {
                lookingForOneLWS = true;
            }
            pos++;
            /*
             * check to see if the buffer is nearly to the limit
             */
            if (pos == limit - 1) {
                int read = -1;
                try {
                    read = inputStream.read(buffer, limit, buffer.length - limit);
                } catch (IOException ex) {
                }
                if (read > 0) {
                  /*
                   * extend the limit
                   */
                    limit += read;
                }
            }
        }
        // A line ending one byte after it began is taken as the blank line closing the 100
        // response.
        if (awaitingContinue && pos == (statusLineStart + 1)) {
            /*
             * skip the empty line ending the continue response
             */
            pos++;
            state = 0;
            awaitingContinue = false;
        }
        // If pos ran past limit, nothing is parsed.
        if (pos > limit) {
            return;
        }
        /*
         * parse that header field
         */
        if (httpConnection.parseHeaderLine(new String(buffer, lineStart, pos - lineStart))) {
            lineStart = pos;
            /*
             * check for end of headers
             */
            if (state == 2) {
                skipLineEnding = false;
            } else {
                skipLineEnding = true;
            }
        } else {
            /*
             * backup in case the html is just a normal page.
             */
            headerLineBytes = new byte[pos - lineStart];
            System.arraycopy(buffer, lineStart, headerLineBytes, 0, pos - lineStart);
            lineStart = pos;
            /*
             * check for end of headers
             */
            if (state == 2) {
                skipLineEnding = false;
            } else {
                skipLineEnding = true;
            }
            throw new ProtocolException("Header line parse failed.");
        }
    }
    
    /**
     * Reads all the bytes in the gzip stream into a byte array
     */
    private byte[] readAll(GZIPInputStream in) {
        byte[] b = new byte[connectionManager.getReadBufferSize()];
        int loop = 0;
        int read = 0;
        try {
            int r = 0;
            while (((r = in.read(b, loop, b.length - loop)) != -1) && (read != 2)) {
                if (r == 0) {
                    read++;
                    continue;
                }
                loop += r;
                if (loop == b.length) {
                    byte[] temp = new byte[b.length * 2];
                    System.arraycopy(b, 0, temp, 0, b.length);
                    b = temp;
                }
            }
        } catch (IOException ex) {
        }
        if (loop < b.length) {
            byte[] temp = new byte[loop];
            System.arraycopy(b, 0, temp, 0, loop);
            b = temp;
        }
        return b;
    }
    
    /**Sets the content buffer
     */
    private void setBuffer(byte[] b) {
        buffer = b;
        contentLength = b.length;
        pos = 0;
        limit = b.length;
    }
    
    /**
     * Reads up to max bytes.
     */
    private byte[] readBytes(InputStream in, int max) {
        byte[] b = new byte[Math.max(0, Math.min(max, connectionManager.getReadBufferSize()))];
        /*
         * number of bytes of the last read
         */
        int read = 0;
        int loop = 0;
        int bread = 0;
        while ((read >= 0) && (loop < max) && (bread < 2)) {
            /*
             * check to see what kindof space is avalible.
             */
            int space = b.length - loop;
            if (space == 0) {
                /*
                 * no space left, grow the buffer
                 */
                byte[] temp = new byte[(int) Math.min((long) max, Math.max(1L, b.length * 2L))];
                /*
                 * copy the content across
                 */
                System.arraycopy(b, 0, temp, 0, b.length);
                /*
                 * a reference to the new array
                 */
                b = temp;
            }
            /*
             * read from the inputstream
             */
            try {
                read = in.read(b, loop, b.length - loop);
            } catch (Throwable ex) {
                Debug.trace("ice.net.PersistentConnection: " + ex);
                read = -1;
            }
            if (read > 0) {
                /*
                 * incrament the pointer
                 */
                loop += read;
            } else if (read == 0) {
                bread++;
            }
        }
        byte[] temp = new byte[loop];
        System.arraycopy(b, 0, temp, 0, loop);
        return temp;
    }
	}
