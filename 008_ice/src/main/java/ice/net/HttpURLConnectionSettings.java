package ice.net;

import ice.net.proxy.ProxyResolver;
import ice.util.Defs;
import ice.util.Settings;
import ice.util.memory.MemoryManager;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

/**
 * A settings object controls the effect of authentication, caching, connection
 * management, cookie management, memory management and proxy resolving. It also
 * holds the global request headers. Some settings can be globally set by
 * means of the default settings properties in the <code>Defs</code> class.
 *
 * @see Defs
 * @see HeaderMap
 * @see HttpURLConnection
 * @see java.util.Locale
 */
public class HttpURLConnectionSettings implements Serializable, 
Settings {
    
    /*
     * For more information about the AuthenticationManager, CacheManager,
     * ConnectionManager, CookieManager, MemoryManager, and ProxyResolver see
     * the documentation of these classes. The field retryBrokenConnections
     * controls whether broken connections are reopened. The fields can be
     * modified by the public setter and getter methods. 
     */
    
    private Vector acceptLanguageList;
    private AuthenticationManager authenticationManager;
    private CacheManager cacheManager;
    private ConnectionManager connectionManager;
    private CookieManager cookieManager;
    private String httpVersion;
    private MemoryManager memoryManager;
    private ProxyResolver proxyResolver;
    private boolean redirectsEnabled;    
    private HeaderMap requestHeaders = new HeaderMap();
    private boolean retryBrokenConnections;
    
    public HttpURLConnectionSettings() {
        initDefaults();
    }
    
    /**
     * Returns a value that indicates whether redirects will be automatically
     * followed by default instances of this class.
     * <p>This value does not have any effect directly. If it is defined for
     * an instance and this value has changed since then the value of the instance
     * is not changed. The state of the default settings affects all instances that
     * will be created later. 
     * @return a value that indicates whether automatically following redirects 
     *          is enabled
     *
     * @see #setDefaultRedirectsEnabled
     */    
    static public boolean areDefaultRedirectsEnabled() {
        return Defs.sysPropertyBoolean("ice.net.redirectsEnabled", true);
    }

    public boolean areRedirectsEnabled() {
        return redirectsEnabled;
    }

    /**
     * Checks whether the specified object is equal to this object.
     * Returns <b>true</b> only if the specified object is a settings object
     * and each field of both objects matches each.
     * @return <b>true</b> if the specified object is the same as this object.
     */    
    public boolean equals(Object arg) {
        // Compares every field; the managers and the list may be null, for example after
        // resetToDefault, and two null fields count as equal.
        return arg instanceof HttpURLConnectionSettings
        && Objects.equals(((HttpURLConnectionSettings) arg).acceptLanguageList,
        acceptLanguageList)
        && Objects.equals(((HttpURLConnectionSettings) arg).authenticationManager,
        authenticationManager)
        && Objects.equals(((HttpURLConnectionSettings) arg).cacheManager, cacheManager)
        && ((HttpURLConnectionSettings) arg).connectionManager.equals(
        connectionManager)
        && Objects.equals(((HttpURLConnectionSettings) arg).cookieManager,
        cookieManager)
        && ((HttpURLConnectionSettings) arg).httpVersion.equals(httpVersion)
        && Objects.equals(((HttpURLConnectionSettings) arg).memoryManager,
        memoryManager)
        && Objects.equals(((HttpURLConnectionSettings) arg).proxyResolver,
        proxyResolver)
        && ((HttpURLConnectionSettings) arg).redirectsEnabled 
        == redirectsEnabled
        && ((HttpURLConnectionSettings) arg).requestHeaders.equals(
        requestHeaders)
        && ((HttpURLConnectionSettings) arg).retryBrokenConnections
        == retryBrokenConnections;
    }
    
    /**
     * Returns a <code>Vector</code> of <code>Locale</code> objects 
     * that describes the locales of the user.
     * @return the <code>Locale</code> objects that describe the user locales
     * in order of the user preference
     * @see #setAcceptLanguageList
     */    
    public Vector getAcceptLanguageList() {
        return acceptLanguageList;
    }

    /**
     * Returns the settings for user authentication.
     * @return the settings for user authentication or <b>null</b>
     * @see #setAuthenticationManager
     */    
    public AuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }
    
    /**
     * Returns the settings for the cache.
     * @return the settings for the cache or <b>null</b>
     * @see #setCacheManager
     */    
    public CacheManager getCacheManager() {
        return cacheManager;
    }
    
    /**
     * Returns the settings for connection management.
     * @return the settings for connection management
     * @see #setConnectionManager
     */    
    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }
    
    /**
     * Returns the settings for cookie management.
     * @return the settings for cookie management or <b>null</b>
     * @see #setCookieManager
     */    
    public CookieManager getCookieManager() {
        return cookieManager;
    }
    
    /**
     * Returns the default HTTP version that is used by default instances
     * of this class.
     * <p>This value does not have any effect directly. If it is defined for
     * an instance and this value has changed since then the value of the instance
     * is not changed. The state of the default settings affects all instances that
     * will be created later. 
     * @return the default HTTP version <b>"HTTP/1.0"</b> or
     *                                      <b>"HTTP/1.1"</b>
     *
     * @see #getHttpVersion
     * @see #setHttpVersion
     * @see #setDefaultHttpVersion
     */    
    static public String getDefaultHttpVersion() {
        return Defs.sysProperty("ice.net.httpVersion", "HTTP/1.1");
    }
    
    /**
     * Returns the HTTP version that is used to send requests.
     * @return the HTTP version <b>"HTTP/1.0"</b> or
     *                                   <b>"HTTP/1.1"</b>
     *
     * @see #setHttpVersion
     * @see #getDefaultHttpVersion
     * @see #setDefaultHttpVersion
     */    
    public String getHttpVersion() {
        return httpVersion;
    }
    
    /**
     * Returns the settings for memory management.
     * @return the settings for memory management or <b>null</b>
     * @see #setMemoryManager
     */    
    public MemoryManager getMemoryManager() {
        return memoryManager;
    }

    /**
     * Returns the settings for proxy resolving.
     * @return the settings for proxy resolving or <b>null</b>
     * @see #setProxyResolver
     */    
    public ProxyResolver getProxyResolver() {
        return proxyResolver;
    }
    
    /**
     * Returns the global request headers.
     * @return the global request headers
     */    
    public HeaderMap getRequestHeaders() {
        return requestHeaders;
    }
    
    /**
     * Resets the global request headers and clears the authentication
     * management, cache management, cookie management, memory management
     * and proxy resolving settings. The accept language list, connection
     * management, HTTP version, redirect and retry settings are restored
     * to their defaults.
     */    
    public void resetToDefault() { 
        // Headers are cleared first so initDefaults below can put back Accept and Accept-Encoding
        // without leftovers from the caller.
        requestHeaders.clear();
        authenticationManager = null;
        cacheManager = null;
        cookieManager = null;
        memoryManager = null;
        proxyResolver = null;
        // Forces the Accept-Language header to be rebuilt after clearing
        acceptLanguageList = null;
        // Also replaces the connection manager with a new default one and rereads the HTTP
        // version, redirect and retry defaults from the system properties.
        initDefaults();
    }
    
    /**
     * Sets a <code>Vector</code> of <code>Locale</code> objects 
     * that describes the locales of the user.
     * @param the <code>Locale</code> objects that describe the user locales
     * in order of the user preference
     * @see #getAcceptLanguageList
     */    
    public void setAcceptLanguageList(Vector arg) {
        // The header is rebuilt only when the list actually changes: from null to non-null, or
        // from non-null to a list that is not equal. Setting null while the list is already null
        // does nothing, and setting an equal list keeps the current header.
        if ((acceptLanguageList == null) && (arg != null)
        || (acceptLanguageList != null)
        && !acceptLanguageList.equals(arg)) {
        
            acceptLanguageList = arg;
            // Keeps the Accept-Language entry in requestHeaders in step with the list; the list
            // and the header must not be changed separately.
            HttpURLConnection.updateAcceptLanguage(requestHeaders, 
            acceptLanguageList);
        }
    }

    /**
     * Sets the authentication management settings.
     * @param the settings for authentication management
     * @see #getAuthenticationManager
     */    
    public void setAuthenticationManager(AuthenticationManager arg) {
        authenticationManager = arg;
    }
    
    /**
     * Sets the cache management settings.
     * @param the settings for cache management
     * @see #getCacheManager
     */    
    public void setCacheManager(CacheManager arg) {
        cacheManager = arg;
    }
    
    /**
     * Sets the connection management settings.
     * @param the settings for connection management
     * @throws IllegalArgumentException if the specified argument is 
     * <b>null</b>
     * @see #getConnectionManager
     * @see ConnectionManager
     */    
    public void setConnectionManager(ConnectionManager arg)
    throws IllegalArgumentException {
    
        // A connection manager is always present: initDefaults creates one and null is refused
        // here, so getConnectionManager never returns null.
        if (arg == null) {
            throw new IllegalArgumentException("connectionManager is null");
        }
        
        connectionManager = arg;
    }
    
    /**
     * Sets the cookie management settings.
     * @param the settings for cookie management
     * @see #getCookieManager
     */    
    public void setCookieManager(CookieManager arg) {
        cookieManager = arg;
    }
    
    /**
     * Sets the default HTTP version. Subsequently created instances 
     * of this class are initialized with this value.
     * <p>Note that the default settings will remain unchanged by default 
     * instances. These only create a copy of the default settings during 
     * initialization.
     * 
     * @param the HTTP version <b>"HTTP/1.0"</b> or <b>"HTTP/1.1"</b>
     * @throws IllegalArgumentException if the specified argument is
     * <b>null</b> or if the specified argument is not one of 
     * <b>"HTTP/1.0"</b> or <b>"HTTP/1.1"</b>
     *
     * @see #getDefaultHttpVersion
     * @see #getHttpVersion
     * @see #setHttpVersion
     */    
    static public void setDefaultHttpVersion(String arg)
    throws IllegalArgumentException {
    
        // Validation runs before the property is written, so an illegal version never reaches the
        // system property that later instances read.
        validateHttpVersion(arg);
        Defs.setSystemProperty("ice.net.httpVersion", arg);
    }
    
    /**
     * Sets the default value for a flag that indicates whether redirects will 
     * be followed automatically after this method was invoked. Some security 
     * managers disallow setting these properties.
     * <p>Note that the default settings will remain unchanged by default 
     * instances. These only create a copy of the default settings during 
     * initialization.
     *
     * @param <b>true</b> if redirects should be followed; <b>false</b>
     * otherwise
     * @throws SecurityException if the security manager denies to set
     * redirect settings
     *
     * @see #areDefaultRedirectsEnabled
     */    
    static public void setDefaultRedirectsEnabled(boolean arg)
    throws SecurityException {
        
        // Changing the redirect default requires the same permission as installing a stream
        // factory when a security manager is present; the retry default below has no such check.
        checkSetFactoryAccess();
        Defs.setSystemProperty("ice.net.redirectsEnabled", 
        new Boolean(arg).toString());
    }
    
    /**
     * Sets the default value for a flag that indicates whether persistent
     * connections will be automatically reopened after this method was
     * invoked.
     * <p>Note that the default settings will remain unchanged by default 
     * instances. These only create a copy of the default settings during 
     * initialization.
     *
     * @param <b>true</b> if persistent connections will be automatically 
     * reestablished after breakdowns; <b>false</b> otherwise
     *
     * @see #shouldDefaultRetryBrokenConnections
     */    
    static public void setDefaultRetryBrokenConnections(boolean arg) {
        // Takes effect only for instances created later; existing instances keep the value they
        // copied during initDefaults.
        Defs.setSystemProperty("ice.net.retryBrokenConnections", 
        new Boolean(arg).toString());
    }
    
    /**
     * Sets the HTTP version for this connection.
     *
     * @param the HTTP version <b>"HTTP/1.0"</b> or <b>"HTTP/1.1"</b>
     * @throws IllegalArgumentException if the specified argument is
     * <b>null</b> or if the specified argument is not one of 
     * <b>"HTTP/1.0"</b> or <b>"HTTP/1.1"</b>
     *
     * @see #getDefaultHttpVersion
     * @see #getHttpVersion
     * @see #setDefaultHttpVersion
     */    
    public void setHttpVersion(String arg)
    throws IllegalArgumentException {
    
        validateHttpVersion(arg);
        httpVersion = arg;
    }
    
    /**
     * Sets the memory management settings.
     * @param the settings for memory management
     * @see #getMemoryManager
     */    
    public void setMemoryManager(MemoryManager arg) {
        memoryManager = arg;
    }

    /**
     * Sets the proxy resolving settings.
     * @param the settings for proxy resolving
     * @see #getProxyResolver
     */    
    public void setProxyResolver(ProxyResolver arg) {
        proxyResolver = arg;
    }
    
    /**
     * Sets whether redirects are followed automatically. Some security
     * managers disallow setting this property.
     *
     * @param <b>true</b> if redirects should be followed; <b>false</b>
     * otherwise
     * @throws SecurityException if the security manager denies to set
     * redirect settings
     *
     * @see #areRedirectsEnabled
     * @see #areDefaultRedirectsEnabled
     */    
    public void setRedirectsEnabled(boolean arg)
    throws SecurityException {
    
        // The permission check comes before the assignment, so a denied caller leaves the flag
        // unchanged.
        checkSetFactoryAccess();
        redirectsEnabled = arg;
    }
    
    /**
     * Sets whether broken persistent connections are automatically reopened
     * and requests retransmitted. Retransmitting non idempotent requests
     * like POST may cause unwanted effects on the server.
     *
     * @param <b>true</b> if persistent connections will be automatically 
     * reestablished after breakdowns; <b>false</b> otherwise
     *
     * @see #shouldRetryBrokenConnections
     * @see #shouldDefaultRetryBrokenConnections
     */    
    public void setRetryBrokenConnections(boolean arg) {
        retryBrokenConnections = arg;
    }
    
    /**
     * Returns the default value for a flag that indicates whether persistent
     * connections will be automatically reopened. This value does not have
     * any effect directly. If it is defined for an instance and this value
     * has changed since then the value of the instance is not changed. The
     * state of the default settings affects all instances that will be
     * created later.
     *
     * @return <b>true</b> if persistent connections will be automatically 
     * reestablished after breakdowns; <b>false</b> otherwise
     *
     * @see #setDefaultRetryBrokenConnections
     */    
    static public boolean shouldDefaultRetryBrokenConnections() {
        // Defaults to true when the property is not set, so broken connections are retried unless
        // turned off.
        return Defs.sysPropertyBoolean("ice.net.retryBrokenConnections", true);
    }
    
    /**
     * Returns <b>true</b> if persistent connections will be automatically 
     * reestablished after breakdowns; <b>false</b> otherwise.
     *
     * @see #setRetryBrokenConnections
     */    
    public boolean shouldRetryBrokenConnections() {
        return retryBrokenConnections;
    }
    
    /**
     * Returns a string that describes the information of this object.
     * @return a string that describes the information of this object
     */    
    public String toString() {
        return "HttpURLConnectionSettings [authenticationManager: "
            + authenticationManager + ", " 
        +   "cacheManager: " + cacheManager + ", "
        +   "connectionManager: " + connectionManager + ", "
        +   "cookieManager: " + cookieManager + ", " 
        +   "httpVersion: " + httpVersion + ", " 
        +   "memoryManager: " + memoryManager + ", " 
        +   "proxyResolver: " + proxyResolver + ", "          
        +   "redirectsEnabled: " + redirectsEnabled + ", "         
        +   "requestHeaders: " + requestHeaders + ", " 
        +   "retryBrokenConnections: " + retryBrokenConnections + "]";
    }

