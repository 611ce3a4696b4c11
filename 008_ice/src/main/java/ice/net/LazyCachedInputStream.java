package ice.net;

import ice.util.Defs;

import java.io.IOException;
import java.io.InputStream;

/**
 * This implementation of InputStream is similar to
 * BufferedInputStream however it has some possibly useful differences.
 * <ul>
 * <li>The inputStream is read in readBufferSize blocks (the
 *  size is based on the property
 *  <tt>ice.net.readBufferSize</tt> and defaults to 4K.) Every
 *  block read is kept in an internal cache that holds all
 *  the data read so far.</li>
 * <li>Since the internal cache holds all the bytes read,
 *  random access to the buffered data is available through
 *  the read methods taking an index.</li>
 * <li>A read at an index beyond the buffered data reads more
 *  from the underlying InputStream; it returns -1 if the
 *  underlying InputStream ends before that index is reached.</li>
 * <li>LazyCachedInputStream uses the available() method of the
 *  underlying inputStream to add the available() value to the
 *  value of the actual data buffered.</li>
 * </ul>
 * The internal cache grows by about half its size, or more if
 * needed, whenever it is too small for the data read (see
 * <i>ensureCapacity()</i>).
 */

public class LazyCachedInputStream extends InputStream {
    /**
     * Source stream; set to null once it reports end of data or the stream is closed, after which
     * fill() returns -1 at once.
     */
    private InputStream source;
    private byte[] buffer;
    /**
     * Index of the last byte held in buffer; -1 while nothing is buffered. Bytes 0..lastIndex are
     * always valid.
     */
    private int lastIndex = -1;
    /**
     * Index of the next byte for the sequential read methods.
     */
    private int position;
    /**
     * Scratch block for each read from source. Its size comes from ice.net.readBufferSize and
     * falls back to 4096.
     */
    private byte[] readBuffer = new byte[Defs.sysPropertyInt("ice.net.readBufferSize",
						4096)];
  private boolean closed;
    
    /**
     * Construct an LazyCachedInputStream on inputStream with
     * an initial buffer size of 4096.
     */

 public  LazyCachedInputStream(InputStream inputStream) 
      throws IllegalArgumentException {
      this(inputStream, 4096);
      
    }

    /**
     * Construct an LazyCachedInputStream on inputStream.
     */
    public LazyCachedInputStream(InputStream inputStream, int initialCacheSize) 
      throws IllegalArgumentException {
      if (inputStream == null)
	throw new IllegalArgumentException("inputStream is null");
      if (initialCacheSize < 0)
	throw new IllegalArgumentException("initialCacheSize < 0");
      source = inputStream;
      buffer = new byte[initialCacheSize];
    }

  /**
   * Counts every byte held in the cache since the start, plus what source says it can give without
   * blocking. For example, 100 cached bytes and 20 pending give 120.
   */
  public int available() throws IOException {
    if (closed)
      throw new IOException("stream is closed");
    int avail = lastIndex + 1;
    if (source != null)
      avail += source.available();
    return avail;
  }

  /**
   * The bytes in the inputStream which have not been read so far and
   *  the cache are discarded.
   */
  public void close() throws IOException {
    if (!closed) {
      try {
	if (source != null)
	  source.close();
      }
      finally {
	source = null;
	buffer = null;
	lastIndex = -1;
	closed = true;
      }
    }
  }

  public int read() throws IOException{
    // Sequential reads continue from the last byte they returned, so buffered bytes are served
    // from the cache before source is read again.
    int c = read(position);
    if (c != -1)
      position++;
    return c;
  }

  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  public  int read(byte[] b, int off, int len)
    throws IOException {
    int n = read(position, b, off, len);
    if (n > 0)
      position += n;
    return n;
  }    

  public int read(int atIndex)
    throws IndexOutOfBoundsException, IOException {
    if (closed)
      throw new IOException("read error: stream is closed");
    if (atIndex < 0)
      throw new IndexOutOfBoundsException();
    if (atIndex > lastIndex) {
      // fill() can return normally but stop short of atIndex when source ends partway, so
      // lastIndex is checked again.
      if (fill(atIndex) == -1 || atIndex > lastIndex)
	return -1;
      return toUnsigned(buffer[atIndex]);
    } 
    else
      return toUnsigned(buffer[atIndex]);
  }

