package ice.net;

import ice.debug.Debug;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/** 
 * The <code>CookieManager</code> class manages a database of {@link Cookie}
 * objects.  It allows the {@link HttpURLConnection} class
 * to extract cookies from incoming HTTP headers and to apply cookies to 
 * outgoing HTTP headers.
 * Since the <code>CookieManager</code> class has vetoableChangeSupport, an 
 * application programmer should add a vetoableChangeListener to the CookieManager
 * in order to be notified when a cookie has been added or changed.  A newly
 * added or modified cookie may be vetoed using the normal pattern for
 * vetoable change notification. 
 *
 */
public class CookieManager extends VetoableChangeSupport {
    /** The list of cookies */
    private Vector cookies = new Vector();

    /** The maximum cookie size */
    private int maxCookieSize = 4096;

    /** The maximum number of cookies */
    private int maxNumberOfCookies = 1024;

    /** The total cookie size */
    private int totalCookieSize = -1;

    /** The maximum total cookie size */
    private int maxTotalCookieSize = 100000;

    /** Whether this manager is enabled */
    boolean enabled = true;

    /** Whether expired cookies are still sent during a two hour buffer */
    private boolean ieCookieExpiresForgive;

    /** Whether private cookies are persisted */
    private boolean persistPrivateCookies;
    
    /**
     * Constructs a new CookieManager class.  Uses default settings for
     * "cookie expiration buffer" and "persist private cookies".
     */
    public CookieManager() {
        this(new CookieManagerSettings());
    }

    /**
     * Constructs a new CookieManager class.
     * @param cookieManagerSettings the settings for "cookie expiration buffer"
     * and "persist private cookies"
     */
    public CookieManager(CookieManagerSettings cookieManagerSettings) {
		// VetoableChangeSupport needs a non-null source bean. The string "Dummy" becomes the
		// source of every event that listeners receive, not this manager.
		super("Dummy");
        this.ieCookieExpiresForgive = 
            cookieManagerSettings.isCookieExpirationBufferEnabled();
        this.persistPrivateCookies = 
            cookieManagerSettings.shouldPersistPrivateCookies();
	}

    
    /**
     * Constructs a new CookieManager class, taking the cookie expiration
     * buffer setting from the given session.
     *
     * @param httpSession the HttpSession object to take the setting from
     */
    public CookieManager(HttpSession httpSession) {
		super("Dummy");
        // Only the expiration buffer is taken from the session. Private cookies are never
        // persisted by a manager built this way, because persistPrivateCookies keeps its default
        // of false.
        ieCookieExpiresForgive = httpSession.ieCookieExpiresForgive;
    }

    /**
     * Returns the status of the cookie expiration buffer.  If it is
     * turned on, expired cookies are still sent for an extra 2 hours.
     *
	 * @return true if the cookie expiration buffer is enabled; false otherwise
     */
    public boolean isCookieExpirationBufferEnabled() {
        return ieCookieExpiresForgive;
    }
    
    
	/**
	 * Returns true if this cookie manager should persist private cookies; returns false otherwise.
	 * A private cookie is one that was set with an "HTTP Cache-Control: private" or an "HTTP
	 * Cache-Control: no-cache".
	 * 
	 * @return true if this cookie manager should persist private cookies; returns false otherwise.
	 */    
    public boolean shouldPersistPrivateCookies() {
        return persistPrivateCookies;
    }
    
	/**
	 * Returns the maximum total cookie size.
	 *
	 * @return the maximum total cookie size for this CookieManager
	 *
	 *  @see #setMaxTotalCookieSize
	 */    
    public int getMaxTotalCookieSize() {
        return maxTotalCookieSize;
    }

	/**
	 * Sets the maximum total cookie size.
	 *
	 * @param maxTotalCookieSize the maximum total cookie size
	 *
	 *  @see #getMaxTotalCookieSize
	 */    
    public void setMaxTotalCookieSize(int maxTotalCookieSize) {
        this.maxTotalCookieSize = maxTotalCookieSize;
    }

	/**
	 * Sets the maximum size of an individual cookie.
	 *
	 * @param maxCookieSize the maximum size of an individual cookie
	 *
	 *  @see #getMaxCookieSize
	 */    
    public void setMaxCookieSize(int maxCookieSize) {
        this.maxCookieSize = maxCookieSize;
    }
    
