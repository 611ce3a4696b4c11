/*
 * A route that goes straight to the requested URL's host, keeping that URL and a status number set
 * by callers.
 */
package ice.net;

import java.net.URL;

/**
 * Connect straight to the requested URL's host.
 */
public class Direct implements ConnectionRoute {

    private final URL requestedUrl;
    private int status;

    public Direct(URL requestedUrl) {
        this.requestedUrl = requestedUrl;
    }

    public URL getRequestedUrl() {
        return requestedUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