  public int read(int off, byte[] bytes) 
    throws IllegalArgumentException, IndexOutOfBoundsException, IOException {
    return read(off, bytes, 0, bytes.length);
  }

  public int read(int atIndex, byte[] bytes, int bytesOffset, int toread) 
    throws IllegalArgumentException, IndexOutOfBoundsException, IOException {
    if (closed)
      throw new IOException("read error: stream is closed");

    if (bytes == null)
      throw new IllegalArgumentException("bytes is null");
    // The last test catches int overflow of bytesOffset + toread, which would otherwise wrap to a
    // negative sum and pass the upper-bound test.
    if (!(atIndex >= 0 && bytesOffset >= 0 && bytesOffset <= bytes.length &&
	  toread >= 0 &&
	  bytesOffset + toread <= bytes.length &&
	  bytesOffset + toread >= 0))
      throw new IndexOutOfBoundsException();
    if (toread == 0)
      return 0;

    // lastIndex to be available is toread - 1 away from atIndex
    int lastToRead = atIndex + toread - 1;
    if (lastToRead > lastIndex) {
      // Returns -1 only when not even the first requested byte could be buffered. Otherwise it
      // copies whatever part of the range exists.
      fill(lastToRead);
      if (atIndex > lastIndex)
	return -1;
    }
    // This can be fewer than toread when source ended before lastToRead.
    int available = Math.min(toread, lastIndex - atIndex + 1);

    System.arraycopy(buffer, atIndex, bytes, bytesOffset, available);   
    return available;
  }

    /**
     * Increase the cache's capacity, if necessary, to ensure that it can
     * hold at least the number of bytes specified by the minimum
     * capacity argument.
     */
    private void ensureCapacity(int minCapacity) {
      int oldCapacity = buffer.length;
      if (minCapacity > oldCapacity) {
	byte oldBuffer[] = buffer;
	// Grows by half plus one. For example, 4096 becomes 6145, or minCapacity if that is larger.
	// The +1 lets a zero-length cache grow.
	int newCapacity = Math.max((oldCapacity * 3)/2 + 1, 
				   minCapacity);  
	buffer = new byte[newCapacity];
	// Only the filled part, 0..lastIndex, is copied across.
	System.arraycopy(oldBuffer, 0, buffer, 0, lastIndex + 1);
      }
    }
    
  /**
   * Reads from the source until atIndex is buffered or the source ends.
   * Returns the number of bytes read, or -1 if the source is already
   * exhausted.
   */
  private int fill(int atIndex) throws IOException {
    if (source == null)
      return -1;

    int len;
    int totalread = 0;
    // Always true when this is called from read(), since callers only fill past lastIndex.
    if (lastIndex != atIndex) {
      len = source.read(readBuffer, 0, readBuffer.length);
      // End of data on the first block is the only case that returns -1.
      if (len == -1) {
	// close down
	source.close();
	source = null;
	return -1;
      }
      else if (len == 0) {
	// do nothing
      }
      else {
	ensureCapacity(lastIndex + 1 + len);
	System.arraycopy(readBuffer, 0, buffer, lastIndex + 1, len);
	lastIndex += len;
	totalread += len;
      }

      // A block may stop short of atIndex, so reading continues until it is covered. A return of 0
      // just loops again.
      while (atIndex > lastIndex) {
	len = source.read(readBuffer, 0, readBuffer.length);
	if (len != -1) {
	  if (len == 0) {
	    // do nothing
	  }
	  else {
	    ensureCapacity(lastIndex + 1 + len);
	    System.arraycopy(readBuffer, 0, buffer, lastIndex + 1, len);
	    lastIndex += len;
	    totalread += len;
	  } 
	}
	else {
	  // close down
	  source.close();
	  source = null;
	  // When source ends after some bytes arrived, the count is returned instead of -1. Callers
	  // must compare lastIndex themselves.
	  return totalread;
	}
      }
    
    }

    return totalread;
  }

  // This is a "hack" required because Java doesn't have an unsigned type.
  private int toUnsigned(byte b) {
    // Maps a signed byte to 0..255. For example, -1 becomes 255.
    return b >= 0 ? (int) b : 256 + b;   
  }
}
