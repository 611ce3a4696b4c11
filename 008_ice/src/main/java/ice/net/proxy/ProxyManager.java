/*
 * Keeps the proxy settings that choose a proxy for a host and protocol, and the hosts that must
 * bypass any proxy. The constructor fills four tables from system properties. whatProxy checks the
 * use flag, then the bypass lists, then a per-domain proxy found by walking up the host's labels,
 * then the global proxy for the protocol; findProxy and findProxyForUrl feed it a URL's host and
 * protocol. The tables can be saved and restored with writeProxies and readProxies, which must use
 * the same order.
 */
package ice.net.proxy;

import ice.debug.Debug;
import ice.net.ConnectionRoute;
import ice.util.Defs;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class maintains all of the proxy lists.
 */
public class ProxyManager implements ProxyResolver {
    /**
     * Only true makes whatProxy return a proxy; loading properties can set it to true but never
     * back to false.
     */
    private boolean proxyUse;
    /**
     * One proxy per protocol name, so a later setGlobalProxy for the same protocol replaces the
     * earlier one.
     */
    private Hashtable globalProxies;
    private Hashtable domainProxies; /* key is protocol (http, https, etc) + domain */
    /**
     * Exact bypass hosts, lowercased, with key and value the same string.
     */
    private Hashtable noProxyHosts;
    /**
     * Bypass suffixes stored without their leading "*.", lowercased, with key and value the same
     * string.
     */
    private Hashtable wildcardNoProxyHosts;

    /**
     * The tables must exist before loadProxySettings, which writes into them.
     */
    public ProxyManager() {
	globalProxies = new Hashtable();
	domainProxies = new Hashtable();
	noProxyHosts = new Hashtable();
	wildcardNoProxyHosts = new Hashtable();
	loadProxySettings();
    }

    /**
     * Adds to the current tables and never clears them, so a reread keeps entries whose properties
     * were removed.
     */
    private void loadProxySettings() {
	String ssss = Defs.sysProperty("http.proxyHost");
	if ("".equals(ssss)) {
	    ssss = null;
	}
	// The port defaults to 80 when the property is absent; the https port below also defaults to
	// 80.
	int port = Defs.sysPropertyInt("http.proxyPort", 80);
	
	if (ssss != null) {
	    setGlobalProxy(new Proxy("http", ssss, port));
	    setProxyUse(true);
	    if (Defs.sysPropertyBoolean("ice.net.debug.proxy", false) || Defs.sysPropertyBoolean("ice.net.debug.all", false)) { 
		Debug.trace("http.proxyHost is " + ssss +" http.proxyPort is "+port);
	    }
	}

	ssss = Defs.sysProperty("https.proxyHost");
	if ("".equals(ssss)) {
	    ssss = null;
	}
	port = Defs.sysPropertyInt("https.proxyPort", 80);
	if (ssss != null) {
	    setGlobalProxy(new Proxy("https", ssss, port, true));
	    setProxyUse(true);
	    if (Defs.sysPropertyBoolean("ice.net.debug.proxy", false) || Defs.sysPropertyBoolean("ice.net.debug.all", false)) { 
		Debug.trace("https.proxyHost is " + ssss +" https.proxyPort is "+port);
	    }
	}


	ssss = Defs.sysProperty("http.nonproxyhosts");
	if (ssss != null) {
	    if (Defs.sysPropertyBoolean("ice.net.debug.proxy", false) || Defs.sysPropertyBoolean("ice.net.debug.all", false)) { 
		Debug.trace("Nonproxyhosts is sat: " + ssss);
	    }
	    // Entries are separated by "|", so "localhost|*.example.com" gives one exact entry and one
	    // wildcard entry.
	    StringTokenizer nonProxyHosts = new StringTokenizer(ssss, "|");
	    while (nonProxyHosts.hasMoreTokens()) {
		String t = nonProxyHosts.nextToken();
		if (Defs.sysPropertyBoolean("ice.net.debug.proxy", false) || Defs.sysPropertyBoolean("ice.net.debug.all", false)) { 
		    Debug.trace("Nonproxyhosts token to parse is " + t);
		}
		setNoProxy(t);
	    }
	}
	
	String proxydomains = Defs.sysProperty("ice.net.proxydomains");
	if (proxydomains != null) {
	    setProxyUse(true);
	    // Tokens come in groups of four split on ':' or ';': protocol, domain, host, port, so
	    // "http:example.com:proxy1:8080" maps key "httpexample.com" to proxy1 port 8080.
	    StringTokenizer pd = new StringTokenizer(proxydomains, ":;");
	    // A short final group throws NoSuchElementException, which ends parsing but keeps the
	    // groups already stored.
	    try {
		while (pd.hasMoreTokens()) {
		    String protocol = pd.nextToken();
		    String domain   = pd.nextToken();
		    
		    String proxyHost = pd.nextToken();
		    String num = pd.nextToken();
		    
		    int proxyPort = Integer.parseInt(num);
		    // Unlike setProxyDomain, the key is not lowercased here.
		    domainProxies.put(protocol + domain, new Proxy(protocol, proxyHost, proxyPort));
		}
	    }
	    catch (NoSuchElementException ex) {}
	}
	
    }