	/**
	 * Returns the maximum size of an individual cookie.
	 *
	 * @return the maximum size of an individual cookie
	 *
	 *  @see #setMaxCookieSize
	 */    
    public int getMaxCookieSize() {
        return maxCookieSize;
    }
    
    
	/**
	 * Sets the maximum number of cookies.
	 *
	 * @param maxNumberOfCookies the maximum number of cookies.
	 *
	 * @see #getMaxNumberOfCookies
	 */    
    public void setMaxNumberOfCookies(int maxNumberOfCookies) {
        this.maxNumberOfCookies = maxNumberOfCookies;
    }
    
	/**
	 * Returns the maximum number of cookies.
	 *
	 * @return  the maximum number of cookies.
	 *
	 * @see #setMaxNumberOfCookies
	 */    
	public int getMaxNumberOfCookies() {
        return maxNumberOfCookies;
    }

	/**
	 * Sets whether this cookie manager should be enabled or not.
	 *
	 * @param enabled whether this cookie manager should be enabled or not.
	 *
	 * @see #isEnabled
	 */    
	public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	/**
	 * Returns whether this cookie manager is enabled or not.
	 *
	 * @return whether this cookie manager is enabled or not.
	 *
	 * @see #setEnabled
	 */    
    public boolean isEnabled() {
        return enabled;
    }

	/** Returns an Enumerator of all the available cookies.
	 *  
	 * Each element in the Enumerator can be cast to a {@link Cookie} object.
     *
	 * @see ice.net.Cookie
     *
	 * @return an Enumerator of all the available cookies.
     */
    public Enumeration elements() {
        return cookies.elements();
    }

    /**
     * Return all Cookie objects currently in the HTTP Cookie Manager.
	 * 
	 * @return all Cookies currently in the HTTP CookieManager, or null if there are none
     */
    public Cookie[] getAllCookies() {
        int cookiesSize = cookies.size();
        if (cookiesSize == 0)
            return null;
        Cookie[] allCookies = new Cookie[cookiesSize];
        for (int i = 0; i < cookiesSize; i++)
            allCookies[i] = (Cookie)cookies.elementAt(i);
        return allCookies;
    }

    /**
     * Read the Cookies from the URLConnection and save them in the CookieManager.
	 *
	 * @param url the URL corresponding to the given URLConnection
	 * @param urlConnection the URLConnection containing the Cookie headers
	 *
	 * @return true if a cookie header was found and added to the CookieManager,
	 *         false otherwise.
     */
    protected boolean extractAllCookies(URL url, URLConnection urlConnection) {
		if (!enabled)
			return false;
		String fieldName = "";
        int headerIndex = 0;
        boolean returnValue = false;
		while (fieldName != null) {
            fieldName = ((HttpURLConnection)urlConnection).getResponse().getFieldName(headerIndex);
            String cookieStr = ((HttpURLConnection)urlConnection).getResponse().getFieldValue(headerIndex);
            if (fieldName != null && cookieStr != null && "Set-Cookie".equalsIgnoreCase(fieldName)) {
                // If cookie is too big, ignore it
                if (cookieStr.length() > maxCookieSize) {
                    headerIndex++;
                    continue;
                }
                
                boolean isPrivate = isPrivateCache(urlConnection);

                // This eviction runs before parsing. The oldest cookie (index 0) is dropped even
                // if the new header fails to parse or later replaces an existing cookie.
                if (cookies.size() >= maxNumberOfCookies) {
                    // Remove the first cookie in the list
                    Cookie removedCookie = (Cookie) cookies.elementAt(0);
                    totalCookieSize -= removedCookie.size();
                    cookies.removeElementAt(0);
                }
                // Now add the new one
                Cookie newCookie = Cookie.parseFromString(url, cookieStr);
                if (newCookie != null) {
                    newCookie.setPrivate(isPrivate);
                    addCookie(newCookie);
                    // This is set as soon as parsing succeeds, so the result is true even when a
                    // listener vetoes the cookie inside addCookie.
                    returnValue = true;
                }
            }
            headerIndex++;
        }
        return returnValue;
    }
    
    /** Removes all available cookies.
     */
    public synchronized void removeAllCookies() {
        cookies.removeAllElements();
        totalCookieSize = 0;
    }

    /** Removes all session cookies.
	 */
    public synchronized void removeAllSessionCookies() {
        int size = cookies.size();
        for (int i = 0; i != size; i++) {
            Cookie removed = (Cookie) cookies.elementAt(i);
            if (removed.isSessionCookie()) {
                totalCookieSize -= removed.size();
                cookies.removeElementAt(i);
                i--;
                size--;
            }
        }
    }

