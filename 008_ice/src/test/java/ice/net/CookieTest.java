/*
 * Checks cookie handling against a local server. /set issues a session cookie, an already expired
 * cookie and a far-future one, and /check echoes back the Cookie header it received. The tests
 * also write the store to an object stream and read it back, and they match cookies added by
 * string against paths and domains.
 */
package ice.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Cookies stored from Set-Cookie and sent back; expired ones not; write/read round trip. */
@Timeout(30)
class CookieTest {
    private HttpServer server;

    @BeforeEach
    void start() throws IOException {
        server = LocalServer.http();
        server.createContext("/set", ex -> {
            ex.getResponseHeaders().add("Set-Cookie", "a=1; Path=/");
            // This Expires date is in the past, so the cookie must not be stored or sent back.
            ex.getResponseHeaders().add("Set-Cookie", "old=x; Path=/; Expires=Mon, 01 Jan 2001 00:00:00 GMT");
            ex.getResponseHeaders().add("Set-Cookie", "kept=2; Path=/; Expires=Mon, 01 Jan 2091 00:00:00 GMT");
            LocalServer.reply(ex, 200, "");
        });
        // The string concatenation turns a missing header into the text "null" instead of throwing
        // an exception.
        server.createContext("/check", ex -> LocalServer.reply(ex, 200, "" + ex.getRequestHeaders().getFirst("Cookie")));
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void setCookieIsSentBackAndPersistentOnesSurviveWriteRead() throws Exception {
        CookieManager cookies = new CookieManager();
        HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
        settings.setCookieManager(cookies);

        // Asking for the response code sends the request, so the Set-Cookie headers are processed
        // before /check is opened.
        assertEquals(200, LocalServer.open(LocalServer.url(server, "/set"), settings).getResponseCode());
        HttpURLConnection check = LocalServer.open(LocalServer.url(server, "/check"), settings);
        // The expired cookie is left out, and the cookies that remain are joined with "; " in the
        // order they were set.
        assertEquals("a=1; kept=2", LocalServer.read(check.getInputStream()));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            cookies.writeCookies(out);
        }
        CookieManager restored = new CookieManager();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            restored.readCookies(in);
        }
        URL url = LocalServer.url(server, "/check");
        // Only the cookie with a future Expires survives the write and read. The session cookie
        // a=1 does not come back in the restored store.
        assertEquals("kept=2", restored.getCookieStr(url));
        assertEquals(1, restored.getAllCookies().length);
    }

    @Test
    void cookieAddedByStringGoesOnlyToItsPath() throws IOException {
        HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
        settings.setCookieManager(new CookieManager());
        HttpURLConnection c = LocalServer.open(LocalServer.url(server, "/check"), settings);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The cookie is scoped to the /docs path, so it applies to /docs/other.
        c.addCookie(base + "/docs/page", "d=4; Path=/docs");
        assertEquals("d=4", c.getCookieStr(base + "/docs/other"));
        // /docsx starts with the characters /docs but is not under that path, so no cookie applies
        // and the result is an empty string.
        assertEquals("", c.getCookieStr(base + "/docsx"));
        // A Domain attribute that does not match the URL's host makes parsing return null.
        assertNull(Cookie.parseFromString(new URL(base + "/"), "d=4; Domain=example.com"));
    }
}