    /**
     * Reread system proxy settings
     */
    public void rereadProperties() {
	loadProxySettings();
    }

    /**
     * Lets the world know if there are any proxies or not
     */
    public boolean getProxyUse() {
	return proxyUse;
    }

    /**
     * lets you set proxy useage, use at your own risk
     */
    public void setProxyUse(boolean useit_or_not) {
	this.proxyUse = useit_or_not;
    }

    /**
     * removes all proxy entries
     */
    public void removeAllProxies() {
	// Bypass lists and the use flag stay as they are.
	domainProxies.clear();
	globalProxies.clear();
    }

    /**
     * set the global proxy
     */
    public void setGlobalProxy(Proxy p) {
	if (p != null) {
	    globalProxies.put(p.getProtocol(), p);
	}
    }
    
    /**
     * get the global http proxy
     */
    public Proxy getGlobalProxy() {
	return getGlobalProxy("http");
    }

    /**
     * get the global proxy for the passed in protocol
     */
    public Proxy getGlobalProxy(String protocol) {
	return (Proxy) globalProxies.get(protocol);
    }

    /**
     * get all global proxies
     */
    public Proxy[] getAllGlobalProxies() {
	// Order follows the Hashtable's enumeration, not insertion.
	Proxy[] list = new Proxy[globalProxies.size()];
	Enumeration elements = globalProxies.elements();
	int i = 0;
	while (elements.hasMoreElements()) {
	    list[i] = (Proxy) elements.nextElement();
	    i++;
	}
	return list;
    }
	

    /**
     * set a proxy domain
     */
    public void setProxyDomain(String domain, Proxy p) {
	// Both parts are lowercased, while getProxyForDomain looks the key up without lowercasing.
	domainProxies.put(p.getProtocol().toLowerCase() + domain.toLowerCase(), p);
    }
    
    /**
     * removes the domain proxy for http
     */
    public void removeProxy(String domain) {
	removeProxy(domain, "http");
    }

    /**
     * removes the domain proxy
     */
    public void removeProxy(String domain, String protocol) {
	// Only the domain is lowercased; the protocol is used as given.
	domainProxies.remove(protocol+domain.toLowerCase());
    }

    /**
     * removes the global proxy
     */
    public void removeGlobalProxy(Proxy p) {
	// Compares by reference, so a Proxy equal in value but a different object is left in place.
	Enumeration elements = globalProxies.keys();
	while (elements.hasMoreElements()) {
	    String protocol = (String) elements.nextElement();
	    // compare by identity, not equals
	    if (((Proxy) globalProxies.get(protocol)) == p) {
		globalProxies.remove(protocol);
	    }
	}
    }

    public Proxy getProxy(String domain) {
	return getProxyForDomain(domain);
    }

    /**
     * Finds domain keys whose proxy is this exact object and returns them with the protocol prefix
     * removed, or null when none match.
     */
    public String[] getDomainsForProxy(Proxy p) {
	Vector vDomains = new Vector();
	Enumeration elements = domainProxies.keys();
	while (elements.hasMoreElements()) {
	    String curElement = (String) elements.nextElement();
	    if (domainProxies.get(curElement) == p) {
		vDomains.addElement(curElement);
	    }
	}
	if (vDomains.size() == 0) {
	    return null;
	}
	String sDomains[] = new String[vDomains.size()];
	int i = 0;
	String stmp;
	while (i < vDomains.size()) {
	    stmp = (String) vDomains.elementAt(i);
	    // A key starting with "https" loses five characters and any other key loses four, so
	    // "httpsexample.com" gives "example.com".
	    if (stmp.startsWith("https")) {
		sDomains[i] = stmp.substring(5);
	    } else {
		sDomains[i] = stmp.substring(4);
	    }
	    i++;
	}
	return sDomains;
    }

