package ice.net.proxy;

import ice.net.ConnectionRoute;
import ice.net.pac.ConnectionRouteNotFoundException;

import java.net.URL;

/**
 * Chooses the route for a URL.
 */
public interface ProxyResolver {

    /**
     * @return the route, or null to connect straight to the URL's host
     */
    ConnectionRoute findProxyForUrl(URL url) throws ConnectionRouteNotFoundException;
}
