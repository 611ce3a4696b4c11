package ice.net;

import java.util.EventListener;

/**
 * Told by a ConnectionManager when a request is prepared (1), sent (2) and its response
 * received (3). Consuming the event of phase 1 or 3 cancels the request or the response.
 */
public interface HttpURLConnectionListener extends EventListener {

    /**
     * Called once for each event; consuming it cancels where the phase allows it.
     */
    void onHttpURLConnectionEvent(HttpURLConnectionEvent event);
}
