package ice.net;

import ice.util.ParseDate;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Javaclass for maintaining the caches used in ICE
 * @see CachedObject
 * @see Cache
 */
public class CacheManager {
  
  
  /**
   * the caches hashed by name
   */
  Hashtable theCaches = new Hashtable();
  
  /**
   * the same caches sorted in vector
   */
  Vector theCachesP = new Vector();
  
  /**
   * whether the caches are used
   */
  boolean useCache = false;
  
  
  /** 
   * should we always revlaidate the page 
   * (overwritten by the settings, this is just a default)
   */
  private boolean alwaysRevalidate = false;
  
  /**
   * -1 means not yet measured. It is set once, from the Date header of the first cached response.
   * Without a Date header it becomes 0, and it is never measured again.
   */
  long clockskew = -1;
  
  private HttpSession session;
  
  /**
   * creates a new CacheManager
   */
  public CacheManager() {
    this(new CacheManagerSettings());
  }
  
  /**
   * creates a cachemanager using the given settings
   */
  public CacheManager(CacheManagerSettings theSettings) {
  
    alwaysRevalidate = theSettings.shouldAlwaysRevalidate();
    
  }
  
  /**
   * With a session, shouldAlwaysRevalidate reads the session's value on every call.
   */
  public CacheManager(HttpSession s) {
    session = s;
  }
  
  public boolean shouldAlwaysRevalidate() {
    if (session == null) {
      return alwaysRevalidate;
    } else {
      return session.alwaysRevalidate;
    }
  }
  
  HttpSession getSession() {
    return session;
  }
  
  /**
   * returns the largest size that can be cached for the given connection
   *
   * @param which the connection whose content may be cached
   *
   * @return the maximum size of the first cache, 0 if nothing is cacheable
   */
  int getMaxCacheable(URLConnection which) {
    // Flash content is never cached. Otherwise the limit is the size of the cache at priority 0,
    // or 0 when there are no caches.
    String cursize = which.getContentType();
    /*
     * never cache flash content
     */
    if (cursize != null && cursize.equalsIgnoreCase("application/x-shockwave-flash")) {
      return 0;
    }
    if (theCachesP.size() > 0) {
      return (int) ((Cache) theCachesP.elementAt(0)).getMaxSize();
    }
    return 0;
  }
  
  
  /**
   * returns the cache at the given priority
   *
   * @param i the priority of the cache
   *
   * @return the cache, or null if there is none at that priority
   */
  public Cache getCache(int i) {
    if (i < 0 || i >= theCachesP.size()) {
      return null;
    } else {
      return (Cache) theCachesP.elementAt(i);
    }
  }
  
  /** 
   * adds a cache to the cachemanager
   * @see Cache
   * @param c the new cache to be added
   */
  public void addCache(Cache c) {
    // The cache gets the lowest priority. The name map keeps only the latest cache for a name,
    // while the priority list keeps every added one.
    c.setManager(this);
    theCaches.put(c.getName(), c);
    theCachesP.addElement(c);
  }
  
  /** 
   * removes a particular cache 
   * @param s the cache to be removed and associates name
   * @return the cache just removed
   *
   */
  public Cache removeCache(String s) {
    Cache c = (Cache)theCaches.get(s);
    if (c == null) {
      return null;
    }
    theCaches.remove(s);
    theCachesP.removeElementAt(getPriority(c));
    return c;
  }
  
  
  
  /** 
   * gets the priority of the particular cache
   * @param q is the Cache you are concerned with
   *
   */
  public int getPriority(Cache q) {
    // Matches by name, not identity. Returns -1 when null or not found.
    if (q == null) return -1;
    int result = -1;
    String cacheName = q.getName();
    int numCaches = theCachesP.size();
		for ( int i = 0 ; i < numCaches; i++){
			if ( cacheName.equals(((Cache)theCachesP.elementAt(i)).getName())) {
				result = i;
				break;
			}
		}
    return result;
  }
  
  
  /** 
   * gets a Cache based on its name
   * @param s is the name of the Cache wanted
   *
   */
  public Cache getCache(String s) {
    return (Cache)theCaches.get(s);
  }
  
  
  /** 
   * toggles state of if to use the cache
   * @param state is YES or NO
   * @see Cache
   */
  public void useCache(boolean state) {
    useCache = state;
  }
  
  /**
   * @return whether or not the cacheManager will use the caches or not
   */
  public boolean isCacheOn() {
    return useCache;
  }
  
  
  
