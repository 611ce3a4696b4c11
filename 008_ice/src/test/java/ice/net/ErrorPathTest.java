/*
 * Exercises the client's failure paths against two kinds of local servers. An HttpServer produces
 * well-formed error replies, and the raw sockets from LocalServer.raw send a fixed byte string so
 * that malformed replies can be produced. The tests check that a plain 404 throws
 * URLNotFoundException while an HTML 404 is readable from the error stream, and that a 401 is
 * returned as is when no credentials can be had. They also check that bad chunk framing fails the
 * body read, that a Set-Cookie on the first header line reaches the CookieManager, and that a
 * reply with no status line is read entirely as body. Each test starts and stops its own server.
 */
package ice.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** 404, 401 without credentials, broken chunked bodies, a Set-Cookie as the first header, and a reply without a status line. */
@Timeout(30)
class ErrorPathTest {

    /**
     * Raw sockets have no HttpServer to build the URL from, so the loopback address and the bound
     * port are joined by hand.
     */
    private static URL rawUrl(ServerSocket ss, String path) throws IOException {
        return new URL("http://127.0.0.1:" + ss.getLocalPort() + path);
    }

    @Test
    void notFoundThrowsUnlessTheServerSendsAnHtmlPage() throws IOException {
        HttpServer server = LocalServer.http();
        try {
            server.createContext("/gone", ex -> LocalServer.reply(ex, 404, "gone"));
            server.createContext("/page", ex -> {
                ex.getResponseHeaders().set("Content-Type", "text/html");
                LocalServer.reply(ex, 404, "<p>missing</p>");
            });
            HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
            HttpURLConnection gone = LocalServer.open(LocalServer.url(server, "/gone"), settings);
            // This 404 has no text/html Content-Type, so reading the body throws instead of
            // returning the error page.
            assertThrows(URLNotFoundException.class, gone::getInputStream);
            HttpURLConnection page = LocalServer.open(LocalServer.url(server, "/page"), settings);
            assertEquals(404, page.getResponseCode());
            assertEquals("<p>missing</p>", LocalServer.read(page.getErrorStream()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void unauthorizedWithoutCredentialsEndsWith401() throws IOException {
        HttpServer server = LocalServer.http();
        AtomicInteger requests = new AtomicInteger();
        try {
            server.createContext("/private", ex -> {
                requests.incrementAndGet();
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"r\"");
                LocalServer.reply(ex, 401, "no entry");
            });
            // The test sets no AuthenticationManager on these settings, and the 401 comes back as
            // the final status.
            HttpURLConnection plain = LocalServer.open(LocalServer.url(server, "/private"), new HttpURLConnectionSettings());
            assertEquals(401, plain.getResponseCode());
            assertEquals("no entry", LocalServer.read(plain.getErrorStream()));

            // a listener that declines: the request is not repeated
            AuthenticationManager manager = new AuthenticationManager();
            manager.addAuthenticationListener(e -> e.getAuthentication().setGiveUp(true));
            HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
            settings.setAuthenticationManager(manager);
            HttpURLConnection declined = LocalServer.open(LocalServer.url(server, "/private"), settings);
            assertEquals(401, declined.getResponseCode());
            // One request came from the plain connection and one from the declined one, so giving
            // up stopped any retry with credentials.
            assertEquals(2, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void unauthorizedWithoutChallengeEndsWith401() throws IOException {
        HttpServer server = LocalServer.http();
        try {
            // Without a WWW-Authenticate header the manager has nothing to answer, so the 401
            // comes back unchanged even though a manager is set.
            server.createContext("/bare", ex -> LocalServer.reply(ex, 401, "no challenge"));
            HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
            settings.setAuthenticationManager(new AuthenticationManager());
            HttpURLConnection bare = LocalServer.open(LocalServer.url(server, "/bare"), settings);
            assertEquals(401, bare.getResponseCode());
            assertEquals("no challenge", LocalServer.read(bare.getErrorStream()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void brokenChunkedBodyFailsTheRead() throws IOException {
        // The first reply has a valid 5-byte chunk followed by a size line that is not hex. The
        // second announces hex 50, which is 80 bytes, but sends only 5.
        try (ServerSocket badSize = LocalServer.raw(
                "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nHello\r\nzz\r\nmore\r\n");
             ServerSocket cut = LocalServer.raw(
                "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n50\r\nHello")) {
            for (ServerSocket ss : new ServerSocket[] {badSize, cut}) {
                HttpURLConnection c = LocalServer.open(rawUrl(ss, "/"), new HttpURLConnectionSettings());
                // The status line and headers parse normally, so the error only shows up when the
                // body is read.
                assertEquals(200, c.getResponseCode());
                InputStream in = c.getInputStream();
                assertThrows(IOException.class, in::readAllBytes);
            }
        }
    }

    @Test
    void setCookieAsFirstHeaderIsStored() throws IOException {
        try (ServerSocket ss = LocalServer.raw(
                "HTTP/1.1 200 OK\r\nSet-Cookie: first=1; Path=/\r\nContent-Length: 2\r\n\r\nok")) {
            CookieManager cookies = new CookieManager();
            HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
            settings.setCookieManager(cookies);
            assertEquals(200, LocalServer.open(rawUrl(ss, "/"), settings).getResponseCode());
            // The cookie is stored even though its header directly follows the status line, and it
            // is returned without its Path attribute.
            assertEquals("first=1", cookies.getCookieStr(rawUrl(ss, "/")));
        }
    }

    @Test
    void replyWithoutStatusLineKeepsItsWholeBody() throws IOException {
        // The page starts with <html> and has no status line or headers, so every byte the socket
        // sends, including the first line, must come back as body.
        String page = "<html>\n<body>\n" + "x".repeat(6000) + "\n</body>\n</html>\n";
        try (ServerSocket ss = LocalServer.raw(page)) {
            HttpURLConnection c = LocalServer.open(rawUrl(ss, "/"), new HttpURLConnectionSettings());
            // No header names the type, so text/html is taken from the body itself.
            assertEquals("text/html", c.getContentType());
            assertEquals(page, LocalServer.read(c.getInputStream()));
        }
    }
}
