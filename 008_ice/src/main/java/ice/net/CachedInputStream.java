package ice.net;

import ice.util.ICEException;
import ice.util.memory.MemoryManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * A CachedInputStream stores all read data in a internal cache.
 * The cache is submitted to the <code>CacheManager</code> when
 * <code>close()</code> or <code>submitToCache</code> are called.
 * A input stream can be opened from the <code>CacheManager</code>
 * and read from this stream instead of rereading it from the web the
 * next time the object is requested.
 *
 */
public class CachedInputStream extends InputStream {
	private CacheManager cacheManager;
	private Connection connection;
	private java.net.HttpURLConnection httpConnection;
	private byte[] buffer;
	private int offset;
	private int buffered;
	private boolean eof = false;
	private boolean cacheEnabled = false;
	private int maxCacheable = 0;
	private int initialCacheSize = 4096;
	
	protected byte[] cache;
	private int cacheFill;
	private int cachedCount;
	
	private Object readLock = null;
	private Object cacheLock = null;
	private Object closeLock = null;
	private int bufferSize = 4096;
	private int availableCalls = 0;
	private boolean submitted = false;
	
	/**
	 * Constructs a new CachedInputStream from a <code>HttpURLConnection</code>,
	 * a <code>CacheManager</code>, a connection to a webserver, optionally 
	 * some data read with the request already and the available bytes in
	 * the connection.
	 */
	public CachedInputStream(java.net.HttpURLConnection httpConnection, CacheManager cacheManager,
			Connection connection, byte[] data, int offset, int available) {
		MemoryManager.getInstance();
		readLock = new Object();
		cacheLock = new Object();
		closeLock = new Object();
		this.cacheManager = cacheManager;
		this.connection = connection;
		this.httpConnection = httpConnection;
		if (data == null) {
			data = new byte[available];
		}
		if (available > 0) {
			buffer = new byte[available];
		}
		else {
			buffer = new byte[bufferSize];
		}
		// Needs offset + available within data; with null data, a zero-filled array is the source.
		System.arraycopy(data, offset, buffer, 0, available);
		this.offset = 0;
		buffered = available;
		if (cacheManager != null) {
			cacheEnabled = cacheManager.isCacheOn() && true;
			maxCacheable = cacheManager.getMaxCacheable(this.httpConnection);
		}
		else {
			cacheEnabled = false;
			maxCacheable = 0;
		}
	}
	
	/**
	 * Marks end of file
	 */
	void markDone() {
		eof = true;
	}
	
	/**
	 * Runs at most once per stream because of submitted. The manager gets a copy trimmed to
	 * cachedCount rather than the working array. If memory is refused, the partial cache is
	 * dropped and nothing is submitted.
	 */
	protected void submitToCache() throws ICEException {
		if (cacheEnabled == false) {
			return;
		}
		synchronized (cacheLock) {
			if (submitted == false && cacheManager != null) {
				
				if (!MemoryManager.getInstance().canAllocate(cachedCount)) {
					cache = null;
					throw new ICEException(2, 3, 2);
				}
				
				byte[] copy = null;
				try {
					copy = new byte[cachedCount];
				} catch (OutOfMemoryError err) {
					cache = null;
					throw new ICEException(2, 3, 2);
				}
				
				if (cache != null) {
					System.arraycopy(cache,0,copy,0,cachedCount);
					cacheManager.submit(copy,httpConnection);
					submitted = true;
				}
			}
		}
	}
	
	protected void addCache(byte[] b,int offset,int length) throws ICEException {
		if (cacheEnabled == false) {
			return;
		}
		
		// The limit is checked before appending, so the cache can overshoot maxCacheable by one
		// chunk: with 10000 allowed and 9000 cached, a 4096-byte chunk still goes in. Once the
		// limit is reached, caching stops for good and nothing is submitted.
		if (cachedCount >= maxCacheable) {
			cacheEnabled = false;
			return;
		}
		
		if (cache == null) {
			if (!MemoryManager.getInstance().canAllocate(initialCacheSize)) {
				throw new ICEException(2, 3, 2);
			}
			cache = new byte[initialCacheSize];
			cacheFill = 0;
			cachedCount = 0;
		}
		
		// The cache grows when free space is below length + 1, so a chunk that exactly fills the
		// tail also triggers growth.
		if (cache.length - (cacheFill + 1) < length) {
			byte[] temp = null;
			int reserved = cache.length - cacheFill;
			
			MemoryManager memManager = MemoryManager.getInstance();
			
			// Doubling is enough only while length fits in the old size plus the free tail;
			// otherwise the cache grows to the old size plus length. A 4096 cache holding 3000
			// gets 10096 for a 6000-byte chunk.
			if (length > cache.length + reserved) {
				if(!memManager.canAllocate(cache.length + length)) {
					cache = null;
					throw new ICEException(2, 3, 2);
				}
				temp = new byte[cache.length + length];
			}
			else {
				if (!memManager.canAllocate(cache.length * 2)) {
					cache = null;
					throw new ICEException(2, 3, 2);
				}
				try {
					temp = new byte[cache.length * 2];
				} catch (OutOfMemoryError err) {
					cache = null;
					throw new ICEException(2, 3, 2);
				}
			}
				
			System.arraycopy(cache, 0, temp, 0, cacheFill);
			cache = null;
			cache = temp;
		}
		System.arraycopy(b, offset, cache, cacheFill, length);
		cacheFill += length;
		cachedCount += length;
	}
	
