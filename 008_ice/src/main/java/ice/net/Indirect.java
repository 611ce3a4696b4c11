/*
 * A route through another host and port, which forwards the request; it names no requested URL, so
 * getRequestedUrl gives null.
 */
package ice.net;

import java.io.Serializable;
import java.net.URL;

/**
 * Connect to another host and port, which passes the request on.
 */
public class Indirect implements ConnectionRoute, Serializable {

    private final String host;
    private final int port;
    /**
     * Transient, so a deserialized route comes back with status 0.
     */
    private transient int status;

    public Indirect(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public URL getRequestedUrl() {
        return null;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
