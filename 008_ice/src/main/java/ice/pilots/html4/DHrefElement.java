/*
 * Each URL-part accessor re-resolves the href attribute through resolvedHref on every call and
 * splits it with the pilot's UrlMaster. When the attribute or a part is missing, the accessor
 * returns an empty string rather than null. Scripts reach these through getDynamicValue and
 * setDynamicValue: propertyIndex turns a name into a number, getPropertyValue maps 1 to 8 onto the
 * accessors, and only href can be set. Other names fall through to DElement.
 */
package ice.pilots.html4;

import ice.storm.DynEnv;
import ice.storm.UrlMaster;

//
// Base class for elements with an HREF attribute.
// Resolves the HREF value against the document and exposes
// its URL parts to scripts.
//
public class DHrefElement extends DElement {

    protected DHrefElement(DDocument d, int nid) {
        super(d, nid);
    }

    private UrlMaster getUrlMaster() {
        return doc.getPilot().getUrlMaster();
    }

    /**
     * Returns null when there is no href attribute; otherwise returns the value resolved against
     * the document, which every accessor below builds on.
     */
    private String resolvedHref() {
        String url = getAttribute(46);
        if (url != null) {
            url = doc.resolveUrl(url);
        }
        return url;
    }


    /**
     * Reads give the resolved URL while setHref stores the raw string, so a relative value set
     * here reads back resolved.
     */
    public String getHref() {
        return resolvedHref();
    }

    public void setHref(String href) {
        setAttribute(46, href);
    }

    /**
     * Script string conversion gives the resolved href, or an empty string when there is none.
     */
    public String script_toString(DynEnv env) {
	String v = resolvedHref();
	if (v != null) return v;
	return "";
    }


    /**
     * Keeps the '#' itself: "page#top" gives "#top".
     */
    private String hashString() {
        String url = resolvedHref();
        if (url != null) {
            int i = url.indexOf('#');
            if (i >= 0) return url.substring(i);
        }
        return "";
    }

    private String hostname() {
        String url = resolvedHref();
        if (url != null) {
            String x = getUrlMaster().getHost(url);
            if (x != null) {
		return x;
	    } 
        }
        return "";
    }

    /**
     * Differs from hostname by adding ":port" when getPort returns something other than -1, as in
     * "host:8080".
     */
    private String host() {
        String url = resolvedHref();
        if (url != null) {
            String x = getUrlMaster().getHost(url);
            if (x != null) {
                int port = getUrlMaster().getPort(url);
                if (port != -1) {
                    x = x + ':' + port;
                }
		return x;
	    } 
        }
        return "";
    }

    private String hrefString() {
        String url = resolvedHref();
        if (url != null) return url;
        return "";
    }

    /**
     * getPath's result is cut at '?', so "/a/b?x=1" gives "/a/b"; searchString returns the rest,
     * "?x=1", question mark included.
     */
    private String pathname() {
        String url = resolvedHref();
        if (url != null) {
            String path = getUrlMaster().getPath(url);
            if (path != null) {
                int i = path.indexOf('?');
                if (i >= 0) path = path.substring(0, i);
		return path;
            } 
        }
        return "";
    }

    private String portString() {
        String url = resolvedHref();
        if (url != null) {
            int port = getUrlMaster().getPort(url);
            if (port != -1) return Integer.toString(port);
        }
        return "";
    }

    private String protocolString() {
        String url = resolvedHref();
        if (url != null) {
            String proto = getUrlMaster().getProtocol(url);
            if (proto != null) return proto;
        }
        return "";
    }

    private String searchString() {
        String url = resolvedHref();
        if (url != null) {
            String path = getUrlMaster().getPath(url);
            if (path != null) {
                int i = path.indexOf('?');
                if (i >= 0) return path.substring(i);
            } 
        }
        return "";
    }



    /**
     * Unmatched names get index 0 and pass to DElement.
     */
    public Object getDynamicValue(String name, DynEnv env)  {
	int index = propertyIndex(name);
	if (index < 0) {
	    return env.wrapMethod(this, name);
	}
	else if (index > 0) {
	    return getPropertyValue(index, env);
	}
	else {
	    return super.getDynamicValue(name, env);
	}
    }

    public int setDynamicValue(String name, Object val, DynEnv env)  {
	int index = propertyIndex(name);
	if (index < 0) {
	    return 2;
	}
	else if (index > 0) {
	    return setPropertyValue(index, val, env);
	}
	else {
	    return super.setDynamicValue(name, val, env);
	}
    }

    /**
     * Every URL part is computed from the current href on each read, so none of them is cached.
     */
    private Object getPropertyValue(int index, DynEnv env) {
        switch (index) {

        case  1: return hashString();
        case  2: return hostname();
        case  3: return host();
        case  4: return hrefString();
        case  5: return pathname();
        case  6: return portString();
        case  7: return protocolString();
        case  8: return searchString();



        default: return null;
        }
    }

    /**
     * Only href (4) is writable; the other URL parts return 2 and change nothing.
     */
    private int setPropertyValue(int index, Object val,
					DynEnv env) {
        switch (index) {



        case  4: setHref(env.toStr(val)); break;




        default: return 2;
        }
        return 1;
    }

    /**
     * Names are distinguished by length and then by a key character. For the 4-letter names host
     * and port the second letter is the same, so the first letter decides between them. hostname
     * maps to 2 and host to 3, which means host reads the host() value and hostname reads
     * hostname().
     */
    private static int propertyIndex(String name) {




        int index = 0;
        String cname = null;
        switch (name.length()) {
        case 4:
            switch (name.charAt(1)) {
            case 'a':
                cname = "hash"; index = 1; break;

            case 'o':
                switch (name.charAt(0)) {



                case 'h':
                    cname = "host"; index = 3; break;

                case 'p':
                    cname = "port"; index = 6; break;


                default: break;
                }
                break;

            case 'r':
                cname = "href"; index = 4; break;


            default: break;
            }
            break;
        case 6: cname = "search"; index = 8; break;

        case 8:
            switch (name.charAt(1)) {
            case 'a':
                cname = "pathname"; index = 5; break;

            case 'o':
                cname = "hostname"; index = 2; break;

            case 'r':
                cname = "protocol"; index = 7; break;

            default: break;
            }
            break;

        default: break;
        }
        // The exact comparison rejects names that only share length and key letters: "lamp" picks
        // hash as its candidate and then returns 0.
        if (cname != null && (name == cname || name.equals(cname))) {
            return index;
        } else {
            return 0;
        }
    }
}
