/*
 * Keeps one socket to an HTTP server open across requests and parses each response that arrives on
 * it. getInputStream sends the request through the attached HttpURLConnection and reads socket
 * data into a shared byte buffer. It moves a state field from status line (0) through headers (1)
 * to body (2), then wraps the buffered body bytes in a cached stream made by the global connection
 * manager; that stream pulls further body bytes back through read(byte[],int,int). Chunked bodies
 * go through a ChunkDecoderInputStream, and gzip bodies are decompressed whole in getInputStream
 * and installed by setBody. releaseConnection ends a response under the lock shared with
 * disconnect, closing the socket when it cannot be reused, and reInit resets parsing for the next
 * request.
 */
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
 *
 * Persistent connection 
 *
 */
class PersistentConnection  extends InputStream implements Connection {

    /** connection timeout set by server */
    private int customTimeout = -1;
    
    /** true if connection should be closed */
    private boolean closeRequested = false;

    /** socket input streeam */
    private InputStream inputStream;
    /** socket output stream */
    private OutputStream outputStream;

    /* Is socket connected. */
    private boolean connected;

    /** connection buffer **/
    private byte[] buffer = null;
    
    /** parse position in the buffer */
    private int parsePos = 0;
    
    /** end of used buffer */
    private int bufferEnd = 0;
    
    /** start of the current line */
    private int lineStart = 0;
    
    /** parsing state */
    private int parseState = 0;

    /**
     * if true skip end of the line
     */
    private boolean skipLineEnd = false;
    
    /** current url connection */
    private HttpURLConnection connection;
    
    /** body catcher */
    private CachedInputStream cachedStream;

    /** chunked encoding */
    private boolean chunked;
    
    /** start of the chunk data */
    private int chunkStart;
    /** end of the chunk data */
    private int chunkEnd;
    /** lock guarding the active state between release and disconnect */
    private Object lock = new Object();
    
    
    /** Holding pen for truncated bytes when parsing status line*/
    private byte[] pendingHeaderBytes = null;
    /**
     * Copy of the header text from lineStart to parsePos that HttpURLConnection.parseHeaderLine
     * rejected; parseHeaders writes it just before throwing ProtocolException.
     */
    private byte[] pendingHeaderLine = null;
    
    /** Header expect continue. */
    private boolean expectContinue = false;
    
    /** Position of line end containing expect continue. */
    private int continueLineEnd = -1;
    
    /**
     * Content-Length of the current response, -1 when absent or not a number; after setBody it is
     * the decompressed size. A body counts as complete once bodyBytesRead reaches it.
     */
    int contentLength = -1;
    
    /** Is response being read. */
    boolean active = false;
    
    /**
     * Body bytes consumed so far, starting with those already buffered behind the headers and
     * growing in read; releaseConnection compares it with contentLength to decide whether unread
     * data forces a close.
     */
    int bodyBytesRead = 0;
    
    byte[] theBuffer  = null;
    
    int lastData = 0;

    byte[] numberBuffer = new byte[10];

   /** start position of body */
    int bodyStart;
    
    /** timestamp of last data read from connection */
    long lastTimestamp = System.currentTimeMillis();

    /** helper for chunk decoding */
    private ChunkDecoderInputStream chunkDecoder = null;

    /** helper for chunk decoding */
    private Vector chunkBuffers = null;

    /** number of bytes read from chunk */
    private int chunkRead = 0;

    /** is gzip in use */
    private boolean gzipped = false;

    /** helper for gzip decompression */
    private GZIPInputStream gzipStream = null;

    /** thread owning the connection */
    Thread ownerThread = null;

    /** last url */
    String lasturl = null;
    
    //-------------------------------------------------------------------------
    
    /** parent cache manager */
    private CacheManager cacheManager;
    
    /** parent connection manager */
    private ConnectionManager connectionManager;

    /** memory manager consulted before growing body buffers */
    private MemoryManager memoryManager;
    
    /** actual socket */
    private Socket socket;
  

