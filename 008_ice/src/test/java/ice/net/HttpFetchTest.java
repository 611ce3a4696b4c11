/*
 * Checks the client's main fetch paths against one local HttpServer built for each test. It covers
 * header round trips, keep-alive reuse, chunked and gzip bodies, a POST body and a 302 redirect.
 * The /hello handler echoes the client's source port in X-Port and the X-Test request header in
 * X-Seen, so socket reuse and the headers sent can be seen in the reply. The second test turns
 * persistent connections off with a system property that is set only while the settings object is
 * constructed, then expects a new socket for each request.
 */
package ice.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** GET and POST with headers, redirects, keep-alive, chunked and gzip bodies. */
@Timeout(30)
class HttpFetchTest {
    private HttpServer server;
    // a body longer than the stream's buffers
    private static final String CHUNKED = "Hello chunked".repeat(2000);

    @BeforeEach
    void start() throws IOException {
        server = LocalServer.http();
        server.createContext("/hello", ex -> {
            ex.getResponseHeaders().set("Content-Type", "text/plain");
            ex.getResponseHeaders().set("Connection", "keep-alive");
            ex.getResponseHeaders().set("X-Port", "" + ex.getRemoteAddress().getPort());
            // Concatenating with "" turns a missing X-Test header into the text null instead of
            // failing.
            ex.getResponseHeaders().set("X-Seen", "" + ex.getRequestHeaders().getFirst("X-Test"));
            LocalServer.reply(ex, 200, "Hello");
        });
        server.createContext("/chunked", ex -> {
            // A length of 0 makes the JDK server send the body chunked, with no Content-Length.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(CHUNKED.getBytes());
            ex.close();
        });
        server.createContext("/gzip", ex -> {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bo)) {
                gz.write("Hello gzip".getBytes());
            }
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            // Content-Length carries the compressed size; the client must inflate the body to get
            // the text back.
            ex.sendResponseHeaders(200, bo.size());
            ex.getResponseBody().write(bo.toByteArray());
            ex.close();
        });
        server.createContext("/echo", ex -> LocalServer.reply(ex, 200,
                ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.createContext("/moved", ex -> {
            ex.getResponseHeaders().set("Location", "/hello");
            // A length of -1 means no body, so only the status and the Location header go out.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /**
     * Opens the path, requires status 200 and returns the whole body as text.
     */
    private String get(HttpURLConnectionSettings settings, String path) throws IOException {
        HttpURLConnection c = LocalServer.open(LocalServer.url(server, path), settings);
        assertEquals(200, c.getResponseCode());
        return LocalServer.read(c.getInputStream());
    }

    @Test
    void getPostRedirectKeepAliveChunkedGzip() throws IOException {
        HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
        List<Integer> events = new ArrayList<>();
        // Records every connection event type in the order the events fire.
        settings.getConnectionManager().addHttpURLConnectionListener(e -> events.add(e.getEventType()));

        HttpURLConnection first = LocalServer.open(LocalServer.url(server, "/hello"), settings);
        first.setRequestProperty("X-Test", "yes");
        assertEquals(200, first.getResponseCode());
        assertEquals("OK", first.getResponseMessage());
        assertEquals("text/plain", first.getHeaderField("Content-Type"));
        assertEquals("yes", first.getHeaderField("X-Seen"));
        assertEquals("Hello", LocalServer.read(first.getInputStream()));
        // Three events have fired by the time the first body has been read; the values are
        // whatever getEventType returns.
        assertEquals(List.of(1, 2, 3), events);

        // the server said keep-alive: the next request comes over the same socket
        HttpURLConnection second = LocalServer.open(LocalServer.url(server, "/hello"), settings);
        assertEquals("Hello", LocalServer.read(second.getInputStream()));
        // The server saw the same client port both times, so the same socket carried both
        // requests.
        assertEquals(first.getHeaderField("X-Port"), second.getHeaderField("X-Port"));

        assertEquals(CHUNKED, get(settings, "/chunked"));
        assertEquals("Hello gzip", get(settings, "/gzip"));

        HttpURLConnection post = LocalServer.open(LocalServer.url(server, "/echo"), settings);
        post.setDoOutput(true);
        post.getOutputStream().write("q=x&r=y".getBytes());
        assertEquals(200, post.getResponseCode());
        assertEquals("POST q=x&r=y", LocalServer.read(post.getInputStream()));

        HttpURLConnection moved = LocalServer.open(LocalServer.url(server, "/moved"), settings);
        assertEquals("Hello", LocalServer.read(moved.getInputStream()));
        // After following the redirect, the connection reports the target URL, not the URL it was
        // opened with.
        assertEquals("/hello", moved.getURL().getPath());
    }

    @Test
    void withoutPersistentConnectionsEachRequestHasItsOwnSocket() throws IOException {
        // The property is cleared in finally, so it affects only this settings object and leaves
        // other tests with persistent connections.
        System.setProperty("ice.net.persistentConnections", "false");
        HttpURLConnectionSettings settings;
        try {
            settings = new HttpURLConnectionSettings();
        } finally {
            System.clearProperty("ice.net.persistentConnections");
        }
        HttpURLConnection a = LocalServer.open(LocalServer.url(server, "/hello"), settings);
        assertEquals("Hello", LocalServer.read(a.getInputStream()));
        // With persistence off, the client asks the server to close the connection after each
        // reply.
        assertEquals("Close", a.getRequest().getFieldValues("Connection")[0]);
        HttpURLConnection b = LocalServer.open(LocalServer.url(server, "/hello"), settings);
        assertEquals("Hello", LocalServer.read(b.getInputStream()));
        // The source ports differ, so each request opened its own socket.
        assertNotEquals(a.getHeaderField("X-Port"), b.getHeaderField("X-Port"));
        assertEquals(CHUNKED, get(settings, "/chunked"));
        assertEquals("Hello gzip", get(settings, "/gzip"));
    }
}
