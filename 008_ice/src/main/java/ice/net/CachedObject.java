package ice.net;

import ice.util.ParseDate;

import java.io.Serializable;
import java.util.Date;

/**
 * Contains a cached object, headerinformation and headerdates
 */
public class CachedObject implements Serializable {
    /** Url cachedObject was cached from */
    String url;
    /** object data */
    byte[] data;

    /** All key headers */
    String[] headerKeys;
    /** All headers */
    String[] headers;

	/** Parsed last-modified header */
	long lastModified;
	/** Parsed expires header */
	long expires;
	/** Time of last access */
	long lastAccessed;
	/** Max age as specified in the max-age header */
	long maxAge;
	/** Time the object was received */
	long recieved;
	/** Offset added to every parsed header date */
	long skew = -1;

	/**
	 * Neither is serialized; a FileCache sets cacheManager again when it reads the object back.
	 */
	private transient HttpSession session;
	transient CacheManager cacheManager;

	/**
	 * Constructs a new CachedObject from a CacheManager.
	 */
	public CachedObject(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	/**
	 * Constructs a new CachedObject from a HttpSession.
	 */
	public CachedObject(HttpSession session) {
		this.session = session;
	}

	/**
	 * Returns the URL of this CachedObject.
	 */
	public String getURL() {
		return url;
	}

	/**
	 * Returns the data in this CachedObject.
	 */
	public byte[] getdata() {
		return data;
	}

	/**
	 * Returns the keys for headers in this CachedObject.
	 */
	public String[] getHeaderKeys() {
		return headerKeys;
	}
	
	/**
	 * Returns the headers in this CachedObject.
	 */
	public String[] getHeaders() {
		return headers;
	}

	/**
	 * Returns the last modified date of this CachedObject.
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * Returns the date this CachedObject was recieved.
	 */
	public long getRecivedAt() {
		return recieved;
	}

	/**
	 * Returns the expire date of this CachedObject.
	 */
	public long getExpires() {
		return expires;
	}

	/**
	 * Returns the max age of this CachedObject.
	 */
	public long getMaxAge() {
		return maxAge;
	}

	/**
	 * Returns the value of the named header or null.
	 * @param headerName the name of the header.
	 * @return the value of the named header or null.
	 */
	String findHeader(String headerName) {
		// headerKeys and headers are parallel arrays; the first case-insensitive match wins.
		for (int i = 0; i < headers.length; i++) {
			if (headerKeys[i].equalsIgnoreCase(headerName))
				return headers[i];
		}
		return null;
	}

	/**
	 * Returns the date this CachedObjects was last accessed.
	 */
	long getlastAccessed() {
		return lastAccessed;
	}

	/**
	 * Set date this CachedObjects was last modified.
	 */
	void setLastModified(long time) {
		lastModified = time;
	}

	/**
	 * Set date this CachedObjects was recieved.
	 */
	void setRecieved(long time) {
		recieved = time;
	}

	/**
	 * Is this CachedObjects fresh.
	 */
	boolean isFresh() {
		if (session == null ? cacheManager.shouldAlwaysRevalidate() : session.alwaysRevalidate)
			return false;

		long freshness_lifetime = 0;
		boolean set = false;
		// -1 means no max-age. max-age wins over Expires and is compared with ages in
		// milliseconds.
		if (maxAge != -1) {
			freshness_lifetime = maxAge;
			set = true;
		} else if (findHeader("Expires") != null && findHeader("Date") != null) {
			set = true;
			freshness_lifetime = parseHeaderDate("Expires") - parseHeaderDate("Date");
		}

		if (!set) {
			if (findHeader("Last-Modified") != null) {
				long last_modified = parseHeaderDate("Last-Modified");
				long date_value = recieved;
				long time_since_modified = date_value - last_modified;
				// Heuristic: the object stays fresh while its age is below a tenth of the time
				// between Last-Modified and receipt, so a change 10 days before receipt gives
				// about one day.
				return currentAge() < time_since_modified/10;
			}
			return false;
		}

		return freshness_lifetime > currentAge();
	}

	private long currentAge() {
		// A missing or unparsable Date yields 0, so apparent_age equals recieved and the object
		// reads as stale.
		long date = parseHeaderDate("Date");
		long apparent_age = Math.max(0,recieved-date);
		long age_value = 0;
		try {
			// Age is in seconds. When the header is missing, parseLong(null) throws and age_value
			// stays 0.
			age_value = Long.parseLong(findHeader("Age")) * 1000;
		} catch (NumberFormatException ex) {
		}

		long corrected_received_age = Math.max(apparent_age,age_value);
		long response_delay = 2000 + 2000; // 2 seconds each way
		long resident_time = System.currentTimeMillis() - recieved;
		return corrected_received_age + response_delay + resident_time;
	}

	/**
	 * Parses a header date.
	 */
	private long parseHeaderDate(String header) {
		String s = findHeader(header);
		if (s != null) {
			Date d = null;
			if ((d=ParseDate.parseDate(s)) != null) {
				// skew is added to every date, so it cancels out in Expires minus Date.
				return d.getTime() + skew;
			}
		}
		return 0;
	}

} // End of class CachedObject