    /**
     * Builds a connection around an optional socket and allocates its read buffer. The buffer is
     * sized by the connection manager, and the memory manager must approve that size before the
     * buffer exists. The calling thread becomes the owner.
     */
    PersistentConnection(Socket socket, CacheManager cacheManager, 
        ConnectionManager conMgr, MemoryManager mgr) 
        throws IOException {
        this.socket = socket;
        // A null socket is allowed: the streams stay unset and awaitingSocketCreation returns true
        // until setSocket supplies one.
        if (socket!=null) {
            inputStream = this.socket.getInputStream();
            outputStream = this.socket.getOutputStream();  
        }
        this.cacheManager = cacheManager;
        this.connectionManager = conMgr;
        int readBufferSize = connectionManager.getReadBufferSize();
        // Falls back to the shared MemoryManager when none is passed; a refusal throws
        // ICEException before the buffer is created.
        MemoryManager memoryMgr = mgr;
        if(memoryMgr == null)
        	memoryMgr = MemoryManager.getInstance();
        
        if (!memoryMgr.canAllocate(readBufferSize)) {
            throw new ICEException(2, 1, 2);
        }
        this.memoryManager = memoryMgr;
        buffer = new byte[readBufferSize];
        connected = true;
        // A new connection starts out serving a response, the same state reInit gives a pooled
        // one.
        active = true; 
        // close returns without effect when called from any thread other than this one.
        ownerThread = Thread.currentThread();
    }
    
    /**
     * Takes the connection and memory managers from the session; note the argument order differs
     * from the main constructor, with the cache manager first.
     */
    PersistentConnection(CacheManager cacheManager, Socket socket, HttpSession httpSession)
    throws IOException 
    {
    	this(socket, cacheManager, httpSession.connectionMgr, httpSession.memoryManager);
    }
    
    public OutputStream getOutputStream() {
        return outputStream;
    }
    
    public boolean awaitingSocketCreation() {
        return socket == null;
    }
    
    /**
     * Replaces the socket and both streams; the buffer and all parse fields are left as they are.
     */
    public void setSocket(Socket socket) throws IOException {
        this.socket = socket;
        this.inputStream = this.socket.getInputStream();
        this.outputStream = this.socket.getOutputStream();
    }

    
    /** re-initialize pool retrieved connection */
    void reInit() {
        // Puts parsing back at the status line with an empty buffer, so the next response is
        // parsed from offset 0. Clearing cachedStream makes getInputStream send a new request
        // instead of returning the old stream. contentLength, gzipped and closeRequested are set
        // again by getInputStream once the next headers are parsed.
        ownerThread = Thread.currentThread();
        lastTimestamp = System.currentTimeMillis();
        parseState = 0;
        parsePos = 0;
        lineStart = 0;
        bufferEnd = 0;
        customTimeout = -1;
        cachedStream = null;
        active = true;
        connected = true;
        chunked = false;
    }

    
    void clear() {
    }
    
    /** 
     * Timeout can be given by server, or it is the global property.
     */
    boolean hasTimedOut() {
        // A close asked for by the server or by releaseConnection counts as timed out at once.
        // Otherwise the idle seconds since lastTimestamp are compared with the server's keep-alive
        // timeout, or with the manager's global timeout while customTimeout is -1.
        if (closeRequested) return true;
        // The division runs on longs before the float conversion, so the period is in whole
        // seconds: 7999 ms gives 7, and with customTimeout 5 that is 7 > 5, timed out.
        float period = (System.currentTimeMillis()-lastTimestamp)/1000L;
        if (customTimeout != -1) {
            return period > customTimeout;
        }
        return period > connectionManager.getPersistentConnectionTimeout();
    }
    
    boolean isActive() { 
        return active; 
    }
    