    /** Removes all expired cookies.
	 */
	public synchronized void removeAllExpiredCookies() {
        int size = cookies.size();
        for (int i = 0; i != size; i++) {
            Cookie removed = (Cookie) cookies.elementAt(i);
            if (removed.isExpired()) {
                totalCookieSize -= removed.size();
                cookies.removeElementAt(i);
                i--;
                size--;
            }
        }
    }

    /** 
	 * Adds an individual cookie, replacing a matching one if present.
	 * 
     * @param newCookie An individual cookie
     */
    public synchronized void addCookie(Cookie newCookie) {
        int cookiesSize = cookies.size();
        for (int i = 0; i < cookiesSize; i++) {
            Cookie oldCookie = (Cookie) cookies.elementAt(i);
            boolean domainMatch = false;
            boolean pathMatch = false;
            if (domainMatches(oldCookie.getDomain(), newCookie.getDomain()) ||
                    oldCookie.getDomain().equals(newCookie.getDomain()))
                domainMatch = true;
            if (newCookie.path == null)
                pathMatch = true;
            else if (newCookie.path.equals(oldCookie.path) ||
                     (oldCookie.path != null && oldCookie.path.indexOf(newCookie.path) != -1))
                pathMatch = true;
            if (domainMatch && pathMatch &&
                    newCookie.name.equals(oldCookie.name)) {
                if (vetoableCookieChange(oldCookie, newCookie)) {
                    // Privacy is sticky: a cookie that replaces a private one stays private, so it
                    // is still kept out of writeCookies.
                    if (oldCookie.isPrivate())
                        newCookie.setPrivate(true);
                    totalCookieSize -= oldCookie.size();
                    totalCookieSize += newCookie.size();
                    cookies.setElementAt(newCookie, i);
                }
                // A matching cookie ends the search whether or not it was vetoed. A vetoed
                // replacement is never appended as a separate cookie.
                return;
            }
        }
		
		// Listeners are asked before the size checks below. They can approve a cookie that is then
		// dropped for size.
		if (!vetoableCookieChange(null, newCookie))
			return;
		
        // Else add this cookie
        boolean cookieRemovedBeforeAdd = false;
        boolean addOperationInvalid = false;
        // Too many cookies
        if (cookies.size() > maxNumberOfCookies)
            cookieRemovedBeforeAdd = true;
        // Size of new cookie is too big
        if (newCookie.size() > maxCookieSize)
            addOperationInvalid = true;
        if (totalCookieSize + newCookie.size() > maxTotalCookieSize)
            cookieRemovedBeforeAdd = true;
        if (addOperationInvalid)
            return;
        // When over a limit, the new cookie overwrites the oldest one, so the count is unchanged.
        // Only one cookie is displaced, so the total may stay above the maximum. For example, a
        // total of 99,000 with max 100,000, a new cookie of 2,000 and an oldest of 500 gives
        // 100,500.
        if (cookieRemovedBeforeAdd) {
            // A total of -1 means no cookie has been added since construction. In that state an
            // over-limit cookie is dropped.
            if (totalCookieSize < 0)
                return;    
            // With an empty list there is nothing to displace, so the cookie is appended even
            // though it exceeds the total limit.
            if (cookies.size() != 0) {
                Cookie firstCookie = (Cookie) cookies.elementAt(0);
                totalCookieSize -= firstCookie.size();
                totalCookieSize += newCookie.size();
                cookies.setElementAt(newCookie, 0);
                return;
            }
        }
        // Turns the initial -1 into 0 before the first size is added.
        if (totalCookieSize < 0)
            totalCookieSize = 0;
        totalCookieSize += newCookie.size();
        cookies.addElement(newCookie);
    }

	/**
	 * Returns false only when a listener throws PropertyVetoException for the "Cookie" property. A
	 * null old value means the cookie is being added rather than replacing one.
	 */
	private boolean vetoableCookieChange(Cookie oldCookie, Cookie newCookie) {
				
		try {
			fireVetoableChange("Cookie", oldCookie, newCookie);
			return true;
        } catch (PropertyVetoException e) {
        	return false;
		}
    }
    

	/**
	 * Save the Cookie headers to the URLConnection based on the URL.
	 *
	 * @param url the URL corresponding to the given URLConnection
	 * @param urlConnection the URLConnection into which to save the cookies
	 */
    protected void applyAllCookies(URL url, URLConnection urlConnection) {
        String fieldValue = getCookieStr(url);

        if (fieldValue == null || fieldValue.length() == 0)
            return;
        // java.net.URLConnection refuses new request properties once connected, so the connection
        // is dropped before the Cookie header is set.
        if (((HttpURLConnection)urlConnection).isConnected())
            ((HttpURLConnection)urlConnection).disconnect();
        urlConnection.setRequestProperty("Cookie", fieldValue);
    }

