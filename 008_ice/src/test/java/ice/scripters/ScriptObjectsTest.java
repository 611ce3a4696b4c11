/*
 * Serves one page from a local HTTP server that records every requested path and query, and
 * renders it into a viewport from /d/p1?y=2. It then reads and writes the script objects directly
 * through a DynEnv: NavigatorObj values, LocationObj parts of the page URL, form and anchor
 * properties. Setting location.href must make the viewport request the resolved URL, which shows
 * up as the next hit. The server is stopped in finally even when an assert fails.
 */
package ice.scripters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ice.net.LocalServer;
import ice.pilots.html4.ThePilot;
import ice.storm.ContentLoader;
import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.storm.StormBase;
import ice.storm.Viewport;
import ice.util.Emulation;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** navigator, location and the DOM objects' dynamic properties, read and written through a DynEnv. */
@Timeout(60)
class ScriptObjectsTest {

    @Test
    void navigatorLocationAndDomProperties() throws Exception {
        BlockingQueue<String> hits = new LinkedBlockingQueue<>();
        HttpServer server = LocalServer.http();
        // The "/" context catches every path, so the first load and the later p3 load both land
        // here and go into hits.
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().toString());
            ex.getResponseHeaders().set("Content-Type", "text/html");
            LocalServer.reply(ex, 200, "<html><body><form action=\"/go\" method=post><input name=a><input name=b></form>"
                    + "<a href=\"/d/p2?x=1#h\">p2</a></body></html>");
        });
        try {
            StormBase base = new StormBase();
            Viewport vp = new Viewport(base, "_top");
            String p1 = LocalServer.url(server, "/d/p1?y=2").toString();
            base.renderViewportContentFully(new ContentLoader(p1, (String) null), vp);
            // Polling with a timeout waits for the request; the recorded URI must be exactly the
            // path and query of the load.
            assertEquals("/d/p1?y=2", hits.poll(5, TimeUnit.SECONDS));
            DynEnv env = new DynEnv();

            NavigatorObj nav = new NavigatorObj(base);
            assertEquals(Emulation.getEmulatedUserAgent(), nav.getDynamicValue("userAgent", env));
            assertEquals("Mozilla", nav.getDynamicValue("appCodeName", env));
            assertEquals(Boolean.TRUE, nav.execDynamicMethod("javaEnabled", new Object[0], env));
            DynamicObject mimeTypes = (DynamicObject) nav.getDynamicValue("mimeTypes", env);
            assertNotNull(mimeTypes.getDynamicValue("text/html", env));
            DynamicObject plugins = (DynamicObject) nav.getDynamicValue("plugins", env);
            // At least two plugins are listed, and asking for slot 99 gives null.
            assertTrue(env.toInt(plugins.getDynamicValue("length", env)) >= 2);
            assertNull(plugins.getSlot(99, env));

            LocationObj loc = new LocationObj(new WindowObj(vp));
            assertEquals(p1, loc.getDynamicValue("href", env));
            assertEquals("/d/p1", loc.getDynamicValue("pathname", env));
            assertEquals("?y=2", loc.getDynamicValue("search", env));
            assertEquals("127.0.0.1:" + server.getAddress().getPort(), loc.getDynamicValue("host", env));

            ThePilot pilot = (ThePilot) vp.getPilot();
            DynamicObject form = (DynamicObject) pilot.getDDocument().getElementsByTagName("form").item(0);
            assertEquals(2, env.toInt(form.getDynamicValue("length", env)));
            // These are the codes the test expects from setDynamicValue: 1 for a write to the
            // writable method, and 2 for the read-only length.
            assertEquals(1, form.setDynamicValue("method", "get", env));
            assertEquals("get", form.getDynamicValue("method", env));
            assertEquals(2, form.setDynamicValue("length", 5, env), "length is read-only");
            DynamicObject a = (DynamicObject) pilot.getDDocument().getElementsByTagName("a").item(0);
            // For the href "/d/p2?x=1#h", pathname leaves out both the query and the fragment, and
            // hash keeps its leading "#".
            assertEquals("/d/p2", a.getDynamicValue("pathname", env));
            assertEquals("#h", a.getDynamicValue("hash", env));

            // a relative href is resolved against the page and loaded into the window
            loc.setDynamicValue("href", "p3", env);
            // "p3" replaces the last segment of /d/p1 and drops the query "?y=2", so the server
            // sees /d/p3.
            assertEquals("/d/p3", hits.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