    public void close() throws IOException {
        if (ownerThread != Thread.currentThread()) return;
        // Remembers the URL of the request just served before the response is released.
        lasturl = connection.getURL().toString();
        releaseConnection();
    }

    
    /**
     * Marks the response as finished.
     * If connection has unprocessed content data then connection
     * is closed.
     */
    private void releaseConnection() {
        // Decides under the lock whether the socket can be reused. If a known length is not fully
        // read, or a chunked body's last read still returned data (chunkRead nonzero), bytes
        // remain on the wire, so closeRequested is set. Example: contentLength 500 with
        // bodyBytesRead 320 forces a close, while contentLength -1 skips the length test.
        synchronized(lock) {
            if ((bodyBytesRead < contentLength) && (contentLength > 0)) {
                closeRequested = true;
            } 
            else {
                if ((chunked == true) && (chunkRead != 0))
                    closeRequested = true;
            }
            active = false;
        }
        
        // The socket is closed outside the lock, and a failing close is ignored since the
        // connection is dropped either way.
        if (closeRequested) {
            try{socket.close();}  
            catch (IOException ex) {}
        }        
    }
    
    /** 
     * Disconnect should be called if data is unprocessed.
     * This is sign that data processing has stoped because of error.
     */
    public void disconnect() 
    throws IOException 
    {
        // If the response is still active, leftover chunked data is read and discarded first.
        // Clearing connected makes later parsing reads in getInputStream read nothing and return
        // null.
        synchronized (lock) {
            if (active) {
                drainBody();
            }
            active = false;
        }
        connected = false;
    }
    
    /** 
     * Remove all left over data.
     * @throws ICEException if I/O problem
     */
    private void drainBody()
    throws ICEException {
        // Only a chunked body that still had data is drained, through the chunk decoder in
        // 2048-byte steps until it returns 0 or -1; other bodies are not read here.
        if ((chunked == true) && (chunkRead != 0)) { // read remaining data
            int bufSize = 2048;
            byte[] buffer = new byte[bufSize];
            for(int numRead=-1; 
                (numRead=chunkDecoder.read(buffer,0,buffer.length))>0; ) {
            }
            return;
        } 
    }
    
    //--------------------------------------------------------------
    
    /**
     * Always returns -1.
     */
    public int read() {
        // Single-byte reads report end of stream; only the array form returns body data.
        return -1;
    }

    /**
     * Reads body data, decoding chunks or gzip if needed.
    */
    public int read(byte b[], int off, int len) throws IOException {
        // Serves body bytes to the cached stream. A gzip body comes from gzipStream. Otherwise,
        // once bodyBytesRead equals a known contentLength, -1 is returned without touching the
        // socket, so bytes of a following response are not consumed.
        if (gzipped) { // unzip if gzipped data
            int result = gzipStream.read(b, off, len);
            if (result != -1) {
                bodyBytesRead += result;
                if (contentLength > 0 && bodyBytesRead == contentLength) {
                    releaseConnection();
                    // remove (close) cached stream
                    cachedStream.markDone();  
                }
                return result;
            } else {
                releaseConnection();
                // remove (close) cached stream
                cachedStream.markDone();  
                return -1;
            }
        }
        // Each body read refreshes the idle timestamp that hasTimedOut measures from.
        lastTimestamp = System.currentTimeMillis();
        if (contentLength != -1 && bodyBytesRead == contentLength) {
            return -1;
        }
        if (!chunked) {
            int result = inputStream.read(b, off, len);
            if (result != -1) {
                bodyBytesRead += result;
                // Example: contentLength 1000 with 900 already read; a read of 100 makes 1000, so
                // the connection is released and the stream marked done before the caller ever
                // sees -1.
                if (contentLength > 0 && bodyBytesRead == contentLength) {
                    releaseConnection();
                    // remove (close) cached stream
                    cachedStream.markDone();  
                }
                return result;
            }
            else return -1;
        }
        else { // chunked
            int result = chunkDecoder.read(b,off,len);
            if (result > 0) {
                return result;
            }
            else {
                // Zeroing chunkRead first tells releaseConnection that the chunked body was read
                // to its end, so the socket may be kept.
                chunkRead = 0; 
                // remove (close) cached stream
                cachedStream.markDone();  
                releaseConnection();
                return -1;
            }
        }
    }
    
