package ice.net;

import ice.net.proxy.ProxyResolver;
import ice.util.alg.HashArray;
import ice.util.memory.MemoryManager;

import java.text.DateFormat;
import java.util.Vector;

/**
 * The managers and switches shared by the connections of one browsing session, as an
 * alternative to the *Settings classes.
 */
public class HttpSession {
    /** 10 for HTTP/1.0, 11 for HTTP/1.1 */
    public int HTTPVersion;
    /**
     * These fields are public and unchecked; each holder sets and reads them directly.
     */
    public DateFormat RFC1123Date;
    /** Locale objects in order of preference */
    public Vector acceptLanguageList;
    public AuthenticationManager authManager;
    public CacheManager cacheMgr;
    public ConnectionManager connectionMgr;
    public CookieManager cookieMgr;
    public HashArray defaultRequestProperties;
    public boolean followRedirects;
    public boolean retryBrokenConnections;
    public boolean alwaysRevalidate;
    public boolean ieCookieExpiresForgive;
    public MemoryManager memoryManager;
    public ProxyResolver proxyResolver;
}
