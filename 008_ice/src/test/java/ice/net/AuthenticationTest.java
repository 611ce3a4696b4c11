/*
 * Runs a local HTTP server with two protected paths, one answering with a Basic challenge and one
 * with a Digest challenge that uses a fixed realm and nonce. It checks that an
 * AuthenticationManager's listener supplies the user name and password for both schemes. The
 * /basic handler counts the challenges it sends, so the test can show that a second request to the
 * same path carries the stored credentials without being challenged again. The listener records
 * each event it receives, which shows it is asked once per scheme and realm.
 */
package ice.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Basic and Digest authentication, credentials given by an AuthenticationListener. */
@Timeout(30)
class AuthenticationTest {
    private HttpServer server;
    /**
     * Incremented by the /basic handler each time it sends a 401. The server and this counter are
     * rebuilt for every test, so the count covers only one test's requests.
     */
    private final AtomicInteger basicChallenges = new AtomicInteger();

    /**
     * Returns the hex MD5 of the string's ISO-8859-1 bytes. BigInteger drops leading zero bytes,
     * so %032x pads the result back to exactly 32 characters.
     */
    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1));
        return String.format("%032x", new BigInteger(1, d));
    }

    @BeforeEach
    void start() throws IOException {
        server = LocalServer.http();
        server.createContext("/basic", ex -> {
            // Only this exact header value passes. Any other value, or no header at all, is
            // counted and answered with a challenge for realm r.
            if (!"Basic dTpw".equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                basicChallenges.incrementAndGet();
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"r\"");
                LocalServer.reply(ex, 401, "");
                return;
            }
            LocalServer.reply(ex, 200, "basic ok");
        });
        server.createContext("/digest", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String expected;
            try {
                // RFC 2617 without qop: MD5(MD5(user:realm:password):nonce:MD5(method:uri))
                expected = md5(md5("u:dr:p") + ":n0nce:" + md5("GET:/digest"));
            } catch (Exception e) {
                throw new IOException(e);
            }
            // Only the response field is matched, as a plain substring; the other Digest
            // parameters the client sends are not checked.
            if (auth == null || !auth.contains("response=\"" + expected + "\"")) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Digest realm=\"dr\", nonce=\"n0nce\"");
                LocalServer.reply(ex, 401, "");
                return;
            }
            LocalServer.reply(ex, 200, "digest ok");
        });
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void basicAndDigestCredentialsComeFromTheListener() throws IOException {
        AuthenticationManager manager = new AuthenticationManager();
        List<String> asked = new ArrayList<>();
        manager.addAuthenticationListener(e -> {
            asked.add(e.getType() + " " + e.getAuthentication().getType() + " " + e.getAuthentication().getRealm());
            e.getAuthentication().setUserName("u");
            e.getAuthentication().setPassword("p");
        });
        HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
        settings.setAuthenticationManager(manager);

        HttpURLConnection basic = LocalServer.open(LocalServer.url(server, "/basic"), settings);
        assertEquals(200, basic.getResponseCode());
        assertEquals("basic ok", LocalServer.read(basic.getInputStream()));
        assertEquals("Basic dTpw", basic.getRequest().getFieldValues("Authorization")[0]);
        // the stored credentials go with the next request to the same place, unasked
        HttpURLConnection again = LocalServer.open(LocalServer.url(server, "/basic"), settings);
        assertEquals("basic ok", LocalServer.read(again.getInputStream()));
        // One challenge in total: the first request drew it, and the second request sent the
        // header up front.
        assertEquals(1, basicChallenges.get());

        HttpURLConnection digest = LocalServer.open(LocalServer.url(server, "/digest"), settings);
        assertEquals(200, digest.getResponseCode());
        assertEquals("digest ok", LocalServer.read(digest.getInputStream()));

        // The listener ran once per scheme. The leading 1 is whatever getType returns for these
        // events.
        assertEquals(List.of("1 Basic r", "1 Digest dr"), asked);
    }
}