    /**
     * If we have already initialised cached stream, we shoul return it.
     * Otherwise we insert our input stream on top of persistent conection 
     * and call status line and header parsing on it. 
     */
     public InputStream getInputStream(HttpURLConnection connection) 
     throws IOException 
     {
        // Returns the pending cached stream if one exists. Otherwise it sends the request and
        // loops reading and parsing until the headers end, then builds the body stream. It returns
        // null when the socket yields nothing and no reconnect helps.
        lastTimestamp = System.currentTimeMillis();
        // prepare connection
        this.connection = connection;
        if (cachedStream != null) { // to be processed yet 
            return cachedStream;
        }
        connection.prepareRequest();
        connection.sendRequest();
        // parse data
        for(int retry=0;;) {
            if (parseState == 2) {
                contentLength = parseContentLength();
                // Bytes after the header end that arrived in the same read already count as body.
                // Example: bufferEnd 4096 and bodyStart 300 give 3796.
                bodyBytesRead = bufferEnd - bodyStart;  // already read
                chunked = "chunked".equalsIgnoreCase(
                    connection.getHeaderField("Transfer-Encoding"));
                gzipped = "gzip".equalsIgnoreCase(
                        connection.getHeaderField("Content-Encoding"));
                // The socket is kept only when Connection is exactly keep-alive, neither header
                // asks for close, the body is not gzip, and its end can be found through a length
                // or chunking.
                closeRequested = 
                    ( ("close".equalsIgnoreCase(connection.
                            getHeaderField("Connection")))
                    || ("close".equalsIgnoreCase(connection.
                            getHeaderField("Proxy-Connection")))
                    || !("keep-alive".equalsIgnoreCase(connection.
                            getHeaderField("Connection")))
                    || gzipped
                    || ( (contentLength == -1) && (!chunked) ) 
                );
                // Takes the digits after the last "timeout=" in the Keep-Alive header. te starts
                // at the next comma and moves to the last digit, so substring(ts, te+1) holds only
                // the number. Example: "timeout=15, max=100" gives ts 8, te 9 and the value 15. A
                // failed parse leaves customTimeout unchanged.
                String timeoutLabel = connection.getHeaderField("keep-alive");
                if (timeoutLabel!=null) {
                    int tl = timeoutLabel.lastIndexOf("timeout=");
                    if (tl != -1) {
                        int ts = tl+8; // timeput start
                        int te = timeoutLabel.indexOf(",",ts);
                        for (int i=ts; 
                            Character.isDigit(timeoutLabel.charAt(i)); ) {
                            te = i;
                            i++;
                            if (i>=timeoutLabel.length()) break; 
                        }
                        try {
                            customTimeout = Integer.parseInt(timeoutLabel.substring(ts,te+1));
                        }
                        catch (Exception e) {
                            System.out.println(e);
                        }
                    }
                }
                if (!chunked) {
                    // A non-chunked gzip body is decompressed entirely here. If it is not all
                    // buffered, the rest is read first: exactly the missing byte count when
                    // Content-Length is known, or the raw socket stream to its end when it is not.
                    if (gzipped) { // retrieve and uncompress all 
                        if (contentLength == -1 
                            || (bufferEnd - parsePos) < contentLength) {
                            // retireve input stream 
                            InputStream xinput = null;
                            if (contentLength != -1)
                                xinput = new ByteArrayInputStream(
                                     readFully(inputStream,
                                         contentLength - (bufferEnd - parsePos))
                                     );
                            else // use pure input stream
                                xinput = inputStream;
                            // sequence the two
                            if (bufferEnd > parsePos) {
                                setBody(readAll(
                                     new GZIPInputStream(new SequenceInputStream( 
                                    new ByteArrayInputStream(buffer,
                                            parsePos,bufferEnd-parsePos),xinput) 
                                     ))
                                );
                            } //go straight to gzip stream
                            else { 
                                setBody(
                                        readAll(new GZIPInputStream(xinput)));
                            }
                        } // unzip all straight away
                        else { 
                            // The whole compressed body is already buffered, so it is decompressed
                            // from the buffer and gzipped is cleared, which keeps read() away from
                            // gzipStream.
                            setBody(readAll(new GZIPInputStream(
                                    new ByteArrayInputStream( buffer, parsePos, 
                                                                 bufferEnd-parsePos))));
                            gzipped = false;
                        }
                    }
                    // The cached stream starts with the buffered body bytes from parsePos to
                    // bufferEnd (after setBody, the whole decompressed body) and pulls any rest
                    // through read. If those bytes already make up the whole body, the connection
                    // is released at once.
                    cachedStream = HttpURLConnection.getGlobalConnectionManager()
                        .createInputStream(
                            connection,
                            cacheManager, 
                            this, 
                            buffer, 
                            parsePos, 
                            bufferEnd-parsePos);
                    if (contentLength > 0 
                        && bodyBytesRead == contentLength) {
                        releaseConnection();
                        cachedStream.markDone();
                    }
                }
                else { // chunked
                    // The decoder starts on the buffered bytes after the headers and continues
                    // from the socket. A first read of up to 1000 decoded bytes primes it;
                    // chunkRead keeps that count or -1. A nonzero count makes a release close the
                    // socket until read() reaches the end.
                    chunkStart = parsePos;
                    chunkEnd = bufferEnd;
                    if (chunkBuffers == null)
                        chunkBuffers = new Vector(1);
                    else
                        chunkBuffers.removeAllElements();
                    chunkBuffers.addElement(buffer);
                    chunkDecoder = new ChunkDecoderInputStream(
                           chunkBuffers,            
                           chunkStart, 
                           chunkEnd-chunkStart,
                           inputStream);
                    byte[] sample = new byte[1000];
                    chunkRead = chunkDecoder.read(sample, 0, sample.length);
                    // if this is gzipped data read in all at once
                    if (gzipped) {
                        // decompress
                        int chunkSize = connectionManager.getReadBufferSize();
                        byte[] done;
                        if (chunkRead != -1) {
                            int doneLength = (chunkRead>chunkSize)?
                                                  chunkRead : chunkSize;
                                                  
                            done = new byte[doneLength];
                            System.arraycopy(sample,0,done,0,chunkRead);
                        } else {
                            done = new byte[chunkSize];
                        }
                        int offset = (chunkRead!=-1)?chunkRead:0;
                        int numRead;
                        while ( (numRead =
                                 chunkDecoder.read(done, 
                                                   offset, 
                                                   done.length-offset))!=-1
                                ) {
                            if (numRead >0) {
                                offset += numRead;
                                if (offset == done.length) {
                                    if (!memoryManager.canAllocate(done.length*2)) {
                                        throw new ICEException(2, 1, 2);
                                    }
                                    byte[] swap = new byte[done.length*2];
                                    System.arraycopy(done,0,swap,0,done.length);
                                    done = swap;
                                }
                            }
                        } if (offset<done.length) {
                            byte[] swap = new byte[offset];
                            System.arraycopy(done,0,swap,0,offset);
                            done = swap;
                        }
                        setBody(readAll(
                                new GZIPInputStream(new ByteArrayInputStream(done))
                                ));
                        // The body is now a plain buffer, so both flags are cleared and the stream
                        // is built from it as for a non-chunked body.
                        gzipped = false;
                        chunked = false;
                        cachedStream = HttpURLConnection.getGlobalConnectionManager()
                        .createInputStream(
                            connection,
                            cacheManager, 
                            this, 
                            buffer, 
                            parsePos, 
                            bufferEnd-parsePos);
                        if (contentLength > 0 
                            && bodyBytesRead == contentLength) {
                            releaseConnection();
                            cachedStream.markDone();
                        }
                        return cachedStream;
                    } else {
                        // Plain chunked body: the cached stream starts from the sampled bytes, and
                        // read() forwards the rest from chunkDecoder.
                        cachedStream = 
                        HttpURLConnection.getGlobalConnectionManager()
                            .createInputStream(
                                connection,
                                cacheManager, 
                                this, 
                                sample, 
                                0, 
                                (chunkRead!=-1)?chunkRead:0);
                    }
                }
                return cachedStream;
            } // end if (finished with headers) 
            // read more and continue 
            if (parsePos == buffer.length) {
                System.arraycopy(buffer,lineStart,buffer,0,
                                    parsePos-lineStart);
                parsePos = buffer.length-lineStart;
                lineStart = 0;
                bufferEnd = parsePos;
            }
            int read = 0;
            try {
                // Reads into the free tail of the buffer. An immediate end of stream while the
                // connection allows retry is handled by opening a new socket to the same address
                // and port and sending the request again. Each reconnect counts toward the limit
                // checked after parsing.
                if (connected) {
                    read = inputStream.read(buffer, bufferEnd,
                        buffer.length-bufferEnd);
                    if (   read == -1 
                        && connection.getRetry()) {
                        retry++;
                        socket = connection.createSocket(socket.getInetAddress(), 
                                                      socket.getPort());
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        connection.prepareRequest();
                        connection.sendRequest();
                        read = inputStream.read(buffer, bufferEnd, 
                        buffer.length - bufferEnd);
                    }
                }
            }
            catch (IOException e) { 
                read = -1; 
            }
            // exit if there is is no data
            if (read <= 0) return null; 
        
            bufferEnd += read;
            // Runs the new bytes through the state machine until the header end; a
            // ProtocolException sends the loop back to read more.
            while (parsePos < bufferEnd && parseState != 2) {
                // The CR and LF after a line are skipped, possibly across reads; the flag stays
                // set when the bytes run out right after them, so the next read skips the rest.
                if (skipLineEnd) {  // skip new line characters 
                    if (buffer[parsePos] == '\r') parsePos++;
                    if (parsePos < bufferEnd 
                        && buffer[parsePos] == '\n') parsePos++;
                    if (parsePos < bufferEnd) skipLineEnd = false;  // shut down skip
                    continue;                                       // reread state
                }
                if (parseState == 0) { // status line
                    try {
                        parseStatusLine();
                    }
                    catch (ProtocolException e) { // read again
                        continue;
                    }
                }
                else if (parseState == 1) { // headers
                    try {
                        parseHeaders();
                    }
                    catch (ProtocolException e) { // read again
                        // A rejected header after an unparsable status line scans the held status
                        // bytes for 'H' and retries status-line parsing from there. The response
                        // is then served as uncacheable text/html with the whole buffer from
                        // offset 0 as body. Without held bytes, parsing simply continues.
                        boolean connTmp = true;
                        if (pendingHeaderBytes != null) {
                            while (connTmp) {
                                for (int j=0; j<pendingHeaderBytes.length; j++) {
                                    if (pendingHeaderBytes[j] == 'H') {
                                        parsePos += j;
                                        try {
                                            parseStatusLine();
                                        }
                                        catch(ProtocolException ex) {
                                            connTmp = false;
                                        }
                                    }
                                }
                                connTmp = false; // the rest is left for the body
                            }
                            // Fall back to an uncacheable html response
                            HttpMessage resp = this.connection.getResponse();
                            resp.putHeader("Cache-Control", "no-cache");
                            if (resp.containsHeader("Content-Type"))
                                resp.removeHeaders("Content-Type");
                            resp.putHeader("Content-Type", "text/html");
                            cachedStream = 
                                HttpURLConnection.getGlobalConnectionManager()
                                .createInputStream(
                                    connection,
                                    cacheManager, 
                                    this, 
                                    buffer, 
                                    0, 
                                    bufferEnd);
                            return cachedStream;
                        }
                        continue;
                    }
                }
            }
            // Once four reconnects have been made, parsing gives up and whatever is buffered is
            // served below as an uncacheable text/html body.
            if (retry>3) {
                break;
            }
        }
        HttpMessage resp = this.connection.getResponse();
        resp.putHeader("Cache-Control", "no-cache");
        if (resp.containsHeader("Content-Type"))
            resp.removeHeaders("Content-Type");
        resp.putHeader("Content-Type", "text/html");
        cachedStream = 
            HttpURLConnection.getGlobalConnectionManager()
            .createInputStream(
                connection,
                cacheManager, 
                this, 
                buffer, 
                0, 
                bufferEnd);
        return cachedStream;
    }
    
