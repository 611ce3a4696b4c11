package ice.net.pac;

/**
 * No route leads to the requested URL.
 */
public class ConnectionRouteNotFoundException extends Exception {

    public ConnectionRouteNotFoundException(String message) {
        // Checked, and not an IOException, so callers must handle it separately.
        super(message);
    }
}
