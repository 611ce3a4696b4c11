/*
 * Exposes the location of a window's view to scripts as the parts hash, host, href, hostname,
 * pathname, port, protocol and search, plus the methods replace and reload. Each read parses the
 * view's location string again through java.net.URL, so no parsed state is kept between calls.
 * getPropertyIndex maps a name to a signed index that the three dynamic entry points dispatch on:
 * positive for parts, negative for methods, and zero for names left to DynamicObject. Writes to
 * href or pathname, replace and reload all navigate through window.setLocation.
 */
package ice.scripters;

import ice.debug.Debug;
import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.util.Defs;

import java.net.MalformedURLException;
import java.net.URL;

public final class LocationObj extends DynamicObject {
    // debug switch: report the base URL of the view instead of its location
    private static final boolean
	useBaseAsLocation = Debug.extra &&
	Defs.booleanProperty("ice.debug.use_base_as_location");
    /**
     * Owning window: its theView supplies the location string, and its setLocation performs every
     * navigation started here.
     */
    final WindowObj window;

    LocationObj(WindowObj window) {
	this.window = window;
    }

    // current location of the view as URL, null if missing or malformed
    private URL getLocationUrl() {
	// The base URL is returned unparsed only when both Debug.extra and the system property are
	// set.
	if (useBaseAsLocation)
	    return window.theView.getBaseURL();

	String st = window.theView.getLocation();
	if (st != null) {
	    // A malformed string is swallowed, so each getter sees null and returns its own fallback
	    // instead of throwing.
	    try {
		return new URL(st);
	    }
	    catch(MalformedURLException x) {}
	}
	return null;
    }

    private String getHash() {
	URL url = getLocationUrl();
	if (url == null) return null;
	String ref = url.getRef();
	return ref == null ? "" : "#" + ref;
    }

    private String getHref() {
	URL url = getLocationUrl();
	return url == null ? "" : url.toString();
    }

    private String getHostname() {
	URL url = getLocationUrl();
	return url == null ?
	    null :
	    url.getHost();
    }

    private String getHostAndPort() {
	URL url = getLocationUrl();
	if (url == null) return null;
	String host = url.getHost();
	int i = url.getPort();
	return i > 0 ? host + ":" + i : host;
    }

    private int getUrlPort() {
	URL url = getLocationUrl();
	return url == null ?
	    -1 :
	    url.getPort();
    }

    private String getPathname() {
	URL url = getLocationUrl();
	if (url == null) return null;
	// getFile holds path and query together, e.g. /x?y, so the text before the first question mark
	// is the path.
	final String file = url.getFile();
	int i = file.indexOf('?');
	return
	    i < 0 ?
	    file :
	    file.substring(0, i);
    }

    private String getProtocol() {
	URL url = getLocationUrl();
	return
	    url == null ?
	    null :
	    url.getProtocol() + ':';
    }

    private String getSearch() {
	URL url = getLocationUrl();
	if (url == null) return null;
	final String file = url.getFile();
	int i = file.indexOf('?');
	return i >= 0 ? file.substring(i) : "";
    }

    private void setHref(final String url) {
	window.setLocation(url);
    }

    public void replace(final String url) {
	setHref(url);
    }

    /**
     * Navigates to the current href again; with no parseable location, that href is the empty
     * string.
     */
    public void reload() {
	window.setLocation(getHref());
    }

    public String toString() {
	return getHref();
    }

    private static final int

    // getters from 1 to 8

    HASH = 1,
    HOST = 2,
    HREF = 3,
    HOSTNAME = 4,
    PATHNAME = 5,
    PORT = 6,
    PROTOCOL = 7,
    SEARCH = 8,

    // setters: 3, 5

    // methods from -1 to -2

    REPLACE = -1,
    RELOAD = -2;

    // dynamic access

    public Object getDynamicValue(String name,DynEnv env) {
	int index = getPropertyIndex(name);
	if (index < 0) return env.wrapMethod(this,name);
	if (index > 0) return getPartValue(index,env);
	return super.getDynamicValue(name,env);
    }