	// returns the cookie header string for the cookies matching this URL,
	// or null if no cookies can apply.
    String getCookieStr(URL url) {
		if (!enabled)
			return null;
        String host = url.getHost();
        if (host == null)
            return null;
        String protocol = url.getProtocol();
        // Only http and https URLs get cookies.
        if (!(protocol.equals("http") || protocol.equals("https")))
            return null;
        int cookiesSize = cookies.size();
        if (cookiesSize == 0)
            return null;
        StringBuffer fieldValueBuffer = new StringBuffer();
        boolean needSemicolon = false;
        Date currentDate = new Date();
        for (int i = 0; i != cookiesSize; i++) {
            Cookie currentCookie = (Cookie) cookies.elementAt(i);
            boolean shouldApplyCookie = false;
            if (currentCookie.expires == null) // session duration
                shouldApplyCookie = true;
            else if (!currentCookie.expires.before(currentDate))
                shouldApplyCookie = true;
            // Expired cookies are still sent during a two hour buffer
            if (ieCookieExpiresForgive && !shouldApplyCookie) {
                // 2*60*60*1000 = 7,200,000 ms. A cookie that expired at 10:00 is still sent until
                // 12:00.
                Date shiftedClientExpireDate = new Date(currentDate.getTime() - 2*60*60*1000);
                shouldApplyCookie = (currentCookie.expires == null) || !currentCookie.expires.before(shiftedClientExpireDate);
            }
            if (!shouldApplyCookie)
                continue;

            // The domain and path checks run only for cookies that passed the expiry check.
            shouldApplyCookie = domainMatches(host, currentCookie.domain);
            if (!shouldApplyCookie)
                continue;
            shouldApplyCookie = pathMatches(url, currentCookie);
            if (!shouldApplyCookie)
                continue;

            // Inform the cookie that it's being used
            currentCookie.use();

			// If some matched cookies have previous been output
            if (needSemicolon)
                fieldValueBuffer.append("; ");
            // Name
            fieldValueBuffer.append(currentCookie.name);
            // Only name=value pairs are sent, joined by "; " in list order. For example: "a=1;
            // b=2".
            fieldValueBuffer.append('=');
            // Value
            fieldValueBuffer.append(currentCookie.value);
            needSemicolon = true;
        }

        // Returns an empty string rather than null when cookies exist but none match.
        // applyAllCookies treats both the same way.
        return fieldValueBuffer.toString();   	
    }

	// assumes all arguments are non-null, not verified
	// returns true if the host name matches the domain component, false otherwise.
    private boolean domainMatches(String host, String domain) {
        // e.g. host "8011648-57.isp.example" matches domain ".isp.example"
        //      is true and is valid
        // e.g. host "foo.shop.example" matches domain "shop.example" is true and valid
        boolean retVal = false;
        int domainLength = domain.length();
        if(domainLength == 0)
            return false;
        int hostLength = host.length();
        if ('.' == domain.charAt(0)) {
            // A domain of just "." is rejected.
            if (domainLength < 2)
                return false;
            retVal = host.endsWith(domain);
            if (!retVal)
                if( (host.length()==domainLength-1) )
                    retVal = domain.endsWith(host);
        } else {
            // Without a leading dot, the host must equal the domain or have a '.' just before it.
            // So "example.com" matches "a.example.com" but not "badexample.com".
            if (host.endsWith(domain)) {
                retVal = (hostLength == domainLength) ||
                         (('.' == host.charAt(hostLength-domainLength-1)));
            }
        }
        return retVal;
    }

