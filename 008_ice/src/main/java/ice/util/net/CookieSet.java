package ice.util.net;

/**
 * Stores cookies by URL and gives back the Cookie header for a URL.
 */
public interface CookieSet {

    void addCookie(String url, String cookie);

    /**
     * The value for the Cookie request header when fetching url.
     */
    String getCookieStr(String url);
}