    /**
     * Length of the body data.
     */
    private int parseContentLength() {
        // Returns -1 when the header is missing, since parseInt rejects null, or when it is not a
        // decimal integer.
        int contentLength = -1;
        String conlen = connection.getHeaderField("Content-Length");
        try {
            contentLength = Integer.parseInt(conlen);
        }
        catch (Exception e) {}
        return contentLength;
    } 
    
   
    
    //---------------------------------------------------------------
    
    /**
     * Parse status line.
     */
    private void parseStatusLine() 
    throws ProtocolException 
    {
        // Scans for the first CR or LF; if none is buffered yet, it returns with no state change,
        // so the caller reads more and scans again. Status 100 sets expectContinue, which makes
        // parseHeaders go back to the status line for the real response.
        while( (parsePos < bufferEnd)
            && (buffer[parsePos] != '\n')
            && (buffer[parsePos] != '\r'))
            parsePos++;
        if (parsePos < bufferEnd)  {  
            try {
                HttpResponse response = HttpParser.parseStatusLine(
                    new String(buffer,lineStart,parsePos-lineStart));
                connection.setResponse(response);
                expectContinue = ( response.getStatusCode() == 100 ); // CONTINUE
            }
            catch (ProtocolException pe) {
                // On a bad status line, bytes 0 to parsePos are held in pendingHeaderBytes.
                // Parsing moves on to the headers anyway, and the exception still reaches the
                // caller.
                pendingHeaderBytes = new byte[parsePos];
                System.arraycopy(buffer, 0, pendingHeaderBytes, 0, parsePos);
                lineStart = parsePos;
                skipLineEnd = true;
                parseState = 1;
                throw pe;
            }
            
            lineStart = parsePos;
            skipLineEnd = true; // skip new chars
            parseState = 1;
        } 
    }
    
