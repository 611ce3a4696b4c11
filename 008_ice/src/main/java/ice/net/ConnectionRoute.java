package ice.net;

import java.net.URL;

/**
 * The way a request reaches its server: Direct, or through another host (Indirect).
 */
public interface ConnectionRoute {

    /** @return the URL this route was found for, or null */
    URL getRequestedUrl();

    /**
     * @param status 2 when the route worked, 3 when connecting through it failed
     */
    void setStatus(int status);
}
