/*
 * Holds one request's settings and then opens the connection lazily. The first call to
 * getInputStream, getContentType or a header getter runs connect, which builds the URL, picks the
 * connection class, sends referer and post data, and opens the input stream. Setters such as
 * setReferer and setPostData therefore take effect only when called before that point. The
 * connection and stream are cached, and a failed stream open is cached too, so later calls fail
 * the same way. getLocation and getRedirected compare the connection's final URL with the
 * requested location.
 */
package ice.storm;

import ice.util.net.CookieSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * Fetches one document: http through ice.net, other protocols through java.net. The connection
 * is opened on the first question about the response.
 */
public class ContentLoader {

    /**
     * The location as given; it is kept after redirects so getRedirected has something to compare
     * against.
     */
    private final String location;
    private URL url;
    private String contentType;
    private boolean fromHistory;
    private String referer;
    private String postContentType;
    private byte[] postData;
    private Hashtable params;
    private boolean iframe;
    /**
     * Set only once the input stream has opened, so a non-null connection means a live response.
     */
    private URLConnection connection;
    private InputStream in;
    private IOException failure;

    /**
     * @param contentType the type expected, used when the response names none
     */
    public ContentLoader(String location, String contentType) {
        this.location = location;
        this.contentType = contentType;
    }

    public ContentLoader(URL url, String contentType) {
        this(url.toString(), contentType);
        // The given URL is kept so connect uses it rather than parsing the string again.
        this.url = url;
    }

    public ContentLoader(String location, boolean fromHistory) {
        // No expected type here, so getContentType relies on the response or on the name.
        this(location, (String) null);
        this.fromHistory = fromHistory;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setPostData(String contentType, byte[] data) {
        this.postContentType = contentType;
        this.postData = data;
    }

    public byte[] getPostData() {
        return postData;
    }

    public void setParams(Hashtable params) {
        this.params = params;
    }

    public Hashtable getParams() {
        return params;
    }

    public void setIframe(boolean iframe) {
        this.iframe = iframe;
    }

    public boolean isIframe() {
        return iframe;
    }

    /**
     * A connection whose stream failed fails again with the same exception.
     */
    private URLConnection connect() throws IOException {
        if (failure != null) {
            throw failure;
        }
        if (connection == null) {
            if (url == null) {
                // A malformed location throws here on every call, since neither url nor failure
                // gets set.
                url = new URL(location);
            }
            URLConnection c;
            // The protocol check is exact, so only http uses ice.net's connection class; https and
            // all other protocols use the JDK handler.
            if ("http".equalsIgnoreCase(url.getProtocol())) {
                c = new ice.net.HttpURLConnection(url);
            } else {
                c = url.openConnection();
            }
            if (referer != null) {
                c.setRequestProperty("Referer", referer);
            }
            if (postData != null) {
                // Output must be enabled and the body written before getInputStream, which is what
                // sends the request.
                c.setDoOutput(true);
                if (postContentType != null) {
                    c.setRequestProperty("Content-Type", postContentType);
                }
                OutputStream out = c.getOutputStream();
                out.write(postData);
                out.close();
            }
            try {
                in = c.getInputStream();
            } catch (IOException e) {
                // Remembering the failure stops retries on later calls; connection stays null.
                failure = e;
                throw e;
            }
            connection = c;
        }
        return connection;
    }

    public InputStream getInputStream() throws IOException {
        connect();
        return in;
    }

    /**
     * The type the response names, else the expected one, else a guess from the name.
     */
    public String getContentType() {
        try {
            String t = connect().getContentType();
            // content/unknown is what the JDK reports when it cannot tell, so it is treated as no
            // type.
            if (t != null && !t.startsWith("content/unknown")) {
                return t;
            }
        } catch (IOException e) {
        }
        // A failed connection also lands here, so the expected type and then the name still give
        // an answer; for example, a name ending in .html gives text/html.
        if (contentType != null) {
            return contentType;
        }
        return URLConnection.guessContentTypeFromName(location);
    }

    public String getHeaderField(int i) {
        try {
            // Reading a header forces the connection, and any failure reads as null, just as a
            // missing header does.
            return connect().getHeaderField(i);
        } catch (IOException e) {
            return null;
        }
    }

    public String getHeaderFieldKey(int i) {
        try {
            return connect().getHeaderFieldKey(i);
        } catch (IOException e) {
            return null;
        }
    }

    public String getRequestProperty(String key) {
        // The referer is answered from the field, even before connecting.
        if ("referer".equalsIgnoreCase(key)) {
            return referer;
        }
        // Other request properties can be read only once connected.
        return connection == null ? null : connection.getRequestProperty(key);
    }

    /**
     * The location after redirects once connected.
     */
    public String getLocation() {
        if (connection != null) {
            return connection.getURL().toString();
        }
        return location;
    }

    public boolean getRedirected() {
        // False before connecting; after that, any difference between the final URL's string and
        // the location counts as a redirect.
        return connection != null && !connection.getURL().toString().equals(location);
    }

    public CookieSet getCookieSet() {
        // Only a connection that is itself a CookieSet has cookies; any other connection, or none,
        // gives null.
        return (connection instanceof CookieSet) ? (CookieSet) connection : null;
    }

    public URL getURL() {
        try {
            return url != null ? url : new URL(location);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