    /**
     * Parse headers
     * @throws ProtocolException if error parsing headers
     */
    private void parseHeaders() throws ProtocolException {
        // Walks the buffer tracking newlines. A LF followed by a space or tab is a folded
        // continuation, and any other byte ends the line. A CR or LF right after a LF is the blank
        // line: state becomes 2 with bodyStart set, or 0 again after a 100 Continue.
        byte ch = 0;
        boolean nlReq = false;
        if( expectContinue )
            continueLineEnd = parsePos;
        while( parsePos<bufferEnd ) {
            ch = buffer[parsePos];
            if( nlReq ) {
                if( (ch!=' ') && (ch!='\t') ) {
                    if( ch == '\r' ) {
                        ++parsePos;
                        ++parsePos;
                        parseState = 2;
                        if( expectContinue ) {
                            parseState = 0;
                            expectContinue = false;
                        }
                        bodyStart = parsePos;
                        break;
                    } else if( ch == '\n' ) {
                        ++parsePos;
                        parseState = 2;
                        if( expectContinue ) {
                            parseState = 0;
                            expectContinue = false;
                        }
                        bodyStart = parsePos;
                        break;
                    }
                    // Steps back onto the LF, so the stored line ends before it and the LF is
                    // skipped as the line end.
                    --parsePos;
                    break;
                }
                nlReq = false;
            }
            if( ch == '\n' )
                nlReq = true;
            ++parsePos;
            // Near the end of the buffered data, one more socket read into the buffer tail gives
            // the lookahead after a LF something to inspect; read failures are ignored.
            if( parsePos == (bufferEnd-1) ) {
                int len = -1;
                try
                    {
                    len = inputStream.read( buffer, bufferEnd,
                                                    buffer.length - bufferEnd );
                    }
                catch( java.io.IOException iox )
                    {
                    }
                if( len > 0 )
                    bufferEnd += len;
            }
        }
        // After a 100 Continue, a header section that ends one byte past where it began also
        // returns parsing to the status line.
        if( expectContinue && (parsePos == (continueLineEnd+1)) ) {
            ++parsePos;
            parseState = 0;
            expectContinue = false;
        }
        // The text from lineStart to parsePos goes to HttpURLConnection.parseHeaderLine. A
        // rejection stores it in pendingHeaderLine and throws, so getInputStream can fall back. In
        // both cases lineStart moves to parsePos, and the line end is skipped next unless the body
        // was reached.
        if(parsePos<=bufferEnd) {
            /* Store the header for further processing. */
            if( !connection.parseHeaderLine( new String(buffer,lineStart,parsePos-lineStart)) ) {
                pendingHeaderLine = new byte[parsePos-lineStart];
                System.arraycopy(buffer, lineStart, pendingHeaderLine, 0, parsePos-lineStart);
                lineStart = parsePos;
                if(parseState == 2)
                    skipLineEnd = false;
                else
                    skipLineEnd = true;
                throw new ProtocolException("Header line parse failed.");
            }
            lineStart = parsePos;
            if(parseState == 2)
                skipLineEnd = false;
            else
                skipLineEnd = true;
        }
    }
    
