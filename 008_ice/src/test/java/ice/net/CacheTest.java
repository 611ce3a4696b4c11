/*
 * Drives a connection through a CacheManager against a local HTTP server and counts the requests
 * that actually reach it. The /fresh handler answers with a 60-second max-age. The /stale handler
 * answers with max-age 0 and a Last-Modified date the first time, and with 304 whenever a
 * conditional header arrives. Every handler records its If-Modified-Since value in seen, so the
 * size of seen tells how many requests bypassed the cache.
 */
package ice.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Memory and file caches; reuse within max-age, revalidation answered by 304. */
@Timeout(30)
class CacheTest {
    private HttpServer server;
    /** the If-Modified-Since header of each request the server saw */
    private final List<String> seen = new ArrayList<>();

    @BeforeEach
    void start() throws IOException {
        server = LocalServer.http();
        // Each hit is recorded before replying, so a response served from the cache leaves seen
        // unchanged.
        server.createContext("/fresh", ex -> {
            seen.add(ex.getRequestHeaders().getFirst("If-Modified-Since"));
            ex.getResponseHeaders().set("Cache-Control", "max-age=60");
            LocalServer.reply(ex, 200, "fresh body");
        });
        server.createContext("/stale", ex -> {
            String ims = ex.getRequestHeaders().getFirst("If-Modified-Since");
            seen.add(ims);
            // Any conditional request gets a bare 304, and -1 means the 304 has no body. The
            // client must then serve the body it already holds.
            if (ims != null) {
                ex.sendResponseHeaders(304, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Cache-Control", "max-age=0");
            ex.getResponseHeaders().set("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT");
            LocalServer.reply(ex, 200, "stale body");
        });
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /**
     * This asserts 200 even after the server sent 304, so it also checks that a revalidated copy
     * is reported as an ordinary 200.
     */
    private String fetch(HttpURLConnectionSettings settings, String path) throws IOException {
        HttpURLConnection c = LocalServer.open(LocalServer.url(server, path), settings);
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            return LocalServer.read(in);
        }
    }

    /**
     * Each call builds its own manager with caching switched on, so tests do not share stored
     * entries through global state.
     */
    private static HttpURLConnectionSettings withCache(Cache cache) {
        CacheManager manager = new CacheManager();
        manager.addCache(cache);
        manager.useCache(true);
        HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
        settings.setCacheManager(manager);
        return settings;
    }

    @Test
    void memoryCacheReusesWithinMaxAgeAndRevalidatesStaleCopy() throws IOException {
        HttpURLConnectionSettings settings = withCache(new MemoryCache());
        assertEquals("fresh body", fetch(settings, "/fresh"));
        assertEquals("fresh body", fetch(settings, "/fresh"));
        // Only one request reached the server, so the second fetch within max-age=60 came from
        // memory.
        assertEquals(1, seen.size());

        seen.clear();
        assertEquals("stale body", fetch(settings, "/stale"));
        assertEquals("stale body", fetch(settings, "/stale"));
        // With max-age=0 the copy is stale at once. The second fetch therefore goes out carrying
        // the stored Last-Modified as If-Modified-Since, and the 304 it gets back is answered from
        // the cache.
        assertEquals(2, seen.size());
        assertNull(seen.get(0));
        assertEquals("Mon, 01 Jan 2024 00:00:00 GMT", seen.get(1));
    }

    @Test
    void fileCacheStoresInItsDirectory(@TempDir Path dir) throws IOException {
        HttpURLConnectionSettings settings = withCache(new FileCache(dir.toString()));
        assertEquals("fresh body", fetch(settings, "/fresh"));
        assertEquals("fresh body", fetch(settings, "/fresh"));
        assertEquals(1, seen.size());
        // The body must have been written to a file named CacheFile0.ice inside the given
        // directory.
        assertTrue(new File(dir.toFile(), "CacheFile0.ice").length() > 0);

        seen.clear();
        assertEquals("stale body", fetch(settings, "/stale"));
        assertEquals("stale body", fetch(settings, "/stale"));
        assertEquals("Mon, 01 Jan 2024 00:00:00 GMT", seen.get(1));
    }

    @Test
    void fileCacheKeepsRecentlyModifiedObjectWithinMaxAge(@TempDir Path dir) throws Exception {
        server.createContext("/recent", ex -> {
            seen.add(ex.getRequestHeaders().getFirst("If-Modified-Since"));
            ex.getResponseHeaders().set("Cache-Control", "max-age=60");
            ex.getResponseHeaders().set("Last-Modified", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME
                    .format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)));
            LocalServer.reply(ex, 200, "recent body");
        });
        HttpURLConnectionSettings settings = withCache(new FileCache(dir.toString()));
        assertEquals("recent body", fetch(settings, "/recent"));
        // After 1.2 seconds the copy is older than when it was stored but still well inside 60
        // seconds. A Last-Modified date close to now must therefore not make it stale.
        Thread.sleep(1200); // older now than it was when received
        assertEquals("recent body", fetch(settings, "/recent"));
        assertEquals(1, seen.size());
    }

    @Test
    void bodyReadToItsEndIsCachedWithoutClose() throws IOException {
        HttpURLConnectionSettings settings = withCache(new MemoryCache());
        // The stream is read to its end but never closed, and the body must still be stored, as
        // the single request counted below shows.
        for (int i = 0; i < 2; i++) {
            HttpURLConnection c = LocalServer.open(LocalServer.url(server, "/fresh"), settings);
            assertEquals("fresh body", LocalServer.read(c.getInputStream()));
        }
        assertEquals(1, seen.size());
    }
}
