package ice.net;

import ice.util.ParseDate;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * One cookie as set by a server's Set-Cookie header.
 */
public class Cookie implements Serializable {
    String name;
    String value;
    String domain;
    String path;
    /** null for a session cookie */
    Date expires;
    private boolean isPrivate;
    private long lastUsed;

    /**
     * Parses a Set-Cookie value, e.g. "a=1; Path=/; Expires=Wed, 09 Jun 2021 10:18:14 GMT".
     * Domain defaults to the URL's host and path to the URL's directory.
     * @return the cookie, or null if the value has no name, names a domain the host is not in,
     *         or names a bare top-level domain other than the host itself
     */
    public static Cookie parseFromString(URL url, String str) {
        StringTokenizer st = new StringTokenizer(str, ";");
        if (!st.hasMoreTokens()) {
            return null;
        }
        String pair = st.nextToken();
        int eq = pair.indexOf('=');
        // A pair with no '=' or with a blank name gives no cookie; the value may be empty.
        if (eq <= 0 || pair.substring(0, eq).trim().length() == 0) {
            return null;
        }
        Cookie c = new Cookie();
        c.name = pair.substring(0, eq).trim();
        c.value = pair.substring(eq + 1).trim();
        // Lowercased so the domain checks below compare without case.
        c.domain = url.getHost().toLowerCase();
        String file = url.getPath();
        int slash = file.lastIndexOf('/');
        // The path is the URL's directory: "/a/b.html" gives "/a", while "/b.html" or "" gives
        // "/".
        c.path = (slash > 0) ? file.substring(0, slash) : "/";
        while (st.hasMoreTokens()) {
            String attr = st.nextToken().trim();
            eq = attr.indexOf('=');
            String key = ((eq < 0) ? attr : attr.substring(0, eq)).trim();
            String val = (eq < 0) ? "" : attr.substring(eq + 1).trim();
            if (key.equalsIgnoreCase("domain") && val.length() > 0) {
                String d = val.toLowerCase();
                // A leading dot is ignored for matching but kept in the stored domain.
                String bare = d.startsWith(".") ? d.substring(1) : d;
                if (!c.domain.equals(bare) && (!c.domain.endsWith("." + bare) || bare.indexOf('.') < 0)) {
                    return null;
                }
                c.domain = d;
            } else if (key.equalsIgnoreCase("path") && val.length() > 0) {
                c.path = val;
            } else if (key.equalsIgnoreCase("expires") && c.expires == null) {
                c.expires = ParseDate.parseDate(val);
            } else if (key.equalsIgnoreCase("max-age")) {
                try {
                    // Seconds to milliseconds: Max-Age=3600 expires one hour from now, and a
                    // negative value gives a past date. An unparsable value is ignored.
                    c.expires = new Date(System.currentTimeMillis() + Long.parseLong(val) * 1000);
                } catch (NumberFormatException e) {
                }
            }
        }
        return c;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public boolean isExpired() {
        // A session cookie (expires null) never counts as expired here.
        return expires != null && expires.before(new Date());
    }

    public boolean isSessionCookie() {
        return expires == null;
    }

    /**
     * @return whether the cookie came with a response marked private or no-cache
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * @return the size counted against the cookie limits: name and value characters
     */
    public int size() {
        return name.length() + value.length();
    }

    /**
     * Marks the cookie as sent now.
     */
    public void use() {
        lastUsed = System.currentTimeMillis();
    }
}