    private boolean pathMatches(URL url, Cookie cookie) {
        String cookiePath = cookie.getPath();
        // getPath excludes any query string, so only the path characters are compared.
        String urlPath = url.getPath();
        // A cookie without a path matches every url
        if (cookiePath == null)
            return true;
        // The root path matches every url
        if (cookiePath.equals("/"))
            return true;
        // Make sure the cookie path starts with '/'
        if (cookiePath.charAt(0) != '/') {
            // A path without a leading slash is treated as rooted. For example, "a/b" becomes
            // "/a/b".
            StringBuffer pathBuf = new StringBuffer();
            pathBuf.append("/");
            pathBuf.append(cookiePath);
            cookiePath = pathBuf.toString();
        }

        // The cookie path must be a prefix of the url path ending at a '/' boundary
        int cookiePathLength = cookiePath.length();
        int urlPathLength = urlPath.length();
        // Character-by-character prefix test. Cookie "/docs" matches "/docs" and "/docs/x" but not
        // "/docsx". Cookie "/docs/" also matches "/docs".
        for (int i = 0; ; i++) {
            // The url path ends before the cookie path
            if (i == urlPathLength) {
                // accept only if the cookie path has just a trailing '/' left
                if (cookiePath.charAt(i) == '/' && cookiePathLength == urlPathLength+1)
                    return true;
                else
                    return false;
            }
            else if (cookiePath.charAt(i) != urlPath.charAt(i))
                return false;
            // The case for a match
            else if (i == cookiePathLength-1) {
                // suffix with '/' always matches
                if (cookiePath.endsWith("/"))
                    return true;
                // Equal paths match
                if (cookiePathLength == urlPathLength)
                    return true;
                // Otherwise the url path must continue with a '/'
                else if (urlPath.charAt(cookiePathLength) == '/')
                    return true;
                return false;
            }
        }
    }

	/**
	 * Write all valid {@link ice.net.Cookie Cookies} to the given output stream. Non-persistent
	 * Cookies are not written to persistent storage. Expired Cookies are not written to persistent
	 * storage. Private Cookies are not written unless the {@link CookieManagerSettings} was set to 
	 * persist said Cookies.
	 *
	 * @param out the output stream for persistent writing of valid Cookies.
	 *
	 *  @see ice.net.CookieManagerSettings
     */
    public synchronized void writeCookies(ObjectOutput out) {
        if (!enabled)
			return;

        try {
            Vector validCookies = new Vector();
            int cookiesSize = cookies.size();
            for (int i = 0; i < cookiesSize; i++) {
                Cookie currentCookie = (Cookie) cookies.elementAt(i);
                // Private cookies are skipped unless the settings asked for them to be persisted.
                if (!persistPrivateCookies && currentCookie.isPrivate())
                    continue;
                // Session cookies (no expiry) and cookies already expired are never written.
                if (currentCookie.expires != null)
                    if ( currentCookie.expires.after(new Date()) )
                        validCookies.addElement(currentCookie);
            }
            // The whole list goes out as one Vector, which is the form readCookies expects.
            out.writeObject( validCookies );
        }
        catch (IOException ex) { Debug.ex(ex); }
        catch (Exception e) { Debug.ex(e); }
    }

	/** 
	 * Reads cookies from the given input stream and adds them to this CookieManager.
	 *
	 * @see ice.net.Cookie
	 *
	 * @param in the input stream for persistent storage of cookies on the client machine
	 */
    public synchronized void readCookies(ObjectInput in) {
        if (!enabled)
            return;

        try {
            Vector validCookies = (Vector) in.readObject();
            for (int i = 0; i < validCookies.size(); i++) {
                // Each cookie passes through addCookie, so listeners, size limits and replacement
                // all apply. Expiry is not checked again here.
                addCookie((Cookie) validCookies.elementAt(i));
            }
        }
        catch (Exception e) {
            if (Debug.ex)
				Debug.ex(e);
            if (Debug.trace)
				Debug.trace("Error loading cookies: " + e);
        }
    }

    /**
     * Add the specified <code>VetoableChangeListener</code> to this object's
     * list of vetoable change listeners.
	 *
	 * <p>If the listener is <code>null</code>, no exception is thrown and no
	 *		 action is performed.
     *
	 * @param l the new listener to be added, or <CODE>null</CODE> to ignore
     */
    public void addVetoableChangeListener(VetoableChangeListener l) {
		super.addVetoableChangeListener(l);
    }


	private boolean isPrivateCache(URLConnection urlConnection) {
		// Cookies that come with these headers from a server are marked private
        String cacheControl = urlConnection.getHeaderField("Cache-Control");
        // Each directive is tested, so "private, max-age=0" counts as private too.
        String[] directives = (cacheControl == null) ? new String[0] : cacheControl.split(",");
        for (int d = 0; d < directives.length; d++) {
            int eq = directives[d].indexOf('=');
            String directive = ((eq < 0) ? directives[d] : directives[d].substring(0, eq)).trim();
            if ("private".equals(directive) || "no-cache".equals(directive))
                return true;
        }
        return false;
	}
}
