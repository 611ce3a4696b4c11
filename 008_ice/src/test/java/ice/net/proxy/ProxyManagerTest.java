/*
 * Builds three local servers that each answer with their name and the request URI. One acts as the
 * origin and two are used as proxies, and requests are routed through a ProxyManager set as the
 * settings' proxy resolver. A proxied request carries the absolute URI, so the reply text shows
 * which server received each request and in what form. The tests check that a domain proxy is
 * chosen over the global one and that the no-proxy list is honoured. They also check that proxy
 * credentials travel without an Authorization header, and how an unreachable or invalid proxy
 * fails, including a resolver that offers a second route once the first is marked failed.
 */
package ice.net.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ice.net.HttpURLConnection;
import ice.net.HttpURLConnectionSettings;
import ice.net.LocalServer;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Global proxy, per-domain proxy, no-proxy list, a proxy that can't be reached. */
@Timeout(30)
class ProxyManagerTest {
    private HttpServer origin;
    private HttpServer globalProxy;
    private HttpServer domainProxy;

    /**
     * Replies 200 with the name and the raw request URI, which is absolute when the server is
     * reached as a proxy and a bare path when it is reached directly.
     */
    private static HttpServer server(String name) throws IOException {
        HttpServer s = LocalServer.http();
        s.createContext("/", ex -> LocalServer.reply(ex, 200, name + " " + ex.getRequestURI()));
        return s;
    }

    @BeforeEach
    void start() throws IOException {
        origin = server("origin");
        globalProxy = server("global");
        domainProxy = server("domain");
    }

    @AfterEach
    void stop() {
        origin.stop(0);
        globalProxy.stop(0);
        domainProxy.stop(0);
    }

    /**
     * Checks status 200 and whether the connection reports going through a proxy, then reads the
     * body.
     */
    private static String fetch(HttpURLConnectionSettings settings, String url, boolean proxied) throws IOException {
        HttpURLConnection c = new HttpURLConnection(new URL(url), settings);
        assertEquals(200, c.getResponseCode());
        assertEquals(proxied, c.usingProxy());
        return LocalServer.read(c.getInputStream());
    }

    @Test
    void routesByDomainThenGlobalUnlessOnNoProxyList() throws IOException {
        ProxyManager proxies = new ProxyManager();
        proxies.setProxyUse(true);
        proxies.setGlobalProxy(new Proxy("http", "127.0.0.1", globalProxy.getAddress().getPort()));
        proxies.setProxyForDomain("example.test", new Proxy("http", "127.0.0.1", domainProxy.getAddress().getPort()));
        proxies.setNoProxy("127.0.0.1");
        proxies.setNoProxy("*.direct.test");
        HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
        settings.setProxyResolver(proxies);

        // target.test matches no domain entry and no exclusion, so the request goes to the global
        // proxy, and only the proxy is contacted.
        assertEquals("global http://target.test/x", fetch(settings, "http://target.test/x", true));
        assertEquals("domain http://www.example.test/y?q=1", fetch(settings, "http://www.example.test/y?q=1", true));
        String direct = "http://127.0.0.1:" + origin.getAddress().getPort() + "/z";
        assertEquals("origin /z", fetch(settings, direct, false));

        // The wildcard matches a subdomain, but a host that merely begins with direct.test does
        // not match.
        assertTrue(proxies.isNoProxy("a.direct.test"));
        assertFalse(proxies.isNoProxy("direct.test.example"));
    }

    @Test
    void proxyCredentialsGoOnlyToTheProxy() throws IOException {
        java.util.List<String> authorization = new java.util.ArrayList<>();
        HttpServer guarded = LocalServer.http();
        guarded.createContext("/", ex -> {
            // Any Proxy-Authorization value is accepted; a request without one gets a 407
            // challenge for realm px.
            if (ex.getRequestHeaders().getFirst("Proxy-Authorization") == null) {
                ex.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"px\"");
                LocalServer.reply(ex, 407, "");
                return;
            }
            authorization.add(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            LocalServer.reply(ex, 200, "guarded " + ex.getRequestURI());
        });
        try {
            ProxyManager proxies = new ProxyManager();
            proxies.setProxyUse(true);
            proxies.setGlobalProxy(new Proxy("http", "127.0.0.1", guarded.getAddress().getPort()));
            ice.net.AuthenticationManager manager = new ice.net.AuthenticationManager();
            manager.addAuthenticationListener(e -> {
                e.getAuthentication().setUserName("u");
                e.getAuthentication().setPassword("p");
            });
            HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
            settings.setProxyResolver(proxies);
            settings.setAuthenticationManager(manager);

            assertEquals("guarded http://target.test/x", fetch(settings, "http://target.test/x", true));
            assertEquals("guarded http://root.test/", fetch(settings, "http://root.test/", true));
            // Both accepted requests arrived without an Authorization header, so the listener's
            // credentials were not sent as origin credentials.
            assertEquals(java.util.List.of("null", "null"), authorization);
        } finally {
            guarded.stop(0);
        }
    }

    /**
     * The 10-second limit runs on a separate thread, so a connect that hangs still ends the test.
     */
    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void unreachableProxyFailsOnceNoOtherRouteIsLeft() throws IOException {
        // Binding port 0 picks a free port, and closing the socket at once leaves that port with
        // nothing listening, so a connect to it is refused.
        int closed;
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = ss.getLocalPort();
        }
        ProxyManager proxies = new ProxyManager();
        proxies.setProxyUse(true);
        proxies.setGlobalProxy(new Proxy("http", "127.0.0.1", closed));
        HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
        settings.setProxyResolver(proxies);
        // With only the global route configured and nothing listening on it, the connect failure
        // reaches the caller.
        assertThrows(ConnectException.class, new HttpURLConnection(new URL("http://target.test/x"), settings)::getInputStream);
        // a port out of range fails with its own error
        proxies.setGlobalProxy(new Proxy("http", "127.0.0.1", 70000));
        // 70000 is above the 65535 port maximum, so the failure concerns the argument rather than
        // the network.
        assertThrows(IllegalArgumentException.class, new HttpURLConnection(new URL("http://target.test/x"), settings)::getInputStream);

        // a resolver with a second route gives it once the first is marked failed
        boolean[] failed = {false};
        // Overrides setStatus to note when the client sets this proxy's status to 3, which this
        // test takes as the failed mark.
        Proxy dead = new Proxy("http", "127.0.0.1", closed) {
            @Override
            public void setStatus(int status) {
                failed[0] = (status == 3);
            }
        };
        Proxy live = new Proxy("http", "127.0.0.1", globalProxy.getAddress().getPort());
        // The resolver returns the dead proxy until it has been marked, then the live one, so a
        // successful read shows the client asked again after the failure.
        settings.setProxyResolver(url -> failed[0] ? live : dead);
        HttpURLConnection c = new HttpURLConnection(new URL("http://target.test/y"), settings);
        assertEquals("global http://target.test/y", LocalServer.read(c.getInputStream()));
    }
}