  /**
   * clear a particular cache
   * @param name the name of the particular cache to be cleared
   * @return true if a cache with the given name was found and cleared
   * false otherwise
   */
  
  public boolean clearCache(String name) {
    boolean result = false;
    if (theCaches.containsKey(name)) {
      result = true;
      ((Cache)theCaches.get(name)).clear();
    }
    return result; 
  }
  
  /**
   * clears all caches
   * @see Cache
   */
  public void clearAllCaches() {
    Enumeration e = theCaches.elements();
    while (e.hasMoreElements()) {
	((Cache)e.nextElement()).clear();
    }
  }
  
   
  /**
   * clears the expired entries of a particular cache
   * @param name of the cache that needs to be cleared
   * @return true if a cache with the given name was found
   */
  
  public boolean clearExpired(String name) {
    boolean result = false;
    if (theCaches.containsKey(name)) {
      result = true;
      ((Cache)theCaches.get(name)).clearExpired();
    }
    return result;
  }
  
  
  /**
   * clears the expired entries of all caches
   * @see Cache
   */
  public void clearAllExpired() {
    Enumeration e = theCaches.elements();
    while (e.hasMoreElements()) {
      ((Cache)e.nextElement()).clearExpired();
    }
  }
  
  /** 
   * removes a url from any caches that have it
   * @param url the specific URL to remove
   */
  
  protected void removeURL(URL url) {
    Enumeration e = theCaches.elements();
    while (e.hasMoreElements()) {
      ((Cache)e.nextElement()).delete(url.toString(), false);
    }
  }
  
  /**
   * @return a cached object that has been parceled out to
   * manager from the cache
   * @param url the name of the cached object to retrieve
   * @param caller the connection this is being made for 
   */
  
  CachedObject getCachedObject(URL url, CacheCallback caller) {
    Cache toPutIn = null;
    /** 
     * success
     */
    boolean success = false;
    int cacheIndex = -1;
    CachedObject theObject = null;
    String nicekURL = url.toString();
    //
    // if no-cache send request to original location. 
    //
    String cRequestDirective = null;
    cRequestDirective = caller.getRequestProperty("Cache-Control");
    if (cRequestDirective == null) {
      cRequestDirective = caller.getRequestProperty("Pragma");
    }
    
    if (cRequestDirective != null && ("no-cache".equalsIgnoreCase(cRequestDirective))) {
      removeURL(url);
      return null;
    }
    // The fragment is dropped so "a.html#top" and "a.html" share one entry.
    if (nicekURL.indexOf('#') != -1) {
      nicekURL = nicekURL.substring(0, nicekURL.indexOf('#'));
    }
     
    int numCaches = theCachesP.size();
    for (int q = 0; q < numCaches ; q++){
      Cache tempCache = (Cache)theCachesP.elementAt(q);
      if (tempCache.has(nicekURL)) {
        theObject = tempCache.get(nicekURL);
        if (theObject != null) {
	  cacheIndex = q;
          success = true;
          break;
        }
      }
    }
    // A hit in a lower-priority cache is moved to cache 0. A hit in cache 0 stays where it is.
    if (cacheIndex > 0) {
      toPutIn = (Cache)theCachesP.elementAt(cacheIndex);
      toPutIn.delete(nicekURL, false);
      ((Cache)theCachesP.elementAt(0)).submit(theObject);
    }
    if (!success) {
      return null;
    }
    else {
      return theObject;
    }
    
  }
  
  /**
   * @return the content of a cached object as a stream
   * @param url the name of the cached object to retrieve
   * @param caller the connection this is being made for 
   */
  
  public InputStream getCachedContent(URL url, CacheCallback caller) {
    CachedObject co = getCachedObject(url, caller);
    if (co == null) 
      return null;
    ByteArrayInputStream bais = new ByteArrayInputStream(co.data);
    for (int q = 0; q < co.headerKeys.length; q++) {
      // Stored headers are replayed to the caller as "key:value" lines.
      caller.parseHeaderLine(co.headerKeys[q] + ":" + co.headers[q]);
    }
    return bais;
  }
  
  /**
   * submits the content of the connection to the caches if it may be cached
   * @param b the content being added
   * @param huc the HttpURLConnection in use
   */
  