    /**
     * Get the domain for the given protocol
     */
    public Proxy getProxyForDomain(String domain, String protocol) {

        /*
	 * Look first for the specific host
	 */
	Proxy p = (Proxy) domainProxies.get(protocol+domain);
	if (p != null) {
	    return p;
	}

        /*
	 * Now look for wildcard domains
	 */
	StringTokenizer domparts = new StringTokenizer(domain, ".");
	Vector parts = new Vector();
	while (domparts.hasMoreTokens()) {
	    parts.addElement(domparts.nextToken());
	}
	// Drops the leftmost label each pass; for "a.b.example.com" with "http" it tries
	// "httpa.b.example.com", "httpb.example.com", "httpexample.com", "httpcom", then returns null.
	while (parts.size() > 0) {
	    // Rebuilding with single dots means a first pass can match even when the exact lookup
	    // failed, for example on input with empty labels.
	    StringBuffer tmp = new StringBuffer(protocol);
	    for (int i = 0; i < parts.size(); i++) {
		tmp.append((String) parts.elementAt(i)); 
		if (i+1 < parts.size()) {
		    tmp.append(".");
		}
	    }
	    p = (Proxy) domainProxies.get(tmp.toString());
	    if (p != null) {
	    	parts.removeAllElements();
	    	return p;
	    }
	    parts.removeElementAt(0);
	}
	return null;
    }
    
    public Proxy getProxyForDomain(String domain) {
	return getProxyForDomain(domain, "http");
    }

    public void setProxyForDomain(String domain, Proxy p) {
	// The key is neither lowercased nor otherwise changed.
	domainProxies.put(p.getProtocol()+domain, p);
    }

    public Proxy[] getAllProxies() {
	int size = domainProxies.size();
	// An empty table gives null rather than an empty array.
	if (size == 0) {
	    return null;
	}
	Proxy[] proxies = new Proxy[size];
	Enumeration elements = domainProxies.keys();
	for (int i = 0; i < size; i++) {	    
	    proxies[i] = (Proxy) domainProxies.get(elements.nextElement());
	}
	return proxies;
    }

    public String[] getAllProxyDomainsByProtocol(String protocol) {
	int size = domainProxies.size();
	// No domain proxies at all gives null, while proxies that all fail to match give an empty
	// array.
	if (size == 0) {
	    return null;
	}
	Vector tmp = new Vector();
	Enumeration elements = domainProxies.keys();
	for (int i = 0; i < size; i++) {
	    String element = (String) elements.nextElement();
	    // Keys are stored as protocol followed by domain, so the protocol prefix is tested and
	    // removed to leave the domain; the proxy's own protocol tells "http" from "https".
	    if (element.startsWith(protocol)
		&& protocol.equalsIgnoreCase(((Proxy) domainProxies.get(element)).getProtocol())) {
		tmp.addElement(element.substring(protocol.length()));
	    }
	}
	String[] retvals = new String[tmp.size()];
	tmp.copyInto(retvals);
	return retvals;
    }


    /**
     * Returns the keys, each a protocol joined to a domain, not the Proxy objects.
     */
    public Enumeration elements() {
	if (domainProxies != null) {
	    return domainProxies.keys();
	}
	return null;
    }

    public void setNoProxy(String s) {
	if (s == null) {
	    return;
	}
	if (s.startsWith("*.")) {
	    // The wildcard branch takes entries starting with "*." and drops those two characters,
	    // so "*.example.com" is stored as "example.com". Any other entry, including other
	    // placements of "*", is stored literally.
	    s = s.substring(2);
	    // contains tests values, which equal their keys here, so a duplicate is skipped.
	    if (!wildcardNoProxyHosts.contains(s.toLowerCase())) {
		wildcardNoProxyHosts.put(s.toLowerCase(), s.toLowerCase());
	    }
	} else {
	    if (!noProxyHosts.contains(s.toLowerCase())) { 
		noProxyHosts.put(s.toLowerCase(), s.toLowerCase());
	    }
	}
    }
    
    /**
     * Replaces only the exact list and leaves wildcard entries; a "*." entry is stored literally
     * here and is not treated as a wildcard.
     */
    public synchronized void setNoProxy(String[] domains) {
	noProxyHosts.clear();
	for (int i = 0; i < domains.length; i++) {
	    noProxyHosts.put(domains[i].toLowerCase(), domains[i].toLowerCase());
	}
    }