// Private methods

    private static void validateHttpVersion(String arg)
    throws IllegalArgumentException {
    
        // Null is rejected explicitly so the caller gets an IllegalArgumentException rather than a
        // NullPointerException from equals.
        if (arg == null) {
            throw new IllegalArgumentException("httpVersion is null");
        }
        
        // Exact, case-sensitive match; only "HTTP/1.0" and "HTTP/1.1" are accepted.
        if (!arg.equals("HTTP/1.0") && !arg.equals("HTTP/1.1")) {
            throw new IllegalArgumentException("illegal httpVersion: " + arg);
        }            
    }
    /**
     * A no-op when no security manager is installed; otherwise checkSetFactory throws
     * SecurityException if the permission is denied.
     */
    private static void checkSetFactoryAccess()
    throws SecurityException {
    
        SecurityManager security = System.getSecurityManager();
        
        if (security != null) {
            security.checkSetFactory();
        }
    }
    /**
     * Called from the constructor and from resetToDefault. It adds to requestHeaders without
     * clearing them, so a caller that needs a clean state must clear the headers first.
     */
    private void initDefaults() {

        /*
         * The default entries of the global request headers:
         *
         * 1. Accept: <b>*&#47;*</b>
         * 2. Accept-Encoding: <b>gzip</b>
         * 3. Accept-Language: the language of the default locale
         */
        
        requestHeaders.putHeader("Accept", "*/*");
        // Advertises gzip, so a response may arrive compressed.
        requestHeaders.putHeader("Accept-Encoding", "gzip");        

        Vector temp = new Vector();
        // Uses only the language of the default locale with an empty country; for example, a
        // default locale of en_US produces the single entry "en".
        temp.addElement(new Locale(Locale.getDefault().getLanguage(), ""));
        // Goes through the setter rather than assigning the field directly so that the
        // Accept-Language header is built; this only happens when the stored list is null or
        // differs from this one.
        setAcceptLanguageList(temp);
                    
        // The default values for the communication settings.
        
        connectionManager = new ConnectionManager(
        new ConnectionManagerSettings());
        // The version comes from the system property without validation here; only the setters
        // check it.
        httpVersion = getDefaultHttpVersion();
        redirectsEnabled = areDefaultRedirectsEnabled();
        retryBrokenConnections = shouldDefaultRetryBrokenConnections();
    }
}