  public synchronized void submit(byte[] b, java.net.HttpURLConnection huc) {
    if (!useCache) 
      return;
    CachedObject toMake = createCachedObject(b, huc);
    int responseCode = 0;
    try
    {
      // If the response code cannot be read, it stays 0, which does not block caching.
      responseCode = huc.getResponseCode();
    } catch (Exception e) {}
    boolean cacheit = true;
    if (huc.getRequestMethod().equalsIgnoreCase("post")) {
	cacheit = false;
    }
    if (responseCode == 401) {
      cacheit = false;
    } 
    // is this a query ( i.e. contains a ? in the url 
    if (huc.getURL().getFile().indexOf('?') != -1) {
      String expires = huc.getHeaderField("Expires");
      String maxAge = huc.getHeaderField("max-age");
      if (expires == null && maxAge == null) {
         cacheit = false;
      }
    }
    // is there a pragma no-cache in the response? 
    if (cacheit && hasHeader(toMake, "Pragma", "no-cache")) {
      cacheit = false;
    }
    // is there a cache-control no-cache in the response?
    if (cacheit && hasHeader(toMake, "Cache-Control", "no-cache")) {
      cacheit = false;
    }
    if (cacheit && hasHeader(toMake, "Cache-Control", "no-store")) {
      cacheit = false;
    }
    if (cacheit && hasHeader(toMake, "Cache-Control", "private")) {
      cacheit = false;
    }
    if (cacheit && hasHeader(toMake, "Cache-Control", "must-revalidate")) {
      cacheit = false;
    }
    if (cacheit) {
      int numCaches = theCachesP.size();
      int needs = sizeOf(toMake);
      boolean done = false;
      // The object goes to the first cache, by priority, whose max size is strictly larger than
      // the estimate. If no cache is large enough, it is not stored.
      for (int p = 1; p <= numCaches && !done; p++) {
        Cache nextup = (Cache)theCachesP.elementAt(p - 1);
        if (nextup.getMaxSize() > needs) {
          nextup.submit(toMake);
          done = true;
        }
      }
    }
  }
  
  /**
   * @return if the Cached Object has the specified header
   * @param co the CachedObject to check
   * @param headerKey the header name
   * @param headerValue the header value
   */
  private boolean hasHeader(CachedObject co, String headerKey, String headerValue) {
    boolean found = false;
    int numHeaders = co.headerKeys.length;
    for (int p = 0; p < numHeaders; p++) {
      if (co.headerKeys[p].equalsIgnoreCase(headerKey)) {
        // Each comma-separated directive is compared by its name before any '='. So "max-age=60,
        // no-cache" matches "no-cache", and "private=x" matches "private".
        String[] directives = co.headers[p].split(",");
        for (int d = 0; d < directives.length && !found; d++) {
          found = directives[d].split("=")[0].trim().equalsIgnoreCase(headerValue);
        }
        if (found) {
          break;
        }
      }
    }
    return found;
  }
  
  
  
  /**
   * prints the size and usage of the various caches
   */
  public void status() {
     Enumeration e = theCaches.elements();
     while (e.hasMoreElements()) {
	Cache d = (Cache)e.nextElement();
	System.out.println("Cache is " + d.getName() + " Max" + d.getMaxSize() + " Used " + d.getCurrentSize());
     }
    }
    
  /**
   * @return if a particular cached object is expired
   * @param obj the object to be examined for expiration
   */
  public boolean isExpired(CachedObject obj) {
    long mAge = 0;
    if (obj != null) {
      // A missing max-age header means -1 (unknown). A non-numeric value throws
      // NumberFormatException. A null object counts as expired.
      String  tempMaxAge = obj.findHeader("max-age");
      if (tempMaxAge == null) 
        mAge = -1;
      else 
        mAge = new Long(tempMaxAge).longValue();
      return checkExpired(obj.expires, obj.recieved, obj.lastModified, mAge);
    }
    return true;
  }
  
    public boolean isExpired(long expires, long recieved, long lastModified, long mAge) {
    return      checkExpired(expires, recieved, lastModified, mAge);
  }
  
  /**
   * @return if the cahcedObject is stale
   * @param xpires the expiry time, -1 if unknown
   * @param rec the time the object was received
   * @param lm the last modified time
   * @param mAge the max age, -1 if unknown
   */
  
  private boolean checkExpired(long xpires, long rec, long lm, long mAge) {
    // Received before last modified counts as fresh. A known Expires decides alone. Otherwise
    // max-age in ms from receipt applies. Failing both, the object is stale once its age exceeds
    // the gap from last modified to receipt; for example, 10h between them gives 10h of freshness.
    if (rec < lm)
      return false;
    if (xpires != -1) {
      if (xpires > System.currentTimeMillis()) {
        return false;
      } else {
        return true;
      }
    } else {
      if (mAge != -1 && (System.currentTimeMillis() - rec) <= mAge) {
        return false;
      }
    }
    if (System.currentTimeMillis() - rec > (rec - lm)) 
      return true;
    else 
      return false;
    
    
  }
  