    public String[] getNoProxy() {
	// Sized for both lists; exact entries come first, then wildcard entries with "*." put back.
	String[] list = new String[noProxyHosts.size() + wildcardNoProxyHosts.size()];
	Enumeration nohostelements = noProxyHosts.elements();
	Enumeration wildcardelements = wildcardNoProxyHosts.elements();
	int i = 0;
	while (nohostelements.hasMoreElements()) {
	    list[i] = (String) nohostelements.nextElement();
	    i++;
	}
	while (wildcardelements.hasMoreElements()) {
	    String t = (String) wildcardelements.nextElement();
	    list[i] = "*."+t;
	    i++;
	}
	return list;
    }
    
    public boolean isNoProxy(String domain) {
	
        /*
	 * Look first for the specific host
	 */
	
	String t = (String)noProxyHosts.get(domain);
	if (t != null) { 
	    return true;
	}
	
        /*
	 * Now look for wildcard domains
	 */
	
	t = (String)wildcardNoProxyHosts.get(domain);
	if (t != null) {
	    return true;
	}

        /*
	 * Now look for wildcards that are above the passed in host
	 */

	StringTokenizer domparts = new StringTokenizer(domain, ".");
	Vector parts = new Vector();
	while (domparts.hasMoreTokens()) {
	    parts.addElement(domparts.nextToken());
	}
	// Same label walk as getProxyForDomain, but against wildcard suffixes and with no protocol
	// prefix.
	while (parts.size() > 0) {
	    StringBuffer tmp = new StringBuffer();
	    for (int i = 0; i < parts.size(); i++) {
		tmp.append((String) parts.elementAt(i)); 
		if (i+1 < parts.size()) {
		    tmp.append(".");
		}
	    }
	    t = (String) wildcardNoProxyHosts.get(tmp.toString());
	    if (t != null) {
	    	parts.removeAllElements();
		return true;
	    }
	    parts.removeElementAt(0);
	}
	return false;

    }
    
    /**
     * The use flag is not written; any exception is ignored, leaving a partial stream.
     */
    public synchronized void writeProxies(ObjectOutput oout) {
	try {
	    oout.writeObject(domainProxies);
	    oout.writeObject(noProxyHosts);
	    oout.writeObject(wildcardNoProxyHosts);
	    oout.writeObject(globalProxies);
	}
	catch (Exception ex) {}
    }

    /**
     * Reads in the order writeProxies writes; a failure midway keeps the tables already replaced
     * and the rest as before.
     */
    public synchronized void readProxies(ObjectInput in) {
	try {
	    domainProxies = (Hashtable) in.readObject();
	    noProxyHosts = (Hashtable) in.readObject();
	    wildcardNoProxyHosts = (Hashtable) in.readObject();
	    globalProxies = (Hashtable) in.readObject();
	}
	catch (Exception ex) {}
    }

    /*-------------------
     * ProxyResolver stuff
     *-------------------
     */
    
    public Proxy whatProxy(String domain) {
	// Skips the use and bypass checks that the two-argument form repeats and asks for an http
	// proxy.
	if (proxyUse) {
	    if (!isNoProxy(domain)) {
	        return whatProxy(domain, "http");
	    }
	}
	return null;
    }

    /**
     * Returns null when proxies are off or the host bypasses them; a domain proxy beats the global
     * one.
     */
    public Proxy whatProxy(String domain, String protocol) {
	Proxy p = null;
	if (proxyUse) {
	    if (!isNoProxy(domain)) {
		p = getProxyForDomain(domain, protocol);
		if (p == null) {
		    // The global proxy for this protocol is the fallback when no domain or suffix entry
		    // matches.
		    p = (Proxy) globalProxies.get(protocol);
		}
	    }
	}
	return p;
    }

    /**
     * Gives null for a malformed URL or when no proxy applies, else an array holding the one proxy
     * from whatProxy.
     */
    public Proxy[] findProxy(String protocolhostandfile) {
	Proxy proxies[] = null;
	URL url;
	try {
	    url = new URL(protocolhostandfile);
	} catch (MalformedURLException murle) {
	    return null;
	}
	Proxy p = whatProxy(url.getHost(), url.getProtocol());
	if (p == null) {
	    return null;
	}
	proxies = new Proxy[1];
	proxies[0] = p;
	return proxies; 
    }

    /**
     * Returns the Proxy from whatProxy cast to ConnectionRoute, so a host with no proxy gives
     * null.
     */
    public ConnectionRoute findProxyForUrl(URL url) {
	// only a single proxy is returned
	return (ConnectionRoute) whatProxy(url.getHost(), url.getProtocol());
    }
}
