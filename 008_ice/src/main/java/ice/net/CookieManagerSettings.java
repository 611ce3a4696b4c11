package ice.net;

import ice.util.Defs;
import ice.util.Settings;

import java.io.Serializable;

/**
 * CookieManagerSettings maintains settings for CookieManager. The defaults come from the system
 * properties ice.net.cookieExpirationBuffer and ice.net.persistPrivateCookies (both false).
 */
public class CookieManagerSettings implements Serializable, Settings {
    private boolean cookieExpirationBuffer;
    private boolean persistPrivateCookies;

    public CookieManagerSettings() {
        // Both values are read once, when the settings object is built.
        cookieExpirationBuffer = Defs.sysPropertyBoolean("ice.net.cookieExpirationBuffer", false);
        persistPrivateCookies = Defs.sysPropertyBoolean("ice.net.persistPrivateCookies", false);
    }

    /** @return whether expired cookies are still sent for two hours */
    public boolean isCookieExpirationBufferEnabled() {
        return cookieExpirationBuffer;
    }

    /**
     * Returns the ice.net.persistPrivateCookies value; Cookie.isPrivate tells which cookies are
     * private.
     */
    public boolean shouldPersistPrivateCookies() {
        return persistPrivateCookies;
    }
}