  /**
   * Creates the CAchedObject
   */
  private final CachedObject createCachedObject(byte[] b,java.net.HttpURLConnection h) {
  String[] keys = null;
		String[] values = null;
		int loop = 0;
		while ((h.getHeaderField(loop)) != null) {
			loop++;
		}
		// Index 0 holds the status line and is skipped, so n fields give n-1 entries.
		keys = new String[loop - 1];
		values = new String[loop - 1];
		/*
		 * skip the status line at index 0
		 */
		for (int q = 0; q < loop-1 ; q++) {
			keys[q] = h.getHeaderFieldKey(q+1);
			values[q] = h.getHeaderField(q+1);
		}
		
		CachedObject htmlObj;
		if (session == null) {
     htmlObj = new CachedObject(this);
    } else {
      htmlObj = new CachedObject(session);
    }
		htmlObj.url = h.getURL().toString();
		if (htmlObj.url.indexOf('#') != -1) {
			int index = htmlObj.url.indexOf('#');
			htmlObj.url = htmlObj.url.substring(0, index);
		}
    htmlObj.data = b;
    htmlObj.headerKeys = keys;
    htmlObj.headers = values;
    htmlObj.lastAccessed = 0;
    if (clockskew == -1) {
      Date d = ParseDate.parseDate(htmlObj.findHeader("Date"));
      if (d != null) {
        clockskew = System.currentTimeMillis() - d.getTime();
      }
      if (clockskew == -1) 
        clockskew += 1;// keep the skew from matching the unset marker
    }
    htmlObj.skew = clockskew;
    
		htmlObj.recieved = System.currentTimeMillis();
    
    // compute Last Modified, assume a day before receipt if none
    String lms = htmlObj.findHeader("Last-Modified");
    if (lms == null)
    {
      htmlObj.lastModified = htmlObj.recieved - 86000000; 
    }
    else
    {
      // An unparseable date is stored as -1.
      htmlObj.lastModified = -1; // flag for bad
      Date lm = ParseDate.parseDate(lms);
      if (lm != null) {
        htmlObj.lastModified = lm.getTime();
      }
    }
    // Expires
    lms = htmlObj.findHeader("Expires");
    if (lms == null)
    {
      htmlObj.expires = -1;  // And forever .. Cache shuold know about this
    }
    else
    {
      htmlObj.expires = -1;  // flag the bad
      Date lm = ParseDate.parseDate(lms);
      if (lm != null) {
        htmlObj.expires = lm.getTime();
      }
    }
    // compute max-age if we find it, in milliseconds as isFresh compares it
    lms = htmlObj.findHeader("Cache-Control");
    // max-age is found in any case. Its value ends at a comma, semicolon or whitespace and is
    // turned from seconds into ms, for example "max-age=60, public" gives 60000. An unparseable
    // value leaves -1.
    int maxAgeAt = (lms == null) ? -1 : lms.toLowerCase().indexOf("max-age=");
    if (maxAgeAt == -1)
    {
      htmlObj.maxAge = -1;  // And forever .. Cache shuold know about this
    }
    else
    {
      htmlObj.maxAge = -1;  // flag the bad
      long lm = 0;
      try
      {
        lm = Long.parseLong(lms.substring(maxAgeAt + 8).split("[,;\\s]")[0]);
        htmlObj.maxAge = lm * 1000;
      } catch (NumberFormatException e) {}
    }
    return htmlObj;
	}
	
	
	/** 
	 * called when an object was removed from a cache; passes it on to
	 * the cache with the next lower priority, if there is one
	 */
	public void wasDeleted(CachedObject co, Cache from) {
	  // An evicted object moves down to the next priority. Objects evicted from the last cache are
	  // dropped.
	  if (getPriority(from) + 1 < theCachesP.size()) {
		  int priority = getPriority(from);
		  if (priority < theCachesP.size()-1) {
			Cache encapsulateThis = (Cache)theCachesP.elementAt((priority + 1));
			encapsulateThis.submit(co);
		  }
	  }
	}
	
	/**
	 * return an approximation of the size of the this object
	 */
	private static int sizeOf(CachedObject co) {
		// The estimate counts the data bytes plus two bytes per character of each header value.
		// Header keys are not counted.
		int q = co.data.length;
		for (int p = 0; p < co.headers.length; p++) {
			q+=(co.headers[p].length() * 2);
		}
		return q;
	}
  }
