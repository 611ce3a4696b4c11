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
        // With os.name "Linux" this gives "Mozilla/4.0 (compatible; Linux)".
        return "Mozilla/4.0 (compatible; " + Defs.sysProperty("os.name", "unknown") + ")";
    }

    public static String getEmulatedAppName() {
        return "Netscape";
    }

    public static String getEmulatedAppCodeName() {
        return "Mozilla";
    }

    public static String getEmulatedAppVersion() {
        String ua = getEmulatedUserAgent();
        // Everything after the first '/', here "4.0 (compatible; Linux)".
        return ua.substring(ua.indexOf('/') + 1);
    }

    public static String getEmulatedPlatform() {
        return Defs.sysProperty("os.name", "unknown");
    }

    /**
     * "ie" turns the Internet Explorer event model on; set with ice.browser.emulation.
     */
    public static String getEmulationMode() {
        // Empty when the property is unset or may not be read.
        return Defs.sysProperty("ice.browser.emulation", "");
    }
}
