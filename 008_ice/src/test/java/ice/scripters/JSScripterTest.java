/*
 * Runs page scripts, event handlers and javascript: links through JSScripter. open() writes the
 * given HTML to a file and registers one scripter under both "javascript" and "ecmascript". It
 * then renders the file into a "_top" viewport and returns the pilot's DDocument, and
 * FailedLoadCheckBoxLineTest reuses it. The tests check document.write output with navigator and
 * location values, cancelled and javascript: link clicks, body onload once a container is set, and
 * a script error that is reported while the page goes on.
 */
package ice.scripters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.pilots.html4.DDocument;
import ice.pilots.html4.ThePilot;
import ice.storm.ContentLoader;
import ice.storm.Scripter;
import ice.storm.StormBase;
import ice.storm.Viewport;
import ice.util.Emulation;

import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.events.EventTarget;

/** Page scripts, handlers and javascript: links run through the JavaScript scripter, registered as Main does. */
@Timeout(60)
class JSScripterTest {

    static DDocument open(File page, String html) throws Exception {
        Files.writeString(page.toPath(), html);
        StormBase base = new StormBase();
        Scripter js = new JSScripter();
        // The same instance is registered under both language names, so a script marked with
        // either name reaches it.
        base.addScripter("javascript", js);
        base.addScripter("ecmascript", js);
        Viewport vp = new Viewport(base, "_top");
        base.renderViewportContentFully(new ContentLoader(page.toURI().toString(), (String) null), vp);
        return ((ThePilot) vp.getPilot()).getDDocument();
    }

    @Test
    void scriptsWriteReadTheWindowAndHandleLinks(@TempDir File dir) throws Exception {
        File page = new File(dir, "page.html");
        // The script writes the emulated user agent and the page's own href before the rest of the
        // body is parsed; the first link cancels its click, and the second runs document.write
        // from a javascript: URL.
        DDocument doc = open(page, "<html><body><script>document.write('<p>UA=' + navigator.userAgent + '</p>');"
                + "document.writeln('<p>HREF=' + location.href + '</p>')</script><p>end</p>"
                + "<a href=\"p2.html\" onclick=\"return false\">stopped</a>"
                + "<a href=\"javascript:document.write('link ran');document.close()\">js</a></body></html>");
        String text = doc.getDBody().getInnerText();
        // Written text comes first, followed in order by the remaining body text "end", "stopped"
        // and "js".
        assertTrue(text.endsWith("UA=" + Emulation.getEmulatedUserAgent() + "HREF=" + page.toURI() + "endstoppedjs"), text);

        EventTarget stopped = (EventTarget) doc.getElementsByTagName("a").item(0);
        // dispatchEvent returns false when the handler's "return false" cancels the default
        // action, so p2.html is not followed.
        assertFalse(stopped.dispatchEvent(doc.createDOMEvent(1)), "the click's default is cancelled");
        ((EventTarget) doc.getElementsByTagName("a").item(1)).dispatchEvent(doc.createDOMEvent(1));
        // The javascript: link's write followed by close leaves "link ran" as the body's whole
        // text.
        assertEquals("link ran", doc.getDBody().getInnerText());
    }

    @Test
    void bodyOnloadRunsOnceThePageIsLaidOutInItsWindow(@TempDir File dir) throws Exception {
        File page = new File(dir, "page.html");
        Files.writeString(page.toPath(), "<html><body onload=\"document.getElementById('p').setAttribute('title', 'loaded')\"><p id=p>page</p></body></html>");
        StormBase base = new StormBase();
        base.addScripter("ecmascript", new JSScripter());
        Viewport vp = new Viewport(base, "_top");
        // A container is set so the page is laid out in a window, which this test needs before
        // onload runs.
        vp.setContainer(new Container());
        base.renderViewportContentFully(new ContentLoader(page.toURI().toString(), (String) null), vp);
        DDocument doc = ((ThePilot) vp.getPilot()).getDDocument();
        // onload runs after rendering returns, so this polls up to 100 times at 50 ms, about 5
        // seconds, for the title to appear.
        for (int i = 0; i < 100 && doc.getElementById("p").getAttribute("title") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("loaded", doc.getElementById("p").getAttribute("title"));
    }

    @Test
    void scriptErrorIsReportedAndThePageGoesOn(@TempDir File dir) throws Exception {
        File page = new File(dir, "page.html");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // The redirect is undone in finally, so a failing open() does not leave standard error
        // captured.
        System.setErr(new PrintStream(err, true));
        DDocument doc;
        try {
            doc = open(page, "<html><body><p>before</p><script>\nnosuch();\n</script><p>after</p></body></html>");
        } finally {
            System.setErr(old);
        }
        assertTrue(err.toString().contains("\"nosuch\" is not defined. (" + page.toURI() + "#2)"), err.toString());
        // The paragraph after the failing script is still parsed into the body.
        assertTrue(doc.getDBody().getInnerText().endsWith("after"));
    }
}
