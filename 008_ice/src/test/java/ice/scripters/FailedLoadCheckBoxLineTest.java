/*
 * Covers several viewport and HTML pilot cases, each run through
 * StormBase.renderViewportContentFully. A failed load of a URL whose name gives no type must be
 * reported on standard error and end in an "error" state. The pilot's component must be added to
 * the window on the event thread, and a stop must hold only for the load during which it was
 * asked. Clicks on disabled or cancelled inputs must leave them as they were, and script error
 * lines must count the page source despite document.writeln output. stderr() captures what a body
 * prints, and page() writes a small page in the temporary folder.
 */
package ice.scripters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.pilots.html4.DDocument;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.ThePilot;
import ice.storm.ContentLoader;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** A failed load whose name gives no type, the pilot's component and a stop of a load, check box clicks, and script error lines after document.write, as Main joins them. */
@Timeout(60)
class FailedLoadCheckBoxLineTest {

    /**
     * Like Runnable but allowed to throw checked exceptions, so stderr() can wrap calls that
     * throw.
     */
    interface Body {
        void run() throws Exception;
    }

    /** What the body prints on standard error. */
    static String stderr(Body body) throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // Autoflush sends each println straight into the buffer. The finally block puts the old
        // stream back even when the body throws, so later tests do not print into a dead buffer.
        System.setErr(new PrintStream(err, true));
        try {
            body.run();
        } finally {
            System.setErr(old);
        }
        return err.toString();
    }

    @Test
    void failedLoadWithNoTypeIsReported(@TempDir File dir) throws Exception {
        // Binding port 0 and closing the socket at once gives a port that was free a moment ago,
        // so a connection to it is expected to fail.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Two failing loads: a file named "notes" that was never created and has no extension, and
        // the closed local port. Neither name gives a content type.
        for (String url : new String[] {new File(dir, "notes").toURI().toString(), "http://127.0.0.1:" + port + "/"}) {
            StormBase base = new StormBase();
            Viewport vp = new Viewport(base, "_top");
            List<Object> states = new ArrayList<>();
            // Records the new value of every property change, and only the last one is checked, so
            // the load must end in the "error" state.
            vp.addPropertyChangeListener(e -> states.add(e.getNewValue()));
            String err = stderr(() -> base.renderViewportContentFully(new ContentLoader(url, (String) null), vp));
            // The report names the URL and then the exception; only the "java." start of its class
            // name is fixed by the test.
            assertTrue(err.contains("Could not load " + url + ": java."), err);
            assertEquals("error", states.get(states.size() - 1));
        }
    }

    /**
     * Each call rewrites the same page.html and returns a fresh loader, so two calls give two
     * separate loads of identical content.
     */
    static ContentLoader page(File dir) throws Exception {
        File f = new File(dir, "page.html");
        Files.writeString(f.toPath(), "<html><body><p>hi</p></body></html>");
        return new ContentLoader(f.toURI().toString(), (String) null);
    }

    @Test
    void pilotComponentIsPutInTheWindowOnTheEventThread(@TempDir File dir) throws Exception {
        List<Boolean> onEventThread = new ArrayList<>();
        // addImpl is the hook that every Container.add variant goes through, so each time a
        // component is put in the window, whether it happened on the event dispatch thread is
        // recorded.
        Container window = new Container() {
            protected void addImpl(Component c, Object constraints, int index) {
                onEventThread.add(EventQueue.isDispatchThread());
                super.addImpl(c, constraints, index);
            }
        };
        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "_top");
        vp.setContainer(window);
        base.renderViewportContentFully(page(dir), vp);
        // Exactly one add, and it was made on the event thread.
        assertEquals(List.of(true), onEventThread);
    }

    /** A stop holds for the load it is asked of, not for the next page in the same viewport. */
    @Test
    void stopHoldsForItsOwnLoadOnly(@TempDir File dir) throws Exception {
        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "_top");
        // The assert below expects this viewport property to come out as the body's marginwidth
        // attribute once a load completes.
        vp.setProperty("marginwidth", "7");
        base.renderViewportContentFully(page(dir), vp);
        // The stop comes after the first load has finished, so it must not cut the second load
        // short; that load still applies marginwidth "7".
        vp.stop();
        base.renderViewportContentFully(page(dir), vp);
        assertEquals("7", ((ThePilot) vp.getPilot()).getDDocument().getDBody().getAttribute("marginwidth"));

        Viewport fresh = new Viewport(base, "fresh");
        fresh.setProperty("marginwidth", "7");
        // Here the stop is asked while this very load is at its "request" state, and the assert
        // expects the body to end up with no marginwidth.
        fresh.addPropertyChangeListener(e -> {
            if ("request".equals(e.getNewValue())) {
                fresh.stop();
            }
        });
        base.renderViewportContentFully(page(dir), fresh);
        assertNull(((ThePilot) fresh.getPilot()).getDDocument().getDBody().getAttribute("marginwidth"));
    }

    @Test
    void disabledOrCancelledCheckBoxAndDisabledRadioStayAsTheyWere(@TempDir File dir) throws Exception {
        DDocument doc = JSScripterTest.open(new File(dir, "page.html"), "<html><body><form>"
                + "<input type=checkbox name=a disabled><input type=checkbox name=b onclick=\"return false\">"
                + "<input type=checkbox name=c checked onclick=\"return false\"><input type=radio name=d disabled>"
                + "</form></body></html>");
        // The four inputs in order: a is a disabled check box, b has onclick returning false, c is
        // checked and has onclick returning false, d is a disabled radio. Each click must leave
        // getChecked as it was, and the input's name is the failure message.
        for (int i = 0; i < 4; i++) {
            DInputElement box = (DInputElement) doc.getElementsByTagName("input").item(i);
            boolean before = box.getChecked();
            box.click();
            assertEquals(before, box.getChecked(), box.getName());
        }
    }

    @Test
    void scriptErrorLineIsThePagesAfterWrites(@TempDir File dir) throws Exception {
        File page = new File(dir, "page.html");
        // Source lines: 1 opens the body, 2 holds the two writeln calls, 3 calls nosuch3, 4 is
        // "middle", 5 to 8 hold the script with nosuch7 on 7. The written paragraphs add content
        // but must not shift the reported numbers.
        String err = stderr(() -> JSScripterTest.open(page, "<html><body>\n"
                + "<script>document.writeln('<p>one</p>'); document.writeln('<p>two</p>');</script>\n"
                + "<script>nosuch3();</script>\n"
                + "<p>middle</p>\n"
                + "<script>\n"
                + "var a = 1;\n"
                + "nosuch7();\n"
                + "</script>\n"
                + "</body></html>"));
        // The report ends with the page URI and the source line number, in the form "(uri#line)".
        assertTrue(err.contains("\"nosuch3\" is not defined. (" + page.toURI() + "#3)"), err);
        assertTrue(err.contains("\"nosuch7\" is not defined. (" + page.toURI() + "#7)"), err);
    }
}
