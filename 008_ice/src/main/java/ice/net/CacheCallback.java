package ice.net;

/**
 * The connection a CacheManager serves: its request headers, and a sink for cached headers.
 */
public interface CacheCallback {

    /**
     * Returns the value the connection holds for the named request header field.
     */
    String getRequestProperty(String fieldName);

    boolean parseHeaderLine(String line);
}
