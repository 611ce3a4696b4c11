package ice.util;

/**
 * How the browser presents itself to servers.
 */
public final class Emulation {

    private Emulation() {
    }

    /**
     * The User-Agent header value.
     */
    public static String getEmulatedUserAgent() {
        return "Mozilla/4.0 (compatible; " + Defs.sysProperty("os.name", "unknown") + ")";
    }
}
