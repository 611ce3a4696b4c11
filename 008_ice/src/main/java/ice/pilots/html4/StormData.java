package ice.pilots.html4;

import ice.storm.StormBase;
import ice.util.Defs;
import ice.util.net.CookieSet;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.WeakHashMap;

/**
 * What the HTML pilots of one browser share: fonts, images, names, cookies and visited links.
 */
class StormData {

    /**
     * Weak keys let a browser's data go once its StormBase is no longer referenced.
     */
    private static final WeakHashMap all = new WeakHashMap();

    final FontCache fontCache = new FontCache();
    final ImageCache imageCache = new ImageCache();
    final Names names = new Names();
    private final Hashtable visited = new Hashtable();
    private CookieSet cookieSet;

    /**
     * Synchronized so two threads asking for a new base get the same StormData.
     */
    static synchronized StormData get(StormBase base) {
        StormData d = (StormData) all.get(base);
        if (d == null) {
            d = new StormData();
            all.put(base, d);
        }
        return d;
    }

    /** ice.pilots.html4.loadSingleOnly: frames are not loaded, only the frameset's fallback. */
    boolean getLoadSingleOnly() {
        // The property is read on each call, so a change applies to the next check.
        return Defs.sysPropertyBoolean("ice.pilots.html4.loadSingleOnly", false);
    }

    /** The cookies of the HTTP layer, for documents not loaded over HTTP. */
    synchronized CookieSet getCookieSet() {
        if (cookieSet == null) {
            try {
                // Created once, on first use; if the URL failed it stays null and is tried again
                // next call.
                cookieSet = new ice.net.HttpURLConnection(new URL("http://127.0.0.1/"));
            } catch (MalformedURLException e) {
            }
        }
        return cookieSet;
    }

    void addVisited(String url) {
        // Only presence counts; the value is a marker.
        visited.put(url, Boolean.TRUE);
    }

    boolean isVisited(String url) {
        return visited.containsKey(url);
    }
}
