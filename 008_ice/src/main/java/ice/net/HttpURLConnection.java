package ice.net;

import ice.debug.Debug;
import ice.net.pac.ConnectionRouteNotFoundException;
import ice.net.proxy.Proxy;
import ice.net.proxy.ProxyManager;
import ice.net.proxy.ProxyResolver;
import ice.util.Defs;
import ice.util.Emulation;
import ice.util.ParseDate;
import ice.util.alg.HashArray;
import ice.util.memory.MemoryManager;
import ice.util.net.CookieSet;
import ice.util.security.BoxedCode;
import ice.util.security.ProxyException;
import ice.util.security.SecurityKit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * \class HttpURLConnection HttpURLConnection.java ice/net/HttpURLConnection.java
 *
 * HttpURLConnection is a direct descendant of java.net.HttpURLConnection and
 * provides an implementation from which to perform HTTP specific methods
 * (such as the posting of forms).
 */
public class HttpURLConnection
	   extends java.net.HttpURLConnection
	implements CacheCallback, CookieSet 
{
	// End network information stored in the connection
	protected String host;
	protected int port;
	protected boolean wasPosted;
	/* The actual output stream given to the user. */
	private ByteArrayOutputStream requestBody;
	private boolean errorResponse;
	private Connection connection;
	private java.util.Vector urlChain = null;
	private boolean multipleUrls = false;
	/* If the response can be found in the cache this will store
	   a reference to the cached object.
	  */
	CachedObject theCachedObject = null;
	private IOException pendingException;
	private int retryMode;
	private static final HttpURLConnectionSettings globalSettings;
	public static final String VERSION = "v1_5_0";
	public static final String PRODUCT_NAME = "ICEhttp/" + VERSION;
	private static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",
			new Locale("en", "US"));
	static 
	{
		globalSettings = new HttpURLConnectionSettings();
		if (Debug.trace) 
		{
			Debug.traceAsIs("ICEhttp " + VERSION);
		} 
		else 
		{
			boolean verbose = Defs.sysPropertyBoolean("ice.browser.verbose", true);
			if (verbose) 
			{
				System.out.println("ICEhttp " + VERSION + "\r\n" + "(c) Sample Vendor Corp.");
			}
		}
		// HTTP dates are written in GMT, and the US locale keeps day and month names in English.
		httpDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
	}

	protected AuthenticationManager authenticationManager;
	protected CacheManager cacheManager;
	protected ConnectionManager connectionManager;
	protected CookieManager cookieManager;
	protected MemoryManager memoryManager;
	protected ProxyResolver proxyResolver;
	boolean requestCancelled;
	boolean responseCancelled;
	private java.util.Vector acceptLanguages;
	private ConnectionRoute route;
	private HttpRequest request;
	private HeaderMap requestHeaders;
	private HttpResponse response;
	private String httpVersion;
	private boolean followRedirects;
	private boolean retryBrokenConnections;
	private boolean proxyAuthUsed = false;
	private HttpSession session;

	public HttpURLConnection(URL url) 
	{
		this(url, globalSettings);
	}
	
	public HttpURLConnection(URL url, HttpURLConnectionSettings settings) 
	{
		super(url);
		wasPosted = false;
		
		httpVersion = settings.getHttpVersion();
		
		// Cloned so that per-connection header changes do not alter the shared defaults in the
		// settings.
		requestHeaders = (HeaderMap) settings.getRequestHeaders().clone();
		requestHeaders.putHeader ("User-Agent", Emulation.getEmulatedUserAgent());
		
		acceptLanguages = settings.getAcceptLanguageList();
		
		// setInstanceConnectionManager rejects null, so construction throws
		// IllegalArgumentException when no connection manager is supplied.
		setInstanceAuthenticationManager(settings.getAuthenticationManager());
		setInstanceCacheManager(settings.getCacheManager());
		
		setInstanceConnectionManager(settings.getConnectionManager());
		
		setInstanceCookieManager(settings.getCookieManager());
		
		setInstanceMemoryManager(settings.getMemoryManager());
		
		setInstanceProxyResolver(settings.getProxyResolver());
		
		// A resolver failure is only logged. route then stays null, and host and port come from
		// the URL.
		if (proxyResolver != null) {
			try {
				route = proxyResolver.findProxyForUrl(this.url);
			} catch (Exception e) {
				Debug.ex(e);
			}
		}
		
		// A Direct route connects to the requested URL's host; an Indirect route connects to the
		// route's own host and port.
		if (route instanceof Direct) {
			host = route.getRequestedUrl().getHost();
			port = (route.getRequestedUrl().getPort() < 0) 
					   ? getDefaultPort() 
					   : route.getRequestedUrl().getPort();
		} else if (route instanceof Indirect) {
			host = ((Indirect) route).getHost();
			port = ((Indirect) route).getPort();
		} else {
			host = this.url.getHost();
			port = (this.url.getPort() >= 0) 
			       ? this.url.getPort() : getDefaultPort();
		}
		
		followRedirects = settings.areRedirectsEnabled();

		retryBrokenConnections = settings.shouldRetryBrokenConnections();
		
		if (Defs.sysPropertyBoolean("ice.net.debug.request", false) || 
		      Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
			Debug.trace("Request for URL " + this.url); 
		}
		
		// host and port above come from the URL as given, before normalizeUrl may replace
		// this.url.
		normalizeUrl(this.url);
	}
	
	public HttpURLConnection(URL url, HttpSession session)
	{
		super(url);
		wasPosted = false;
		
		// Any HTTPVersion other than 10 means HTTP/1.1.
		this.httpVersion = session.HTTPVersion == 10 ? "HTTP/1.0" : "HTTP/1.1";
		
		this.requestHeaders = new HeaderMap();
		
		this.requestHeaders.putHeader("User-Agent", Emulation.getEmulatedUserAgent());
		
		HashArray.Entry[] entries = session.defaultRequestProperties.getEntries();
		for (int n = 0; n < entries.length; n++) {
			HashArray.Entry headerEntry = entries[n];
			this.requestHeaders.putHeader((String)headerEntry.key(), (String)headerEntry.value);
		}
		
		updateAcceptLanguage (this.requestHeaders, session.acceptLanguageList);
		
		this.acceptLanguages = session.acceptLanguageList;
		
		this.session = session;
		
		setInstanceAuthenticationManager(this.session.authManager);
		setInstanceCacheManager(this.session.cacheMgr);
		
		setInstanceConnectionManager(this.session.connectionMgr);
		
		setInstanceCookieManager(this.session.cookieMgr);
		
		setInstanceMemoryManager(this.session.memoryManager);
		
		setInstanceProxyResolver(this.session.proxyResolver);
		
		if (this.proxyResolver != null) {
			try {
				this.route = this.proxyResolver.findProxyForUrl(this.url);
			} catch (Exception e) {
				Debug.trace(e.toString());
				Debug.ex(e);
			}
		}
		
		if (this.route instanceof Direct) {
			this.host = this.route.getRequestedUrl().getHost();
			this.port = (this.route.getRequestedUrl().getPort() < 0) 
					   ? getDefaultPort() 
					   : this.route.getRequestedUrl().getPort();
		} else if (this.route instanceof Indirect) {
			this.host = ((Indirect) this.route).getHost();
			this.port = ((Indirect) this.route).getPort();
		} else {
			this.host = this.url.getHost();
			this.port = (this.url.getPort() >= 0) 
			       ? this.url.getPort() : getDefaultPort();
		}
		
		// Retry mode not set: fall back to the session setting
		retryMode = 0;
		
		if (Defs.sysPropertyBoolean("ice.net.debug.request", false) || 
		            Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
			Debug.trace("Request for URL " + this.url); 
		}
		
		normalizeUrl(this.url);
	}
	
	public boolean areRedirectsEnabled()
	{
		return followRedirects;
	}
	
	/**
	 * Get the list of acceptable languages.
	 * @return the list of acceptable languages
	 */
	public java.util.Vector getAcceptLanguageList()
	{
		return acceptLanguages;
	}
	
	/**
	 * Retrieves the global authentication manager.
	 * @return the global authentication manager
	 * @see #getGlobalAuthenticationManager()
	 */
	public static AuthenticationManager getAuthenticationManager() 
	{
		return getGlobalAuthenticationManager();
	}
	
	/**
	 * Retrieves the global cache manager.
	 * @return the global cache manager
	 * @see #getGlobalCacheManager()
	 */
	public static CacheManager getCacheManager() 
	{
		return getGlobalCacheManager();
	}
	
	/**
	 * Retrieves the global connection manager.
	 * @return the global connection manager
	 * @see #getGlobalConnectionManager()
	 */
	public static ConnectionManager getConnectionManager() 
	{
		return getGlobalConnectionManager();
	}

	/**
	 * Gets the content type of the URLConnection.
	 * @return the content type or null if an I/O error is encountered
	 */
	public String getContentType() 
	{
		if (!connected || (response == null)) {
			try {
				getInputStream();
			} catch (IOException e) {
				// Kept so that the next getInputStream call throws it.
				pendingException = e;
				return null;
			}
		}

		String contentType[] = response.getFieldValues("Content-Type");
		return (contentType.length > 0) ? contentType[0] : null;
	}
	
	/**
	 * Retrieves the global cookie manager.
	 * @return the global cookie manager
	 * @see #getGlobalCookieManager()
	 */
	public static CookieManager getCookieManager() 
	{
		return getGlobalCookieManager();
	}
	
	/**
	 * Reads from the global default request headers.
	 * @param fieldName the key of the desired value
	 * @return the desired value from the global default request headers
	 */
	public static String getDefaultRequestProperty(String fieldName) 
	{
		String[] values = globalSettings.getRequestHeaders().getFieldValues(fieldName);
		return (values.length > 0) ? values[0] : null;
	}
	
	/**
	 * Indicates if this connection is set to follow redirects (as per indicated
	 * by global settings).
	 * @return true if global settings indicate the connection has to follow
	 * redirects, otherwise returns false
	 */
	public static boolean getFollowRedirects()
	{
		return globalSettings.areRedirectsEnabled();
	}
	
	/**
	 * Retrieves the global authentication manager. 
	 * @return the global authentication manager
	 */
	public static AuthenticationManager getGlobalAuthenticationManager()
	{
		return globalSettings.getAuthenticationManager();
	}
	
	/**
	 * Retrieves the global cache manager.
	 * @return the global cache manager
	 */
	public static CacheManager getGlobalCacheManager() 
	{
		return globalSettings.getCacheManager();
	}
	
	/**
	 * Retrieves the global connection manager.
	 * @return the global connection manager
	 */
	public static ConnectionManager getGlobalConnectionManager() 
	{
		return globalSettings.getConnectionManager();
	}
	
	/**
	 * Retrieves the global cookie manager.
	 * @return the global cookie manager
	 */
	public static CookieManager getGlobalCookieManager() 
	{
		return globalSettings.getCookieManager();
	}
	
	/**
	 * Retrieves the global memory manager.
	 * @return the global memory manager
	 */
	public static MemoryManager getGlobalMemoryManager() 
	{
		return globalSettings.getMemoryManager();
	}
	
	/**
	 * Retrieves the global proxy resolver if it is a proxy manager.
	 * @return the global proxy manager or
	 * null if the global proxy resolver is not a proxy manager
	 */
	public static ProxyManager getGlobalProxyManager() 
	{
		ProxyResolver pr = getGlobalProxyResolver();
		return (pr instanceof ProxyManager) ? (ProxyManager) pr : null;
	}
	
	/**
	 * Retrieves the global proxy resolver associated with the HttpURLConnection
	 * @return a global proxy resolver
	 * null if no global proxy resolver has been set
	 */
	public static ProxyResolver getGlobalProxyResolver() 
	{
		return globalSettings.getProxyResolver();
	}

	/**
	 * Gets the number of headers received from a web server, plus one for the status line.
	 * @return number of headers
	 */
	public int getHeaderCount() 
	{
		if (!connected) {
			try {
				connect();
			} catch (IOException e) {
				Debug.ex(e);
			}
		}
		return (response != null) ? 1 + response.getHeaderCount() : 0;
	}

	/**
	 * Gets a header field specified by an index.
	 * @param fieldIndex index
	 * @return header field
	 */
	public String getHeaderField(int fieldIndex) 
	{
		if (!connected) {
			try {
				connect();
			} catch (IOException e) {
				Debug.ex(e);
			}
		}
		// Index 0 is the status line and header n sits at index n + 1, matching the extra one in
		// getHeaderCount.
		if (response == null) {
			return null;
		}
		return (fieldIndex == 0) ? response.getStatusLine() 
		     : response.getFieldValue(fieldIndex - 1);
	}

	/**
	 * Gets a header field specified by name.
	 * @param fieldName name
	 * @return header field
	 */
	public String getHeaderField(String fieldName) 
	{
		if (!connected) {
			try {
				connect();
			} catch (IOException e) {
				Debug.ex(e);
			}
		}
		if (response != null) {
			String[] values = response.getFieldValues(fieldName);
			return (values.length > 0) ? values[0] : null;
		} else {
			return null;
		}
	}

	/**
	 * Returns the key for the n'th header field; index 0 is the status line.
	 * @param n indicates the desired header field
	 * @return header field
	 */
	public String getHeaderFieldKey(int n) 
	{
		super.getHeaderFieldKey(n);
		if (!connected) {
			try {
				connect();
			} catch (IOException e) {
				Debug.ex(e);
			}
		}
		return (n == 0) ? "statusline" : response.getFieldName(n-1);
	}

    /**
     * Get the HTTP version associated with this connection.
     * @return the HTTP version associated with this connection
     */
	public String getHttpVersion()
	{
		return httpVersion;
	}
	
	/**
	 * Retrieves the instance-specific authentication manager.
	 * @return the instance-specific authentication manager
	 * @see #getGlobalAuthenticationManager()
	 */
	public AuthenticationManager getInstanceAuthenticationManager() 
	{
		return authenticationManager;
	}
	
	/**
	 * Retrieves the instance-specific cache manager.
	 * @return the instance-specific cache manager
	 * @see #getGlobalCacheManager()
	 */
	public CacheManager getInstanceCacheManager() 
	{
		return cacheManager;
	}
	
	/**
	 * Retrieves the instance-specific connection manager.
	 * @return the instance-specific connection manager
	 * @see #getGlobalConnectionManager()
	 */
	public ConnectionManager getInstanceConnectionManager() 
	{
		return connectionManager;
	}
	
	/**
	 * Retrieves the instance-specific cookie manager.
	 * @return the instance-specific cookie manager
	 * @see #getGlobalCookieManager()
	 */
	public CookieManager getInstanceCookieManager() 
	{
		return cookieManager;
	}
	
	/**
	 * Retrieves the instance-specific memory manager.
	 * @return the instance-specific memory manager
	 * @see #getGlobalMemoryManager()
	 */
	public MemoryManager getInstanceMemoryManager() 
	{
		return memoryManager;
	}
	
	/**
	 * Retrieves the proxy manager associated with the HttpURLConnection.
	 * @return proxy manager associated with the HttpURLConnection or 
	 * null if no proxy manager is associated with the HttpURLConnection 
	 */
	public ProxyManager getInstanceProxyManager()
	{
		return (proxyResolver instanceof ProxyManager) ? (ProxyManager) proxyResolver : null;
	}
	
	/**
	 * Gets an instance-specific proxy resolver.
	 * @return an instance-specific proxy resolver which can be null
	 */
	public ProxyResolver getInstanceProxyResolver()
	{
		return proxyResolver;
	}
	
	/**
	 * Retrieves the global proxy manager.
	 * @return the global proxy manager
	 * @see #getGlobalProxyManager()
	 */
	public static ProxyManager getProxyManager() 
	{
		return getGlobalProxyManager();
	}
	
	/**
	 * Gets the request being sent to the URL associated with this connection.
	 * @return an HttpRequest object for the request or null if the request
	 * has not been prepared
	 */
	public HttpRequest getRequest() 
	{
		if (request != null) {
			return (HttpRequest) request.clone();
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the request method.
	 * @return request method
	 */
	public String getRequestMethod() 
	{
		return method;
	}

	/**
	 * Gets the value of the specified key in the request properties.
	 * @param fieldName header field name
	 * @return value of the specified key in the request properties
	 */
	public String getRequestProperty(String fieldName) 
	{
		String[] values = requestHeaders.getFieldValues(fieldName);
		return (values.length > 0) ? values[0] : null;
	}
	
	/**
	 * Retrieves the response requested from the URL associated with this connection.
	 * @return an HttpResponse object for the response or null if the response
	 * has not been retrieved
	 */
	public HttpResponse getResponse() 
	{
		return response;
	}
	
	/**
	 * Parses the given message as the header line.
	 * @param in the message to parse as a header line
	 * @return <CODE>true</CODE> if the parse is successful
	 */
	public boolean parseHeaderLine(String in) 
	{
		try {
			if (response == null) {
				// Headers that arrive before any status line go into a placeholder HTTP/1.0 200
				// response.
				response = new HttpResponse("HTTP/1.0", 200, "OK");
			}
			HttpParser.parseHeader(in, response);
		} catch (ProtocolException e) {
			Debug.trace("Invalid header");
			return false;
		}
		return true;
    }
    
    /**
	 * Clears the global cookie manager.
	 * @see #setGlobalCookieManager(CookieManager)
	 * @see #getGlobalCookieManager()
	 */
	public static void removeCookieManager() 
	{
		setGlobalCookieManager(null);
	}
	
	/**
	 * Sets the global <CODE>AuthenticationManager</CODE>.
	 * @param mgr new authentication manager
	 * @see #getAuthenticationManager()
	 * @see #getGlobalAuthenticationManager()
	 */
	public static void setAuthenticationManager(AuthenticationManager mgr) 
	{
		setGlobalAuthenticationManager(mgr);
	}
	
	/**
	 * Sets the global cache manager.
	 * @param mgr new cache manager
	 * @see #getCacheManager()
	 * @see #getGlobalCacheManager()
	 */
	public static void setCacheManager(CacheManager mgr) 
	{
		setGlobalCacheManager(mgr);
	}
	
	/**
	 * Sets the global <CODE>ConnectionManager</CODE>.
	 * @param mgr connection manager
	 * @see #getConnectionManager()
	 * @see #getGlobalConnectionManager()
	 */
	public static void setConnectionManager(ConnectionManager mgr) throws IllegalArgumentException 
	{
		setGlobalConnectionManager(mgr);
	}
	
	/**
	 * Sets the global <CODE>CookieManager</CODE>.
	 * @param mgr cookie manager
	 * @see #getCookieManager()
	 * @see #getGlobalCookieManager()
	 */
	public static void setCookieManager(CookieManager mgr) 
	{
		setGlobalCookieManager(mgr);
	}
	
	/**
	 * Sets the value of a field in the global default request header.
	 * @param fieldName field name
	 * @param value value
	 */
	public static void setDefaultRequestProperty(String fieldName, String value) 
	{
		globalSettings.getRequestHeaders().putHeader(fieldName, value);
	}
	
	/**
	 * Sets whether the URLConnection class should automatically follow redirects.
	 * @param flag sets redirects to be followed if true, otherwise no redirects are followed
	 * @exception SecurityException if a security manager exists && its checkSetFactory method doesn't allow the operation.
	 * @see #getFollowRedirects()
	 */
	public static void setFollowRedirects(boolean flag) 
	{
		SecurityManager sm = System.getSecurityManager();
		
		if (sm != null) {
			sm.checkSetFactory();
		}
		globalSettings.setRedirectsEnabled(flag);
	}
	
	/**
	 * Sets the global <CODE>AuthenticationManager</CODE>.
	 * @param manager new authentication manager
	 * @see #getGlobalAuthenticationManager()
	 * @see #setInstanceAuthenticationManager(AuthenticationManager)
	 */
	public static void setGlobalAuthenticationManager(AuthenticationManager manager)
	{
		globalSettings.setAuthenticationManager(manager);
	}
	
	/**
	 * Sets the global cache manager.
	 * @param mgr new cache manager
	 * @see #getGlobalCacheManager()
	 * @see #setInstanceCacheManager(CacheManager)
	 */
	public static void setGlobalCacheManager(CacheManager mgr) 
	{
		globalSettings.setCacheManager(mgr);
	}
	
	/**
	 * Sets the global <CODE>ConnectionManager</CODE>.
	 * @param manager connection manager
	 * @see #getGlobalConnectionManager()
	 * @see #setInstanceConnectionManager(ConnectionManager)
	 */
	public static void setGlobalConnectionManager(ConnectionManager manager) throws IllegalArgumentException 
	{
		globalSettings.setConnectionManager(manager);
	}
	
	/**
	 * Sets the global <CODE>CookieManager</CODE>.
	 * @param mgr cookie manager
	 * @see #getGlobalCookieManager()
	 * @see #setInstanceCookieManager(CookieManager)
	 */
	public static void setGlobalCookieManager(CookieManager mgr) 
	{
		globalSettings.setCookieManager(mgr);
	}

	/**
	 * Sets the global memory manager.
	 * @param memoryManager the global memory manager
	 * @see #getGlobalMemoryManager()
	 * @see #setInstanceMemoryManager(MemoryManager)
	 */
	public static void setGlobalMemoryManager(MemoryManager memoryManager) 
	{
		globalSettings.setMemoryManager(memoryManager);
	}
	
	/**
	 * Sets the global proxy manager.
	 * @param mgr proxy manager
	 * @see #getGlobalProxyManager()
	 * @see #setInstanceProxyManager(ProxyManager)
	 */
	public static void setGlobalProxyManager(ProxyManager mgr) 
	{
		setGlobalProxyResolver(mgr);
	}
	
	/**
	 * Sets the global proxy resolver.
	 * @param resolver proxy resolver
	 * @see #getGlobalProxyResolver()
	 * @see #setInstanceProxyResolver(ProxyResolver)
	 */
	public static void setGlobalProxyResolver(ProxyResolver resolver) 
	{
		globalSettings.setProxyResolver(resolver);
	}
	
	/**
	 * Sets the If-Modified-Since property of the URLConnection to the given time
	 * argument.
	 * @param time new date
	 * @exception IllegalAccessError if already connected
	 */
	public void setIfModifiedSince(long time) throws IllegalAccessError 
	{
		/*
		Check we have not already connected
		*/
		if (connected) {
			throw new IllegalAccessError("already connected");
		}
		ifModifiedSince = time;
		requestHeaders.putHeader("If-Modified-Since",
								(session == null) 
								? HttpURLConnection.httpDateFormat.format(new java.util.Date(ifModifiedSince))
								: session.RFC1123Date.format(new java.util.Date(ifModifiedSince)));
	}
	
	/**
	 * Sets an instance-specific authentication manager.
	 * @param manager an instance-specific authentication manager
	 * @see #setGlobalAuthenticationManager(AuthenticationManager)
	 * @see #getInstanceAuthenticationManager()
	 * @see #getAuthenticationManager()
	 */
	public void setInstanceAuthenticationManager(AuthenticationManager manager)
	{
		authenticationManager = manager;
	}
	
	/**
	 * Sets an instance-specific cache manager.
	 * @param mgr an instance-specific cache manager
	 * @see #setGlobalCacheManager(CacheManager)
	 * @see #getInstanceCacheManager()
	 * @see #getCacheManager()
	 */
	public void setInstanceCacheManager(CacheManager mgr) 
	{
		cacheManager = mgr;
	}
	
	/**
	 * Sets an instance-specific connection manager.
	 * @param mgr an instance-specific connection manager
	 * @see #setGlobalConnectionManager(ConnectionManager)
	 * @see #getInstanceConnectionManager()
	 * @see #getConnectionManager()
	 */
	public void setInstanceConnectionManager(ConnectionManager mgr) throws IllegalArgumentException
	{
		if (mgr == null) {
			throw new IllegalArgumentException("connectionManager is null");
		}
		connectionManager = mgr;
	}
	
	/**
	 * Sets an instance-specific cookie manager.
	 * @param mgr an instance-specific cookie manager
	 * @see #setGlobalCookieManager(CookieManager)
	 * @see #getInstanceCookieManager()
	 * @see #getCookieManager()
	 */
	public void setInstanceCookieManager(CookieManager mgr) 
	{
		cookieManager = mgr;
	}
	
	/**
	 * Sets an instance-specific memory manager.
	 * @param memoryManager an instance-specific memory manager
	 * @see #setGlobalMemoryManager(MemoryManager)
	 * @see #getInstanceMemoryManager()
	 * @see #getGlobalMemoryManager()
	 */
	public void setInstanceMemoryManager(MemoryManager memoryManager) 
	{
		this.memoryManager = memoryManager;
	}
	
	/**
	 * Sets an instance-specific proxy manager.
	 * @param mgr proxy manager
	 * @see #setGlobalProxyManager(ProxyManager)
	 * @see #getInstanceProxyManager()
	 * @see #getProxyManager()
	 */
	public void setInstanceProxyManager(ProxyManager mgr) 
	{
		setInstanceProxyResolver(mgr);
	}
	
	/**
	 * Sets an instance-specific proxy resolver
	 * @param proxyResolver proxy resolver
	 * @see #setGlobalProxyResolver(ProxyResolver)
	 * @see #getInstanceProxyResolver()
	 * @see #getProxyManager()
	 */
	public void setInstanceProxyResolver(ProxyResolver proxyResolver) 
	{
		this.proxyResolver = proxyResolver;
	}
	
	/**
	 * Sets the global proxy manager.
	 * @param mgr proxy manager
	 * @see #getProxyManager()
	 * @see #getInstanceProxyManager()
	 * @see #setInstanceProxyManager(ProxyManager)
	 */
	public static void setProxyManager(ProxyManager mgr) 
	{
		setGlobalProxyManager(mgr);
	}
	
	/**
	 * Sets the value of the specified key in the request properties for the request.
	 * @param fieldName header field name
	 * @param date new date
	 * @exception IllegalAccessError if already connected
	 */
	public void setRequestProperty(String fieldName, java.util.Date date) throws IllegalAccessError 
	{
		setRequestProperty(fieldName, 
						   (session == null) 
						   ? HttpURLConnection.httpDateFormat.format(date)
						   : session.RFC1123Date.format(date));
	}
	
	/**
	 * Sets the value of the specified key in the request properties for the request.
	 * @param fieldName header field name
	 * @param value value
	 * @exception IllegalAccessError if already connected
	 */
	public void setRequestProperty(String fieldName, String value) throws IllegalAccessError 
	{
		/*
		Check we have not already connected
		*/
		if (connected) {
			throw new IllegalAccessError("already connected");
		}
		requestHeaders.putHeader(fieldName, value);
	}
	
	/**
	 * Checks whether or not broken connections should be retried.
	 * @return true if broken connections are retried, otherwise false
	 */
	public boolean shouldRetryBrokenConnections()
	{
		return retryBrokenConnections;
	}
	
	/**
	 * Clears all managers held by the global settings.
	 */
	public static void unload() 
	{
		globalSettings.setAuthenticationManager(null);
		globalSettings.setCacheManager(null);
		globalSettings.setConnectionManager(null);
		globalSettings.setCookieManager(null);
		globalSettings.setMemoryManager(null);
		globalSettings.setProxyResolver(null);
	}
	
	void parseStatusLine(String line) throws ProtocolException 
	{
		response = HttpParser.parseStatusLine(line);
	}

	void setResponse(HttpResponse response) 
	{
		this.response = response;
		this.responseCode = this.response.getStatusCode();
		// Any status of 400 or above makes getErrorStream return the body.
		if (this.responseCode >= 400) {
			errorResponse = true;
		}
		this.responseMessage = this.response.getReasonPhrase();
	}
	
	static void updateAcceptLanguage(HeaderMap requestHeaders, java.util.Vector acceptLanguages) 
	{
		
		// Any existing Accept-Language is replaced; a null or empty list leaves none.
		if (requestHeaders.containsFieldName("Accept-Language")) {
			requestHeaders.removeHeaders("Accept-Language");
		}
		
		if (acceptLanguages != null) {
			int size = acceptLanguages.size();
			if (size > 0) {
				StringBuffer buFFer = new StringBuffer();
				
				if (size != 1) {
					// Weights fall by 1/size per entry and are rounded by ice.util.Math.round(q,
					// 1). For four locales the unrounded weights are 1.0, 0.75, 0.5 and 0.25, and
					// the first, at 1.0, carries no q parameter.
					double q = 1.0;
					double d = q / size;

					for (int index = 0; index < size; index++) {
						if (index > 0) {
							buFFer.append(",");
						}
						Locale locale = (Locale) acceptLanguages.elementAt(index);
						buFFer.append(locale.getLanguage());
						String region = locale.getCountry();
						if (!region.equals("")) {
							buFFer.append("-" + region);
						}
						double value = ice.util.Math.round(q, 1);
						if (value != 1.0) {
							buFFer.append(";q=" + value);
						}
						
						q -= d;
					}
				} else {
					// A single locale gets no q parameter.
					Locale locale = (Locale) acceptLanguages.elementAt(0);
					buFFer.append(locale.getLanguage());
					String region = locale.getCountry();
					if (!region.equals("")) {
						buFFer.append("-" + region);
					}
				}
				
				requestHeaders.putHeader("Accept-Language", buFFer.toString());	
			}
		}
	}
	
	/**
	 * Sets whether unresponsive connections are retried.
	 * @param mode indicates whether to retry or not
	 */
	public void setRetry(boolean mode) 
	{
		// 1 = retry on, 2 = retry explicitly off
		if (mode) {
			retryMode = (session == null) 
					  ? 1 
					  : 1;
		} else {
			retryMode = (session == null) 
					  ? 2 
					  : 2;
		}	
	}
	
	/**
	 * Gets if unresponsive connections are retried or not.
	 * @return true if the connection is set to retry connecting,
	 * otherwise returns false
	 */
	public boolean getRetry() 
	{
		// 0 = not set, use the configured default
		return (session == null) 
			 ? ((retryMode == 0) 
			 ? (retryBrokenConnections) : (retryMode == 1))
			 : ((retryMode == 0) 
			 ? (session.retryBrokenConnections) : (retryMode == 1));
	}
	
	/**
	 * Indicates whether a proxy route is associated with the URL.
	 * @return true if the URL is associated with a proxy route, otherwise returns false
	 */
	public boolean usingProxy() 
	{
		return (route instanceof Proxy);
	}
			
	/**
	 * Sets a proxy to which requests are to be sent.
	 * @param proxyInfo information for the proxy server
	 * @exception IllegalAccessError if already connected
	 */
	public void setProxy(Proxy proxyInfo) 
	{
		if (connected) {
			throw new IllegalAccessError("Already connected");
		}
		route = proxyInfo;
		// null returns to a direct connection to the URL's host and port, or the default port for
		// the protocol.
		if (route == null) {
			host = url.getHost();
			port = (url.getPort() < 0) ? getDefaultPort() : url.getPort();
		} else {
			host = ((Proxy) route).getHost();
			port = ((Proxy) route).getPort();
		}
			
	}
	
	/**
	 * Gets the proxy assigned to this URLConnection.
	 * @return The proxy or null if there is none.
	 */
	public Proxy getProxy() 
	{
		return usingProxy() ? (Proxy) route : null;
	}
	
	public boolean isConnected()
	{
		return connected;	
	}
	
	/**
	 * Removes "/./" and "/../" from the URL and splits a URL that embeds
	 * further "http://" URLs into a chain of candidate URLs.
	 */
	private void normalizeUrl(URL url) 
	{
		String s = url.toString();
		if (s.indexOf("/./") != -1) {
			int pos = s.indexOf("/./");
			String s1 = s.substring(0, pos);
			String s2 = s.substring(pos + 2);
			try {
				URL newUrl = new URL(s1 + s2);
				this.url = newUrl;
				s = newUrl.toString();
			} catch (Throwable t) { }
		}
		if (s.indexOf("..") != -1) {
			try {
				String f, f1;
				// The path is read from the url argument, which the "/./" step above does not
				// change.
				f = url.getFile();
				f1 = simplifyPath(url.getFile());
				if (f1 != f) {
					URL newUrl = new URL(url.getProtocol(), url.getHost(), url.getPort(), f1);
					this.url = newUrl;
					s = newUrl.toString();
				}	
			} catch (Throwable t) { }
		}
		int lastURL = s.lastIndexOf ("http://");
		int destCode = s.indexOf ("?");
		if ((lastURL > 0) && (destCode == -1)) {
			multipleUrls = true;
			java.net.URL urlToAdd = null;
			if (urlChain == null) {
				urlChain = new java.util.Vector();
			}
			urlChain.removeAllElements ();
			int startIndex = 0;
			int endIndex   = 0;
			while (endIndex != -1) {
				endIndex = s.indexOf("http://", startIndex + 1);
				if (endIndex != -1) {
					try {
						urlToAdd = null;
						if (startIndex != endIndex){
							urlToAdd = new java.net.URL (s.substring(startIndex, endIndex));
							urlChain.addElement (urlToAdd);
						}
					} catch (Throwable t) { }
					startIndex = endIndex;
				}
			}
			
			try {
				urlToAdd = null;
				urlToAdd = new java.net.URL (s.substring(startIndex, s.length ()));
				urlChain.addElement (urlToAdd);
				// The full string is added last, so it becomes this.url below. The segments stay
				// in urlChain, in order, for connect and getInputStream to move through.
				urlChain.addElement (new java.net.URL (s));
			} catch (Throwable t) {
				;
			}
			this.url = (java.net.URL) urlChain.elementAt (urlChain.size () - 1);
			urlChain.removeElementAt (urlChain.size () - 1);
		}
	}


	private static Object runPrivileged(final BoxedCode privilegedAction) throws IOException
	{
		try {
			return SecurityKit.doPrivileged(privilegedAction);
		} catch (ProxyException pe) {
			// run() cannot throw checked exceptions, so the blocks in this class wrap IOException
			// in ProxyException. Unwrapping it here lets callers see the original IOException.
			throw (IOException)pe.getTarget();
		}
	}
    
	/**
	 * Overridden connect method that may block until the connection has
	 * succeeded or an exception is thrown.
	 * @exception IOException
	 * @see java.net.URLConnection#connect()
	 */
	public void connect() throws IOException 
	{
		if (connected) {
			return;
		}
		
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
			sm.checkConnect(url.getHost(), (url.getPort() < 0) ? getDefaultPort() : url.getPort());
		}

		// The flag is set before the name lookup, so a failed lookup leaves it true.
		// getInputStream resets it when connect throws.
		connected = true;
		
		if (multipleUrls) {
			InetAddress hostAddress = null;
			// This local shadows the field set above.
			boolean connected = false;
			while (!connected) {
				try {
					hostAddress = getInstanceConnectionManager().getByName (host);
					connected = true;
					break;
				} catch (java.net.UnknownHostException e) {
					if (Debug.ex) {
						Debug.ex (e);
					}

					// Only url and host move to the next candidate; port keeps the value computed
					// earlier. Once the chain is empty, the UnknownHostException propagates.
					if ((urlChain != null) && (urlChain.size() > 0)) {
						url = (java.net.URL) urlChain.elementAt(0);
						host = url.getHost();
						urlChain.removeElementAt(0);
					} else {
						throw e;
					}
				}
			}
			
			connection = getInstanceConnectionManager().getConnection(this, url, hostAddress, port);
		} else {
		    ConnectionManager cm = getInstanceConnectionManager();
			// With a proxy route, the lookup runs through runPrivileged.
			InetAddress hostAddress = (!usingProxy() 
					 ? cm.getByName(host) 
				     : (InetAddress) runPrivileged(new BoxedCode()
													   	{
        													private final ConnectionManager manager = cm;

        													public java.lang.Object run() 
        													 	{
            													    try {
            													        return manager.getByName(host);
                                                                    } catch (IOException ioe) {
                                                                        throw new ProxyException(ioe);
            													    }
        													 	}
    													}));
			
			connection = cm.getConnection(this, url, hostAddress, port);
		}
	}
	
	/**
	 * Creates a <CODE>Socket</CODE> via a connection manager.
	 * @param hostAddress <CODE>InetAddress</CODE> to use in the <CODE>Socket</CODE>
	 * @param portNo port number to use in the <CODE>Socket</CODE>
	 * @return <CODE>Socket</CODE> created via a connection manager
	 * @exception IOException if there is a problem creating the <CODE>Socket</CODE>
	 */
	protected Socket createSocket(java.net.InetAddress hostAddress, int portNo) throws IOException  
	{
		return internal_createSocket(hostAddress, portNo);
	}
    
	/**
	 * Creates a <CODE>Socket</CODE> via a connection manager.
	 * @param ip <CODE>InetAddress</CODE> to use in the <CODE>Socket</CODE>
	 * @param port port number to use in the <CODE>Socket</CODE>
	 * @return <CODE>Socket</CODE> created via a connection manager
	 * @exception IOException if there is a problem creating the <CODE>Socket</CODE>
	 */
	protected Socket internal_createSocket(final InetAddress ip, final int port) throws IOException 
	{
		if (! usingProxy()) {
			return getInstanceConnectionManager().createSocket(ip, port);
		} else {
			final Socket socket = (Socket) runPrivileged(new BoxedCode()
															 	 {
															 	     private final InetAddress capturedIp    = ip;
																     private final int         capturedPort  = port;

																	 public java.lang.Object run() 
																	 {
																	     try {
																	         return getInstanceConnectionManager().createSocket(capturedIp, capturedPort);
																         } catch (IOException ioe) {
																             throw new ProxyException(ioe);
																	     }
																	 } 																 
															 	 });
														
			// Timeout and Nagle settings are applied only on the proxy path. The direct path
			// returns the socket exactly as the connection manager builds it.
			socket.setSoTimeout(connectionManager.getSoTimeout());
			socket.setTcpNoDelay(!connectionManager.isNagleEnabled());

			return socket;
		}
	}
    
	/**
	 * Returns default port number for the connection based on the protocol.
	 * @return default port number for the connection based on the protocol
	 */
	protected int getDefaultPort() 
	{
		if (url.getProtocol().equals("https")) {
			return 443;
		} else {
			return 80;
		}
	}

	/**
	 * Overridden disconnect method.
	 * @see java.net.HttpURLConnection#disconnect()
	 */
	public void disconnect() 
	{
		try {
			if (connection != null) {
				connection.disconnect();
			}
			if (response != null) {
				response.dispose();
			}
			// connected is cleared only when both steps complete without an IOException.
			connected = false;
		} catch (IOException e) {
			if (Debug.ex) {
				Debug.ex(e);
			}
		}
	}

	/**
	 * Returns an input stream that reads from the URL connection.
	 * @return an input stream that reads from the URL connection.
	 * @exception IOException
	 */
	public InputStream getInputStream() throws IOException
	{
		// A failure swallowed by getContentType is stored and thrown here on the next call.
		if (pendingException != null) {
			throw pendingException;
		}
		Authentication auth = null; 
		int redirectCount = 0;
		int retryCount = 0;
		boolean done = false;
		// Once a response exists, from the cache or an earlier call, its body is returned without
		// sending a new request.
		if (response != null) {
			return response.getEntityBody().getInputStream();
		}
		// Check that they are allowed to receive input (i.e. doInput is true)
		if (!doInput) {
			throw new ProtocolException("Cannot read from URLConnection if doInput=false (call setDoInput(true))");
		}
		// Each pass builds and sends one request. The loop repeats only when a redirect is
		// followed or an authentication challenge brings new credentials; every other path sets
		// done.
		do { 
			/*
			Configure the request based on headers that might apply
			*/
			CookieManager cm = getInstanceCookieManager();
			if (cm != null) {
				try {
					cm.applyAllCookies(url, this);
				} catch (Throwable t) {
					;
				}
			}
			AuthenticationManager am = getInstanceAuthenticationManager();
			if (am != null) {
				if (auth == null) {
					auth = am.applyAuthentication(url, this);
					if ((auth != null) && auth.giveUp()) {
					}
					if ((auth != null) && auth.isProxyAuth()) {
						// Proxy credentials are sent only as Proxy-Authorization
						auth = null;
					}
				}
				if (auth != null) {
					if (connected) {
						// Headers can only be changed while disconnected
						disconnect();
					}	
					setRequestProperty("Authorization", auth.getAuthString());
				}
			}
			Authentication proxyAuth = null;
			if (usingProxy()) {
				proxyAuth = ((Proxy) route).getAuthentication();
				if (proxyAuth != null) {
					if (connected) {
						// Headers can only be changed while disconnected
						disconnect();
					}
					setRequestProperty("Proxy-Authorization", proxyAuth.getAuthString());
					proxyAuthUsed = true;
				}
			}
			/*
			Check if the user is trying to post the data first
			Check the cache for data
			*/
			if ("POST".equalsIgnoreCase(method) == false) {
				// POST requests never consult the cache. A fresh entry ends the call without
				// touching the network, and a stale one only adds conditional headers.
				checkCache();
				if (response != null) {
					// Cache has worked finish
					connected = true;
					return response.getEntityBody().getInputStream();
				}
			}
			/*
			Try to get a connection, retrying on failure while a route is set
			*/
			boolean gotConnection = false;
			// The route that failed last and its exception: a resolver that gives that route back
			// has no other route left.
			ConnectionRoute failedRoute = null;
			IOException routeFailure = null;
			while (gotConnection == false) {
				try {
					// Route, host and port are resolved again on every attempt, because redirects
					// change url between passes.
					if (proxyResolver != null) {
						route = proxyResolver.findProxyForUrl(url);
						if (route instanceof Direct) {
							URL requestedUrl = route.getRequestedUrl();
							host = requestedUrl.getHost();
							port = (requestedUrl.getPort() < 0) ? getDefaultPort() : requestedUrl.getPort();
						} else if (route instanceof Indirect) {
							host = ((Indirect) route).getHost();
							port = ((Indirect) route).getPort();
						}
					} else {
						host = url.getHost();
						port = (url.getPort() < 0) ? getDefaultPort() : url.getPort();
					}
					if ((route != null) && (route == failedRoute)) {
						throw routeFailure;
					}
					connect();
					gotConnection = true;
					if (route != null) {
						// route works
						route.setStatus(2);
					}
				} catch (ConnectionRouteNotFoundException e) {
					// A missing route is reported as an unknown host for the requested URL.
					throw new java.net.UnknownHostException(url.getHost());
				} catch (IOException eE) {
					// While a route is set, an IOException marks it with status 3 and the attempt
					// repeats on the route the resolver gives next. Without a route, or when the
					// failed route comes back, the exception propagates. Other throwables are
					// logged and propagate.
					this.connected = false;
					if ((route != null) && (route != failedRoute)) {
						// route failed
						route.setStatus(3);
						failedRoute = route;
						routeFailure = eE;
						gotConnection = false;
					} else {
						throw eE;
					}
				} catch (Throwable t) {
					Debug.ex(t);
					throw t;
				}
			}
			/*
			Parse the response
			*/
			if (connection != null) {
				InputStream in = connection.getInputStream(this);
				if (in != null) {
					// response must already be set by the time the connection's input stream is
					// returned; it is used here without a null check.
					response.setEntityBody(new HttpMessage.EntityBody(in));

					if (Defs.sysPropertyBoolean("ice.net.debug.responseHeaders", false) || 
							Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
						Debug.trace("HTTP response:\r\n" + response.getMessage());
					}

					// response received
					connectionManager.fireHttpURLConnectionEvent(this, HttpURLConnectionEvent.RESPONSE_RECEIVED, request, response);

					// This is checked after the response event fires, so a cancellation set while
					// handling event 3 takes effect here.
					if (responseCancelled) {
						throw new IOException("response cancelled");
					}
				} else {
					throw new IOException("unable to get a response from the server");
				}
			}
			/*
			Check return code
			*/
			if (response.getStatusCode() == 304) {
				// Check for cached data
				useCachedResponse();
				// useCachedResponse replaces the 304 with the cached copy as a 200. Without a
				// cached object, the 304 itself stays as the response.
				if (response != null) {
					return response.getEntityBody().getInputStream();
				}
			}
			if (response.getStatusCode() == 403) {
				throw new ForbiddenException("Server refuses to serve document");
			}
			// A 404 with a text/html body does not throw, so the server's error page is returned
			// as the body.
			if (response.getStatusCode() == 404) {
				if (!response.containsHeader("Content-Type") || !"text/html".equalsIgnoreCase(response.getFieldValues("Content-Type")[0])) {
					throw new URLNotFoundException("Document not found on server");
				}
			}

			int status1 = response.getStatusCode();
			int status2 = status1 / 100;

			// A chained URL is taken only for statuses other than 200, 3xx and 400. A 403, and a
			// 404 without an HTML body, have already thrown above.
			if ((multipleUrls) && (response.getStatusCode() != 200) && (status2 != 3) && (response.getStatusCode() != 400) && (urlChain.size() > 0)) {
				url = (java.net.URL) urlChain.elementAt (0);
				urlChain.removeElementAt (0);
				response.clearHeaders();

				if (proxyResolver != null) {
					try {
						route = proxyResolver.findProxyForUrl (url);
					} catch (Exception e) {
						Debug.trace(e.toString ());
					}
				}

				if (route instanceof Direct) {
					host = route.getRequestedUrl().getHost();
					port = (route.getRequestedUrl().getPort() < 0) 
						   ? getDefaultPort() 
						   : route.getRequestedUrl().getPort();
				} else if (route instanceof Indirect) {
					host = ((Indirect) route).getHost();
					port = ((Indirect) route).getPort();
				} else {
					host = url.getHost();
					port = (url.getPort() < 0) ? getDefaultPort() : url.getPort();
				}
				disconnect();
				response = null;
				continue;
			}
			// A 200 through a proxy confirms the proxy credentials sent on this pass.
			if ((response.getStatusCode() == 200) && proxyAuthUsed) {
				proxyAuthUsed = false;
				if (proxyAuth != null) {
					proxyAuth.setConfirmed(true);
				}
			}
			/*
			Check for cookies
			*/
			cm = getInstanceCookieManager();
			if (cm != null) {
				cm.extractAllCookies(url, this);
			}
			/*
			Check if need to follow redirect
			*/
			int code = response.getStatusCode();
			// Counts at most five retries of a 400 when retrying is enabled. The request is then
			// sent again, so the checks below are skipped for this pass.
			if ((code == 400) && (retryCount < 5) && getRetry()) {
				/*
				Bad connection, try again
				*/
				retryCount++;
				response.clearHeaders();
				disconnect();
				response = null;
				continue;
			}
			String refreshAttrib = null;
			if (connected) {
				String[] attribs = response.getFieldValues("Refresh");
				refreshAttrib = (attribs.length > 0) ? attribs[0] : null;
			}
			// Only a Refresh value containing "url" or "URL" is considered.
			if ((refreshAttrib != null) && 
				((refreshAttrib.indexOf("url") != -1) || (refreshAttrib.indexOf("URL") != -1))) {

				int timeout = 0;
				try {
					// parseInt takes the value before the first ';'. A value such as "0; url=/next"
					// therefore gives a timeout of 0 and becomes a 301 to the text after the first
					// '=', here "/next".
					int semi = refreshAttrib.indexOf(';');
					timeout = Integer.parseInt(((semi != -1) ? refreshAttrib.substring(0, semi) : refreshAttrib).trim());
				} catch (NumberFormatException nfe) {
					// not a number
				}
				if (timeout <= 0) {
					code = 301;
					int index = refreshAttrib.indexOf('=');
					String locationAttrib = refreshAttrib.substring(index + 1);
					response.putHeader("Location", locationAttrib);
				}
			}
			// 304 is excluded because it is a cache revalidation, and codes above 305 are never
			// followed. The session's redirect setting wins over the instance setting when a
			// session is present.
			if ((code >= 300) && (code <= 305) && 
				(code != 304) && ((session == null) 
							     ? (followRedirects) 
							     : (session.followRedirects))) {

				String[] locationFields = response.getFieldValues("Location");
				String location = (locationFields.length > 0) ? locationFields[0] : null;
				
				// At most 10 redirects are followed per call. Past that, or without a Location,
				// the 3xx response is returned as it is.
				if ((location != null) && (redirectCount < 10)) {
					try {
						URL previousUrl = url;
						try {
							if (location.indexOf(" ") != -1) {
								location = encodeSpaces(location);
							}
							// Relative locations resolve against the current URL.
							url = new URL (getURL(), location);
						} catch (MalformedURLException mue) {
							try
							{
								String  newUrl = url.toString(),
								        trimmedUrl = newUrl.substring(0, newUrl.indexOf("?")),
										baseUrl = trimmedUrl.substring(0, trimmedUrl.lastIndexOf("/") + 1);
								newUrl = baseUrl + location;
								url = new URL(newUrl);
							}
							catch(Exception ex){throw mue;}
						}
						if (proxyResolver != null) {
							try {
								route = proxyResolver.findProxyForUrl(url);
							} catch (Exception e) {
								Debug.trace(e.toString());
							}
						}
						if (route instanceof Direct) {
							host = route.getRequestedUrl().getHost();
							port = (route.getRequestedUrl().getPort() < 0) 
								   ? getDefaultPort() 
								   : route.getRequestedUrl().getPort();
						} else if (route instanceof Indirect) {
							host = ((Indirect) route).getHost();
							port = ((Indirect) route).getPort();
						} else {
							host = url.getHost();
							port = (url.getPort() < 0) ? getDefaultPort() : url.getPort();
						}
						// Reinitialise the response
						disconnect();
						// response must be cleared: after checkCache, a non-null response is taken
						// as a cache hit and returned.
						response = null;
						responseCode = -1;
						responseMessage = null;
						// Credentials only go to the origin they were issued for
						if (!isSameOrigin(previousUrl, url)) {
							// Clearing auth makes the next pass ask the authentication manager
							// again for the new origin.
							auth = null;
							requestHeaders.removeHeaders("Authorization");
						}
						// Re-applied below when the new route uses a proxy
						requestHeaders.removeHeaders("Proxy-Authorization");
						// For 301, 302 and 303 the request becomes a GET with no body. Cookie is
						// dropped so applyAllCookies sets it for the new URL, and prepareRequest
						// rebuilds Host. A followed 300 or 305 keeps the method and body.
						if ((code == 301) || (code == 302) || (code == 303)) {							
							// Follow the redirect with a plain GET
							requestBody = null;
							wasPosted = false;
							method = "GET";
							requestHeaders.removeHeaders("Content-Length");
							requestHeaders.removeHeaders("Content-Type");
							requestHeaders.removeHeaders("Host");
							requestHeaders.removeHeaders("Connection");
							requestHeaders.removeHeaders("Cookie");
						}
						redirectCount++;
					} catch (MalformedURLException mue) {
						done = true;
					}
				} else {
					done = true;
				}
			} else {
				done = true;
			}
			/*
			Handle authentication challenges
			*/
			if ((code == 401) || (code == 407)) {
				AuthenticationManager am1 = getInstanceAuthenticationManager();
				if (am1 != null) {
					// The credentials that drew the challenge are discarded before new ones are
					// taken from the response; for a proxy they are the route's.
					am1.removeBadAuthentication(((code == 407) && usingProxy()) ? ((Proxy) route).getAuthentication() : auth);
					auth = am1.extractAuthentication(url, this);
					if ((code == 407) && usingProxy()) {
						((Proxy) route).setAuthentication(auth);
						if (auth != null) {
							auth.setConfirmed(false);
						}
					}
					// Without a challenge that can be answered, auth is null and the error
					// response is kept.
					if ((auth != null) && !auth.giveUp()) {
						// Try again with new info
						response = null;
						// Close all open connections
						disconnect();
						done = false;
					} else {
						// Finish with the error response
						done = true;
						am1.removeAuthentication(auth);
					}
					if ((code == 407) && usingProxy()) {
						// Proxy credentials are sent only as Proxy-Authorization
						auth = null;
					}
				}
			} else if (auth != null) {
				// Credentials that drew no challenge are acknowledged to the manager.
				am.acknowledgeAuthentication(auth);
			}
			// A 200 always ends the loop.
			if (code == 200) {
				done = true;
			}
		} while (done == false);
		
		return (response != null) ? response.getEntityBody().getInputStream() : null;
	}
    
	/**
	 * Uses a fresh cached response if available, otherwise adds
	 * conditional request headers for a cached entry.
	 */
	private void checkCache() 
	{
		/*
		Check if we can get this from the cache
		*/
		CacheManager cm = getInstanceCacheManager();
		if (cm != null) {
			theCachedObject = cm.getCachedObject(url, this);
			if (theCachedObject != null) {
				// A fresh entry becomes a 200 response built from this connection's HTTP version
				// and the cached headers and data.
				if (theCachedObject.isFresh()) {
					// Use this
					String version = httpVersion;
					responseCode = 200;
					responseMessage = "OK";
					response = new HttpResponse(version, 200, "OK");
					for (int n = 0; n < theCachedObject.headerKeys.length; n++) {
						try {
							HttpParser.parseHeader(theCachedObject.headerKeys[n] + ": " + theCachedObject.headers[n], response);
						} catch (ProtocolException e) {
							Debug.ex(e);
						}
					}
					response.setEntityBody(new HttpMessage.EntityBody(new ByteArrayInputStream(theCachedObject.data)));
					return;
				} else {
					// Use conditional get to check if it has been updated
					String eTag = theCachedObject.findHeader("ETag");
					// A stale entry turns the request into a conditional one. ETag is preferred
					// over Last-Modified, and with neither an empty If-Modified-Since is sent.
					if (eTag != null) {
						requestHeaders.putHeader("If-None-Match", eTag);
					} else {
						String lastModified = theCachedObject.findHeader("Last-Modified");
						if (lastModified == null) {
							lastModified = "";
						}
						requestHeaders.putHeader("If-Modified-Since", lastModified);
					}
				}
			}
		}
	}

	/**
	 * Uses the data from the cache instead.
	 */
	private void useCachedResponse() 
	{
		if (theCachedObject != null) {
			// Update last received
			theCachedObject.setRecieved(System.currentTimeMillis());
			if (response.containsHeader("Last-Modified")) {
				// getHeaderField reads the 304's Last-Modified here, before response is replaced
				// below.
				theCachedObject.setLastModified (ParseDate.parseDate(getHeaderField("Last-Modified")).getTime());
			}
			// Give back the cached response
			String version = httpVersion;
			responseCode = 200;
			responseMessage = "OK";
			response = new HttpResponse(version, 200, "OK");
			for (int n = 0; n < theCachedObject.headerKeys.length; n++) {
				try {
					HttpParser.parseHeader(theCachedObject.headerKeys[n] + ": " + theCachedObject.headers[n], response);
				} catch (ProtocolException e) {
					Debug.ex(e);
				}
			}
			response.setEntityBody(new HttpMessage.EntityBody(new ByteArrayInputStream(theCachedObject.data)));
		}
    }
	
	/**
	 * Returns an output stream that writes to the URL connection.
	 * @return an output stream that writes to the URL connection
	 * @exception IOException
	 */
	public OutputStream getOutputStream() throws IOException 
	{
		//Check that they are allowed to send output (i.e. doOutput is true)
		if (!doOutput) {
			throw new ProtocolException("cannot write to a URLConnection if doOutput=false - call setDoOutput(true)");
		}
		// method becomes POST even when the check below throws.
		method = "POST";
		if (response != null) {
			throw new ProtocolException("Cannot write output after reading input.");
		} else {
			connect();
			// Repeated calls return the same buffer. Nothing reaches the network until
			// prepareRequest copies it into the request.
			if (requestBody == null) {
				requestBody = new ByteArrayOutputStream();
			}
			
			wasPosted = true;
			return requestBody;
		}
	}
	
	/**
	 * Gets the error stream produced by the HTTP response.
	 * @return error stream, which can be null if no error was encountered
	 */
	public InputStream getErrorStream() 
	{
		if (connected && errorResponse) {
			return response.getEntityBody().getInputStream();
		} else {
			return null;
		}
	}
	
	/**
	 * Gets the HTTP response code.
	 * @return HTTP response code
	 * @exception IOException
	 */
	public int getResponseCode() throws IOException 
	{
		if (!connected) {
			connect();
		}
		if (response == null) {
			getInputStream();
		}
		return (response.getStatusCode());
	}

	/**
	 * Performs last minute initialization and header additions
	 */
	void prepareRequest() 
	{

		String file = null;

		//Check if a proxy is being used with tunnelling
		boolean usingTunnel = false;
		// https through a proxy always tunnels; plain http tunnels only when the proxy is set to.
		if (usingProxy()) {
			if (url.getProtocol().equals("https")) {
				usingTunnel = true;
			} else {
				usingTunnel = ((Proxy) route).isTunneling();
			}
		}
		/*
		Check if using a proxy	
		*/
		if (usingProxy() && !usingTunnel) {
			// Prepare for dealing with proxy
			file = url.toExternalForm();
			// Make sure the URL has a path, then encode the spaces
			int index = file.indexOf("://");
			if (index != -1) {
				index = file.indexOf("/", index + 3);
				if (index == -1) {
					file += "/";
				}
			}
			if (file.indexOf(" ") != -1) {
				file = encodeSpaces(file);
			}
		} else {
			// Get normal filename
			file = url.getFile();
			// An empty path is sent as "/", and this.url is rebuilt to match.
			if ("".equals(file)) {
				file = "/";
				try {
					// Try to remake the URL
					this.url = new URL(this.url, file);
				} catch (MalformedURLException mue) {
				}
			} else if (file.indexOf(" ") != -1) {
				file = encodeSpaces(file);
			}
			if (url.getProtocol().equals("https")) {
				// Direct and tunnelled https requests are always sent as HTTP/1.0, which also
				// bypasses the Connection: Close rule below.
				httpVersion = "HTTP/1.0";
			}
		}
		
		if (requestHeaders.containsFieldName("Host")) {
			requestHeaders.removeHeaders("Host");
		}
		
		if ((url.getPort() != 80) && (url.getPort() >= 0)) {
			// Add Host header
			requestHeaders.putHeader("Host", url.getHost() + ":" + url.getPort());
		} else {
			// Add Host Header without port
			requestHeaders.putHeader("Host", url.getHost());
		}
		/*
		Check if requested to re-use the connection
		*/
		if (!httpVersion.equals("HTTP/1.0") && !connectionManager.arePersistentConnectionsEnabled()) {
			// Ask the server to close the connection
			if (requestHeaders.containsFieldName("Connection")) {
				requestHeaders.removeHeaders("Connection");
			}
			requestHeaders.putHeader("Connection", "Close");
		}
		// With persistent connections enabled, Keep-Alive goes on Proxy-Connection for a proxy
		// route and on Connection otherwise. Close is set above only when they are disabled.
		if (connectionManager.arePersistentConnectionsEnabled()) {
			if (usingProxy()) {
				if (requestHeaders.containsFieldName("Proxy-Connection")) {
					requestHeaders.removeHeaders("Proxy-Connection");
				}
				requestHeaders.putHeader("Proxy-Connection", "Keep-Alive");
			} else {
				if (requestHeaders.containsFieldName("Connection")) {
					requestHeaders.removeHeaders("Connection");
				}
				requestHeaders.putHeader("Connection", "Keep-Alive");
			}
		}

		request = new HttpRequest(method, file, httpVersion);
	
		// Headers are copied into the request, so later changes to requestHeaders do not reach it.
		for (int i = 0; i < requestHeaders.getSize(); i++) {
			request.putHeader(requestHeaders.getFieldName(i), requestHeaders.getFieldValue(i));
		}
		
		if (requestBody != null) {
			// The whole buffered POST body is sent as one entity.
			request.setEntityBody(new HttpMessage.EntityBody(requestBody.toByteArray()));
		}

		if (Defs.sysPropertyBoolean("ice.net.debug.requestHeaders", false) || 
		          Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
			Debug.trace("HTTP request:\r\n" + request.getMessage());
		}

		// request ready
		connectionManager.fireHttpURLConnectionEvent(this, HttpURLConnectionEvent.REQUEST_PREPARED, request);
	}

	/**
	 * Sends request to a web server.
	 * @exception IOException
	 */
	void sendRequest() throws IOException 
	{
		// A cancelled request is neither written nor reported as sent.
		if (!requestCancelled) {
			connection.getOutputStream().write(request.getBytes(), 0, request.getLength());

			// request sent
			connectionManager.fireHttpURLConnectionEvent(this, HttpURLConnectionEvent.REQUEST_SENT, request);
		}
	}
	
	/**
	 * Indicates whether a POST was sent.
	 * @return a POST that was sent
	 */
	public boolean wasPosted() 
	{
		return wasPosted;
	}
	
	/**
	 * Adds a cookie to the CookieManager.
	 * @param urlStr the URL the cookie belongs to
	 * @param cookieStr the cookie string
	 */
	public void addCookie(String urlStr, String cookieStr) 
	{
		if (Debug.trace) {
			Debug.trace("url=" + urlStr + " str=" + cookieStr);
		}
		CookieManager cm = getInstanceCookieManager();
		if (cm != null) {
			URL url = null;
			try {
				url = new URL(urlStr);
			} catch (MalformedURLException mue) {
				if (Debug.ex) {
					Debug.ex(mue);
				}
			}
			if (url != null) {
				Cookie cook = Cookie.parseFromString(url , cookieStr);
				if (cook != null) {
					cm.addCookie(cook);
				} else {
					if (Debug.trace) {
						Debug.trace("Error: bad cookie" + " str=" + cookieStr);
					}
				}
			}
		}

	}
	
	/**
	 * Retrieves the cookie from the CookieManager.
	 * @param urlStr the URL to get cookies for
	 * @return cookie
	 */
	public String getCookieStr(String urlStr) 
	{
		CookieManager cm = getInstanceCookieManager();
		if (cm != null) {
			URL url = null;
			try {
				url = new URL(urlStr);
			} catch (java.net.MalformedURLException mue) {
				if (Debug.ex) {
					Debug.ex(mue);
				}
			}
			
			if (url != null) {
				return cm.getCookieStr(url);
			}
		}
		return null;
	}
	
	private static boolean isSameOrigin(URL a, URL b) 
	{
		if ((a == null) || (b == null)) {
			return false;
		}
		int portA = (a.getPort() < 0) ? a.getDefaultPort() : a.getPort();
		int portB = (b.getPort() < 0) ? b.getDefaultPort() : b.getPort();
		return a.getProtocol().equalsIgnoreCase(b.getProtocol())
			&& String.valueOf(a.getHost()).equalsIgnoreCase(String.valueOf(b.getHost()))
			&& (portA == portB);
	}
	
	private static String encodeSpaces(String fileLocation) 
	{
		int length = fileLocation.length();
		StringBuffer ret = new StringBuffer();
		for (int n = 0; n < length; n++) {
			char c = fileLocation.charAt(n);
			// Only spaces are escaped: "a b" becomes "a%20b".
			if (c == ' ') {
				ret.append("%20");
			} else {
				ret.append(c);
			}
		}
		return ret.toString();
    }
	
	/**
	 * Removes "/../" patterns from a path.
	 * @param in the file location to strip "/../" patterns from
	 * @return file location with the "/../" patterns have been stripped
	 * from it
	 */
	private static String simplifyPath(String in) throws IOException 
	{
		// Delimiters are returned as tokens, so "/a/b/../c" yields "/", "a", "/", "b", "/", "..",
		// "/", "c", and the result keeps the same alternation of slashes and names.
		java.util.StringTokenizer st = new java.util.StringTokenizer(in, "/", true);
		java.util.Vector vDirs = new java.util.Vector();
		while (st.hasMoreElements()) {
			String nextToken = st.nextToken();
			if ("..".equals(nextToken)) {
				// Remove the preceding directory and its separators
				if (vDirs.size() < 3) {
					// A ".." needs at least three earlier tokens to remove. With fewer, as in
					// "/../x", this throws, and normalizeUrl then keeps the path as it was.
					throw new IOException("Error simplifying /../ .");
				} else {
					// Drops the slash before "..", the directory name and the slash before that.
					// "/", "a", "/", "b", "/" becomes "/", "a", and the following "/", "c" then
					// gives "/a/c".
					vDirs.removeElementAt(vDirs.size() - 1);
					vDirs.removeElementAt(vDirs.size() - 1);
					vDirs.removeElementAt(vDirs.size() - 1);
				}
			} else {
				vDirs.addElement(nextToken);
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < vDirs.size(); n++) {
			sb.append((String) vDirs.elementAt(n));
		}
		return sb.toString();
	}
}