    /**
     * Reads the whole decompressed stream into a byte array.
     */
    private byte[] readAll(GZIPInputStream gzin) {
        // Decompresses into an array that starts at the read buffer size and doubles when full,
        // once the memory manager allows the larger size. Two zero-length reads, or an
        // IOException, end it with the output so far, and the result is trimmed. Example: 4096
        // bytes and 10000 output grow to 16384, trimmed to 10000.
        byte[] data = new byte[connectionManager.getReadBufferSize()];
        int offset  = 0;
        int read;
        int numErrors = 0;
        try {
            while ( (read=gzin.read(data,offset,data.length-offset)) != -1) {
                if (numErrors == 2) {
                    break;
                }
                if (read == 0) {
                    numErrors++;
                    continue;
                }
                offset += read;
                if (offset == data.length) {
                    if (!memoryManager.canAllocate(data.length*2)) {
                        throw new ICEException(2, 1, 2);
                    }
                    byte[] swap = new byte[data.length*2];
                    System.arraycopy(data,0,swap,0,data.length);
                    data = swap;
                }
            }
        }
        catch (IOException e) {}
        
        if (offset<data.length) {
            byte[] swap = new byte[offset];
            System.arraycopy(data,0,swap,0,offset);
            data = swap;
        }
        return data;
    }
    /**
     * Replaces the buffer with the given complete body.
     */
    private void setBody(byte[] body) {
        // The body array becomes the buffer, with length and bytes read equal to its size and
        // parsing positions spanning it from 0, so the stream built afterwards treats it as
        // complete.
        buffer = body;
        contentLength = buffer.length;
        bodyBytesRead = buffer.length;
        parsePos = 0;
        bufferEnd = body.length;
    }
    