	protected void addCache(byte b) throws ICEException {
		if (cacheEnabled == false) {
			return;
		}
		
		if (cachedCount >= maxCacheable) {
			cacheEnabled = false;
			return;
		}
		
		try {
			if (cache == null) {
				// The single-byte path starts at 4000 bytes and doubles only when the cache is
				// full.
				if(!MemoryManager.getInstance().canAllocate(4000)) {
					throw new ICEException(2, 3, 2);
				}
				cache = new byte[4000];
				cacheFill = 0;
				cachedCount = 0;
			}
			
			if (cache.length - cacheFill > 0) {
				cache[cacheFill] = b;
				cacheFill++;
				cachedCount++;
			}
			else {
				if (!MemoryManager.getInstance().canAllocate(cache.length * 2)) {
					cache = null;
					throw new ICEException(2, 3, 2);
				}
				byte[] temp = new byte[cache.length * 2];
				System.arraycopy(cache, 0, temp, 0, cacheFill);
				cache = null;
				cache = temp;
				cache[cacheFill] = b;
				cacheFill++;
				cachedCount++;
			}
		} catch (OutOfMemoryError err) {
			cache = null;
			throw new java.lang.OutOfMemoryError();
		}
		return;
	}
	
	/**
	 * Returns an estimate of the number of bytes that can be
	 * read from this input stream without blocking by the next
	 * caller of a method for this input stream.<br>
	 * When nothing is buffered, the first four calls return 0 without
	 * reading; later calls read from the connection.
	 */
	public int available() throws IOException {
		int i = 0;
		if (buffer != null && buffered > 0) {
			i = buffered;
		}
		else {
			// The counter is never reset, so from the fifth empty call on every call reads from
			// the connection.
			if (availableCalls < 4) {
				availableCalls++;
			}
			else {
				if (buffer == null) {
					buffer = new byte[8192];
				}
				i = connection.read(buffer, 0, buffer.length);
				if (i > 0) {
					buffered = i;
				}
				else {
					i = 0;
				}
			}
		}
		return i;
	}

	/**
	 * Closes the input stream. Must be called to submit
	 * internal cache to the CacheManager
	 */
	public void close() throws IOException {
		// Submits first, while cacheManager is still set; after the block below, a further submit
		// does nothing.
		submitToCache();
		synchronized(closeLock) {
			buffer = null;
			connection.close();
			httpConnection = null;
			cacheManager = null;
		}
	}

	/**
	 * Reads the next byte of data from the input stream.
	 */
	public int read() throws IOException {
		synchronized (readLock) {			
			if (buffered > 0) {
				int i = offset;
				addCache(buffer[i]);
				if (--buffered == 0) {
					offset = 0;
				}
				else {
					offset = offset + 1;
				}
				return buffer[i] & 0xFF;
			}
			else {
				offset = 0;
				buffered = 0;
				
				// After markDone the stream ends without touching the connection, and the cache is
				// still submitted.
				if (eof) {
					submitToCache();
					return -1;
				}
				
				if (buffer == null) buffer = new byte[bufferSize];
				if (buffer.length == 0) {
					buffer = new byte[bufferSize];
				}
				
				int i = connection.read(buffer, 0, buffer.length);
				if (i > 0) {
					buffered = i - 1;
					offset = (buffered == 0) ? 0 : 1;
					addCache(buffer[0]);
					return buffer[0] & 0xFF;
				}
				else {
					submitToCache();
					return -1;
				}
			}
		}

	}

	/**
	 * Reads some number of bytes from the input stream and stores them
	 * into the buffer array b. The number of bytes actually read is returned
	 * as an integer.
	 */
	public int read(byte b[], int off, int len) throws IOException {
		if (eof && buffer == null) {
			submitToCache();
			return -1;
		}
		if (len == 0) return 0;
		int i = 0;
		int buffLeft = 0;
		synchronized (readLock) {
			// A buffer drained exactly is dropped, and the next fill allocates a fresh bufferSize
			// array.
			if (buffered >= len) {
				buffLeft = buffered - len;
				boolean reset = false;
				i = len;
				if (buffLeft == 0) {
					reset = true;
				}
				System.arraycopy(buffer, offset, b, off, i);
				addCache(buffer,offset,i);
				offset += i;
				buffered -= i;
				if (reset) {
					offset = 0;
					buffered = 0;
					buffer = null;
				}
			}
			else if (buffer != null && buffered > 0) {
				i = buffered;
				System.arraycopy(buffer, offset, b, off, buffered);
				addCache(buffer,offset, buffered);
				off += buffered;
				len -= buffered;
				offset = 0;
				buffered = 0;
				buffer = null;
			}
			else {
				if (buffer == null) {
					buffer = new byte[bufferSize];
				}
				if (buffer.length == 0) {
					buffer = new byte[bufferSize];
				}
				i = connection.read(buffer, 0, buffer.length);
				// Zero bytes from the connection counts as end of stream.
				if (i <= 0) {
					submitToCache();
					return -1;
				}
				buffered += i;
				if (buffered > len) {
					System.arraycopy(buffer, offset, b, off, len);
					addCache(buffer,offset,len);
					offset += len;
					buffered -= len;
					return len;
				}
				i = buffered;
				System.arraycopy(buffer, offset, b, off, buffered);
				addCache(buffer, offset, buffered);
				off += buffered;
				len -= buffered;
				offset = 0;
				buffered = 0;
				buffer = null;
			}
		}
		return i;
	}


}
