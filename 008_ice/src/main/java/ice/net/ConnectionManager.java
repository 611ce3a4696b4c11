/*
 * The manager reads its options from a settings object, hands out connections for
 * HttpURLConnections, and passes connection events to listeners. With persistence on, pool and
 * poolKeys are parallel vectors, so the same index holds a connection and its "address:port" key,
 * and both must change together. getConnection drops idle entries that timed out or were not read
 * to the end, and reuses an idle entry with a matching key. If a listener consumes an event, the
 * request or the response is marked cancelled on the HttpURLConnection.
 */
package ice.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Opens the sockets and connections of HttpURLConnections, keeps idle persistent connections
 * for reuse, and tells its listeners about each request and response.
 */
public class ConnectionManager {
    private ConnectionManagerSettings settings;
    /** idle and busy persistent connections, each with its "address:port" key */
    private Vector pool = new Vector();
    /**
     * Must stay the same length as pool, with matching indices.
     */
    private Vector poolKeys = new Vector();
    private Vector listeners = new Vector();

    public ConnectionManager(ConnectionManagerSettings settings) {
        this.settings = settings;
    }

    public ConnectionManager(HttpSession session) {
        this(new ConnectionManagerSettings());
    }

    public boolean arePersistentConnectionsEnabled() {
        return settings.arePersistentConnectionsEnabled();
    }

    public int getReadBufferSize() {
        return settings.getReadBufferSize();
    }

    public int getSoTimeout() {
        return settings.getSoTimeout();
    }

    public boolean isNagleEnabled() {
        return settings.isNagleEnabled();
    }

    public int getPersistentConnectionTimeout() {
        return settings.getPersistentConnectionTimeout();
    }

    public InetAddress getByName(String host) throws UnknownHostException {
        return InetAddress.getByName(host);
    }

    /**
     * Nagle on means TCP_NODELAY off, and the reverse; a timeout of 0 means reads never time out.
     */
    protected Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = new Socket(address, port);
        socket.setSoTimeout(getSoTimeout());
        socket.setTcpNoDelay(!isNagleEnabled());
        return socket;
    }

    /**
     * Returns an idle persistent connection to the address and port when one is left whose
     * last response was read to its end, else a new connection.
     */
    synchronized Connection getConnection(HttpURLConnection conn, URL url, InetAddress address, int port)
            throws IOException {
        String key = address.getHostAddress() + ":" + port;
        if (!arePersistentConnectionsEnabled()) {
            // Without persistence each request gets a new BasicConnection that is never pooled.
            return new BasicConnection(conn.createSocket(address, port), conn.getInstanceCacheManager(), this,
                    conn.getInstanceMemoryManager());
        }
        // Scanning from the end lets removeElementAt drop entries without shifting the ones not
        // yet visited; newer connections are tried first.
        for (int i = pool.size() - 1; i >= 0; i--) {
            PersistentConnection pc = (PersistentConnection) pool.elementAt(i);
            // Busy connections are skipped and kept.
            if (pc.isActive()) {
                continue;
            }
            // A negative length counts as drained; with length 500 and 300 bytes read, the
            // connection is dropped, since its leftover body would come before the next response.
            boolean drained = pc.contentLength < 0 || pc.bodyBytesRead >= pc.contentLength;
            if (pc.hasTimedOut() || !drained) {
                // Both vectors lose the same index so they stay aligned.
                pool.removeElementAt(i);
                poolKeys.removeElementAt(i);
            } else if (key.equals(poolKeys.elementAt(i))) {
                // The pooled connection is reset before it serves a new request.
                pc.reInit();
                return pc;
            }
        }
        PersistentConnection pc = new PersistentConnection(conn.createSocket(address, port),
                conn.getInstanceCacheManager(), this, conn.getInstanceMemoryManager());
        // Pooled at once, so it can be reused once it is idle.
        pool.addElement(pc);
        poolKeys.addElement(key);
        return pc;
    }

    /**
     * @return a stream over the body: the bytes already read, then the rest from the connection
     */
    CachedInputStream createInputStream(HttpURLConnection conn, CacheManager cacheManager, Connection connection,
            byte[] buffer, int offset, int length) {
        return new CachedInputStream(conn, cacheManager, connection, buffer, offset, length);
    }

    public void addHttpURLConnectionListener(HttpURLConnectionListener l) {
        if (l != null) {
            listeners.addElement(l);
        }
    }

    public void removeHttpURLConnectionListener(HttpURLConnectionListener l) {
        listeners.removeElement(l);
    }

    void fireHttpURLConnectionEvent(HttpURLConnection conn, int type, HttpRequest request) {
        fireHttpURLConnectionEvent(conn, type, request, null);
    }

    void fireHttpURLConnectionEvent(HttpURLConnection conn, int type, HttpRequest request, HttpResponse response) {
        // With no listeners, no event is even built.
        if (listeners.isEmpty()) {
            return;
        }
        HttpURLConnectionEvent event = new HttpURLConnectionEvent(conn, type, request, response);
        // Every listener sees the same event, even after one consumes it; consumption is checked
        // only afterwards.
        for (int i = 0; i < listeners.size(); i++) {
            ((HttpURLConnectionListener) listeners.elementAt(i)).onHttpURLConnectionEvent(event);
        }
        // Only REQUEST_PREPARED and RESPONSE_RECEIVED act on consumption, and other types ignore
        // it.
        if (event.isConsumed()) {
            if (type == HttpURLConnectionEvent.REQUEST_PREPARED) {
                conn.requestCancelled = true;
            } else if (type == HttpURLConnectionEvent.RESPONSE_RECEIVED) {
                conn.responseCancelled = true;
            }
        }
    }
}