    public int setDynamicValue(String name,Object value,DynEnv env) {
	    int index = getPropertyIndex(name);
	    // Assigning to a method name returns 2, the same code setPartValue gives for parts that
	    // take no write.
	    if (index < 0) return 2;
	    if (index > 0) return setPartValue(index,value,env);
	    return super.setDynamicValue(name,value,env);
    }

    public Object execDynamicMethod(String name,Object[] args,DynEnv env) {
	int index = getPropertyIndex(name);
	if (index < 0) return execLocationMethod(index,args,env);
	return super.execDynamicMethod(name,args,env);
    }

    private Object getPartValue(
	int index,
	DynEnv env
    ) {
	int i;
	final String st;
	switch (index) {
	case HASH:
	    st = getHash();
	    return env.wrapStr(st);
	case HOST:
	    st = getHostAndPort();
	    return env.wrapStr(st);
	case HREF:
	    st = getHref();
	    return env.wrapStr(st);
	case HOSTNAME:
	    st = getHostname();
	    return env.wrapStr(st);
	case PATHNAME:
	    st = getPathname();
	    return env.wrapStr(st);
	case PORT:
	    i = getUrlPort();
	    // A port of -1 or 0 is reported as an empty string rather than a number.
	    return i > 0 ?  env.wrapInt(i) : "";
	case PROTOCOL:
	    st = getProtocol();
	    return env.wrapStr(st);
	case SEARCH:
	    st = getSearch();
	    return env.wrapStr(st);
	}
	return null;
    }

    private int setPartValue(
	    int index,
	    final Object value,
	    DynEnv env
    ) {
	// Only href and pathname accept writes; both hand the converted string whole to setHref.
	switch (index) {
	    case HREF :
	    case PATHNAME:
		setHref(env.toStr(value));
		return 1;
	    default:
		return 2;
	}
    }

    private Object execLocationMethod(
	    int index,
	    final Object args[],
	    DynEnv env
    ) {
	switch (index) {
	case RELOAD:
	    reload();
	    break;
	case REPLACE:
	    // replace reads args[0], so at least one argument is expected.
	    replace(env.toStr(args[0]));
	    break;
	}
	return env.wrapVoid();
    }

    // maps a property name to its index, 0 if unknown

    private static int getPropertyIndex(String name) {
	// Names are sorted by length and then by one telling character before a full compare; hush
	// (length 4, second char u) leaves expect null and yields 0.
	int index = 0;
	String expect = null;
	switch (name.length()) {
	case 4 : //hash, host, port, href
	    switch(name.charAt(1)) {
	    case 'a':
		index = HASH;
		expect = "hash";
		break;
	    case 'o':
	    {
		// host and port share o as their second character, so the first character decides between
		// them.
		final char cs[] = name.toCharArray();
		switch (cs[0]) {
		case 'h':
		    index = HOST;
		    expect = "host";
		    break;
		case 'p':
		    index = PORT;
		    expect = "port";
		    break;
		}
	    }
		break;
	    case 'r':
		index = HREF;
		expect = "href";
		break;
	    }
	    break;
	case 6 ://reload, search
	    switch (name.charAt(0)) {
	    case 'r':
		index = RELOAD;
		expect = "reload";
		break;
	    case 's':
		index = SEARCH;
		expect = "search";
		break;
	    }
	    break;
	case 7 ://replace
	    index = REPLACE;
	    expect = "replace";
	    break;
	case 8 ://hostname, pathname, protocol
	    switch(name.charAt(1)) {
	    case 'a':
		index = PATHNAME;
		expect = "pathname";
		break;
	    case 'o':
		index = HOSTNAME;
		expect = "hostname";
		break;
	    case 'r':
		index = PROTOCOL;
		expect = "protocol";
		break;
	    }
	    break;
	}
	// The identity test is a fast path for an identical string; equals confirms any other, so herf
	// picks HREF by length and char but fails here and returns 0.
	if (expect != null &&
		(expect == name || expect.equals(name))
	    )
	    return index;
	return 0;
    }
}