    /**
     * Reads up to length bytes from the stream.
     */
    private byte[] readFully(InputStream stream, int length) {
        // Reads until length bytes, end of stream, any failure, two zero-length reads, or a
        // memory-manager refusal. The array doubles, jumping to length once it is over half of it.
        // Example: length 10000 and size 4096 grow 4096 to 8192, then 10000. Only the bytes read
        // are returned.
        byte[] data = new byte[Math.min(length, connectionManager.getReadBufferSize())];
        int offset  = 0;
        int read = 0;
        int numErrors = 0;
        while ( read >=0
                && offset < length
                && numErrors < 2)
        {
            if (data.length - offset == 0) {
                int newLength = (data.length > length/2) ? length : data.length*2;
                if (!memoryManager.canAllocate(newLength)) {
                    break;
                }
                byte[] swap = new byte[newLength];
                System.arraycopy(data,0,swap,0,data.length);
                data = swap;
            }
            try {
                read = stream.read(data,offset,data.length-offset);
            }
            catch (Throwable t) {
                Debug.trace("ice.net.PersistentConnection: " + t);
                read = -1;
            }
            if (read > 0)
                offset += read;
            else if (read == 0) {
                numErrors++;
            }
        }
        byte[] swap = new byte[offset];
        System.arraycopy(data,0,swap,0,offset);
        data = swap;
        return data;
    }
}
