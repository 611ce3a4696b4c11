/*
 * Stores CachedObjects in a Hashtable keyed by URL and keeps a running byte estimate, currentSize,
 * against maxSize. Adding an entry that pushes the total over maxSize evicts entries with the
 * smallest lastAccessed until it fits, and tells the manager about each one. Expiry is always
 * decided by the manager, so setManager must be called before submit, get or clearExpired.
 */
package ice.net;

import ice.util.ParseDate;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class MemoryCache implements Cache {

    private String name;
    private long maxSize = 1000000;
    private long currentSize = 0;

    private Hashtable cache = new Hashtable();

    private CacheManager manager;

    public MemoryCache() {
        name = "default memory cache";
    }

    public void setManager(CacheManager m) {
        manager = m;
    }

    public void setExpires(String url, Date expire) {
        CachedObject test = (CachedObject) cache.get(url);
        if (test != null && expire != null)
            test.expires = expire.getTime();
    }


    /**
     * An existing entry is replaced only if it has expired or the submitted copy is newer. An
     * object whose size equals or exceeds maxSize is silently ignored, so evict never has to make
     * room for more than the whole cache.
     */
    public void submit(CachedObject o) {

        if (o != null) {
            //  make sure the obj isn't bigger than the whole  cache
            if (sizeOf(o) < maxSize) {
                // it is already in... so replace it or not submit or something
                if (has(o.url)) {
                    // is cached obj expired? is submitted obj newer?
                    if (isExpired(get(o.url))) {
                        remove(o.url);
                        add(o);
                    }
                    else {
                        if (isModified(o)) {
                            remove(o.url);
                            add(o);
                        }
                    }
                }
                else {
                    add(o);
                }
            }
        }
    }

    /**
     * When callback is false, the manager is not told about the removal.
     */
    public void delete(String url, boolean callback) {
        if (has(url)) {
            CachedObject o = get(url);
            remove(url);
            if (manager != null && callback == true) {
                manager.wasDeleted(o, this);
            }
        }
    }

    /**
     * Returns true only when both Last-Modified headers parse and the cached date is strictly
     * earlier. A missing or unparsable header on either side keeps the cached copy.
     */
    private boolean isModified(CachedObject o) {
        // precond, o already exists in  cache and is not expired
        CachedObject test = (CachedObject) cache.get(o.url);

        Date testDate = ParseDate.parseDate(test.findHeader("Last-Modified"));
        Date objDate = ParseDate.parseDate(o.findHeader("Last-Modified"));

        if (testDate != null && objDate != null) {
            if (testDate.before(objDate))
                return true;
            else
                return false;
        }
        else
            return false;   // dunno :)
    }

    public boolean has(String url) {
        if (cache.containsKey(url))
            return true;
        return false;
    }

    private void remove(String url) {
        CachedObject test = (CachedObject) cache.get(url);
        if (test != null) {
            cache.remove(url);
            currentSize -= sizeOf(test);
            test = null;
        }
    }

    /**
     * lastAccessed is set only here, so eviction order follows insertion time. The size is counted
     * before evict runs, and the object is put only afterwards, so the new entry cannot evict
     * itself.
     */
    private void add(CachedObject o) {
        o.lastAccessed = System.currentTimeMillis();

        currentSize += sizeOf(o);
        if (currentSize > maxSize) {
            evict();        // make sure there is enough room in cache
        }
        cache.put(o.url, o);    // this now exists in cache
    }


    /**
     * Counts two bytes per header character. For example, 100 data bytes with headers "ab" and
     * "xyz" give 100 + 4 + 6 = 110.
     */
    int sizeOf(CachedObject o) {
        int ret = 0;
        ret += o.data.length;
        for (int i = 0; i < o.headers.length; ++i) {
            ret += o.headers[i].length() * 2;
        }
        return ret;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void clear() {       // clear cache without notifying the manager
        cache.clear();
        currentSize = 0;
    }

    private void evict() {

        while (currentSize > maxSize) {
            String url = getOldest();   // find the lru in the cache
            CachedObject old = (CachedObject) cache.get(url);
            remove(url);
            if (manager != null)
                manager.wasDeleted(old, this);
        }
    }

    /**
     * Lowering the limit evicts at once, and each entry removed this way is reported to the
     * manager.
     */
    public void setMaxSize(long i) {
        maxSize = i;

        if (currentSize > maxSize)
            evict();
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * Expired entries are dropped without calling the manager's wasDeleted.
     */
    public void clearExpired() {

        for (Enumeration e = cache.elements(); e.hasMoreElements();) {
            CachedObject temp = (CachedObject) e.nextElement();
            if (isExpired(temp)) {
                remove(temp.url);
                temp = null;
            }
        }
    }

    /**
     * An expired entry is removed on lookup without notifying the manager, and null is returned
     * exactly as for a missing URL.
     */
    public CachedObject  get(String url) {

        CachedObject o = (CachedObject) cache.get(url);
        if ((o != null) && isExpired(o)) {
            remove(url);
            o = null;
        }
        return o;   // caller must know about possibility of null return
    }

    public String getName() {
        return name;
    }

    boolean isExpired(CachedObject obj) {
        return manager.isExpired(obj);
    }

    /**
     * Uses a strict comparison, so on equal timestamps the first entry in the Hashtable's
     * enumeration order wins. Returns null when the cache is empty.
     */
    String getOldest() {
        // O(n) scan for the least recently accessed object

        Enumeration e = cache.elements();
        long oldest = Long.MAX_VALUE;;
        String oldestURL = null;
        while (e.hasMoreElements()) {
            CachedObject o = (CachedObject) e.nextElement();
            if (o.lastAccessed < oldest) {
                oldest = o.lastAccessed;
                oldestURL = o.url;
            }
        }
        return oldestURL;
    }
}
