package ice.net;

/**
 * A store of CachedObjects keyed by URL, kept in priority order by a CacheManager.
 * @see MemoryCache
 * @see FileCache
 */
public interface Cache {

    /**
     * The manager keeps the priority order and may receive deleted objects.
     */
    void setManager(CacheManager manager);

    void submit(CachedObject co);

    boolean has(String url);

    /** @return the object, or null if it is missing or expired */
    CachedObject get(String url);

    /** @param notifyManager whether the manager receives the deleted object */
    void delete(String url, boolean notifyManager);

    long getCurrentSize();

    long getMaxSize();

    void clear();

    /**
     * Unlike clear, this removes only the expired objects.
     */
    void clearExpired();

    String getName();
}
