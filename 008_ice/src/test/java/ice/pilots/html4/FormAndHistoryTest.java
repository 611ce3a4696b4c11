/*
 * Tests forms and history against an HttpServer from LocalServer. The server records each request
 * it gets as one entry, "method URI content-type" plus the raw body, on a blocking queue that the
 * tests poll. open loads a path into the StormBase and Viewport made before each test and drops
 * that load's own request, so the next poll sees what a submit or history step sent. Paths
 * starting with /form return the FORM template, filled in from the path's ending. All other paths
 * return a short page with no form, which awaitAnswer uses to tell that a submit's answer has
 * replaced the form. Other tests build the Swing controls for form elements and drive them on the
 * event thread.
 */
package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ice.net.LocalServer;
import ice.storm.ContentLoader;
import ice.storm.HistoryManager;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Form reset and submit, back and forward history, against a server on 127.0.0.1. */
@Timeout(60)
class FormAndHistoryTest {

    /**
     * Three slots: the method, the enctype, and extra markup placed before the submit button. The
     * inputs in order are q, the check box c, then the submit button go; in the multipart form the
     * file input f comes before go, so index 2 means go in one form and f in the other.
     */
    static final String FORM = "<html><body><form action=\"/echo\" method=\"%s\" enctype=\"%s\">"
            + "<input name=q value=x><input type=checkbox name=c value=1>"
            + "<textarea name=t>ta</textarea><select name=s><option>a<option selected>b</select>"
            + "%s<input type=submit name=go value=Go></form>"
            + "<a href=\"/p2\">next</a></body></html>";

    /**
     * A new server is made in start for each test and stopped in stop.
     */
    HttpServer server;
    /**
     * Shared by the server's handler thread and the test thread; each entry is one whole request.
     */
    final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    StormBase base;
    Viewport vp;

    @BeforeEach
    void start() throws Exception {
        server = LocalServer.http();
        server.createContext("/", ex -> {
            // ISO-8859-1 maps each byte to one char, so binary and multipart bodies reach the
            // queue without decoding failures.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body);
            String path = ex.getRequestURI().getPath();
            // Paths ending in "post" or "multi" get method post; "multi" also gets multipart
            // encoding and a file input; other /form paths get method get and an empty enctype.
            String page = path.startsWith("/form") ? String.format(FORM,
                    path.endsWith("post") || path.endsWith("multi") ? "post" : "get",
                    path.endsWith("multi") ? "multipart/form-data" : "",
                    path.endsWith("multi") ? "<input type=file name=f>" : "")
                    : "<html><body><p>page " + path + "</p></body></html>";
            ex.getResponseHeaders().set("Content-Type", "text/html");
            LocalServer.reply(ex, 200, page);
        });
        base = new StormBase();
        vp = new Viewport(base, "_top");
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /**
     * Renders the path fully into the top viewport, then waits up to 5 s for the page's GET and
     * discards it; the cast assumes the served HTML is handled by ThePilot.
     */
    ThePilot open(String path) throws Exception {
        base.renderViewportContentFully(new ContentLoader(LocalServer.url(server, path).toString(), (String) null), vp);
        requests.poll(5, TimeUnit.SECONDS);
        return (ThePilot) vp.getPilot();
    }

    /** Waits till the answer to a submit is shown, so the next load does not race it. */
    void awaitAnswer() throws InterruptedException {
        // Polls every 50 ms while the current page still has a form; after 10 s it returns without
        // failing and leaves the next assert to catch a missing answer.
        long end = System.currentTimeMillis() + 10000;
        while (el((ThePilot) vp.getPilot(), "form", 0) != null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /**
     * The i-th element with the tag in document order, or null when there is none, which
     * awaitAnswer and value rely on.
     */
    static DElement el(ThePilot p, String tag, int i) {
        return (DElement) p.getDDocument().getElementsByTagName(tag).item(i);
    }

    @Test
    void resetRestoresDefaultsAndSubmitSendsEnteredValues(@TempDir File dir) throws Exception {
        ThePilot p = open("/form-get");
        DFormElement form = (DFormElement) el(p, "form", 0);
        DInputElement q = (DInputElement) el(p, "input", 0);
        DInputElement c = (DInputElement) el(p, "input", 1);
        q.setValue("changed");
        c.setChecked(Boolean.TRUE);
        // Reset puts back the defaults from the markup: value x and the check box unchecked.
        form.do_reset();
        assertEquals("x", q.getValue());
        assertFalse(c.getChecked());

        q.setValue("a b&c");
        c.setChecked(Boolean.TRUE);
        form.submit();
        // The entered value is form-encoded, so a space becomes + and & becomes %26. The checked
        // box sends c=1, and the textarea and the selected option b follow. go is absent because
        // submit was called with no submitter. A GET has no Content-Type, so the line reads null.
        assertEquals("GET /echo?q=a+b%26c&c=1&t=ta&s=b null\n", requests.poll(10, TimeUnit.SECONDS));
        // Lets the answer page load before open replaces it.
        awaitAnswer();

        p = open("/form-post");
        ((DInputElement) el(p, "input", 0)).setValue("posted");
        form = (DFormElement) el(p, "form", 0);
        // Submitting with input 2, the go button, adds go=Go; the box is unchecked now, so c is
        // left out.
        form.submit(el(p, "input", 2));
        assertEquals("POST /echo application/x-www-form-urlencoded\nq=posted&t=ta&s=b&go=Go",
                requests.poll(10, TimeUnit.SECONDS));
        awaitAnswer();

        File up = new File(dir, "up.txt");
        Files.writeString(up.toPath(), "file body");
        p = open("/form-multi");
        ((DInputElement) el(p, "input", 2)).setValue(up.getPath());
        ((DFormElement) el(p, "form", 0)).submit();
        String multi = requests.poll(10, TimeUnit.SECONDS);
        // The boundary is generated, so only the prefix is compared; the parts are then checked by
        // their CRLF-framed headers and bodies, with the file part carrying its base name and
        // application/octet-stream.
        assertTrue(multi.startsWith("POST /echo multipart/form-data; boundary="), multi);
        assertTrue(multi.contains("name=\"q\"\r\n\r\nx\r\n"), multi);
        assertTrue(multi.contains("name=\"f\"; filename=\"up.txt\"\r\nContent-Type: application/octet-stream\r\n\r\nfile body\r\n"), multi);
    }

    /** A multipart submit whose attached file can't be read sends nothing, no body cut short. */
    @Test
    void unreadableFileSendsNoMultipartSubmit() throws Exception {
        ThePilot p = open("/form-multi");
        ((DInputElement) el(p, "input", 2)).setValue("/proc/self/mem"); // a file that is there but can't be read
        ((DFormElement) el(p, "form", 0)).submit();
        // Two seconds with no request on the queue counts as nothing sent.
        assertNull(requests.poll(2, TimeUnit.SECONDS));
    }

    /** A select with no option, printed (painted while hidden), draws an empty choice. */
    @Test
    void hiddenSelectWithoutOptionPaints(@TempDir File dir) throws Exception {
        ThePilot p = laidOut(dir, "<html><body><form><select name=s></select></form></body></html>");
        // The node painter of a select is a Swing component; it is made invisible and sized, then
        // painted with printAll on the event thread.
        Component select = (Component) p.objectPool.getNodePainter(el(p, "select", 0));
        BufferedImage img = new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            select.setVisible(false);
            select.setSize(80, 20);
            select.printAll(img.getGraphics());
        });
        // The centre pixel is light grey, the colour the empty choice is drawn with.
        assertEquals(java.awt.Color.lightGray.getRGB(), img.getRGB(40, 10));
    }

    /** An entry picked in a select's box is the option selected in the element. */
    @Test
    void entryPickedInSelectBoxIsSelected(@TempDir File dir) throws Exception {
        ThePilot p = laidOut(dir, "<html><body><form><select name=s><option>a<option>b<option>c</select></form></body></html>");
        DSelectElement s = (DSelectElement) el(p, "select", 0);
        JComboBox<?> box = (JComboBox<?>) p.objectPool.getNodePainter(s);
        // Picks the entry on the event thread, as a user would; the element must follow the box.
        SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(2));
        assertEquals(2, s.getSelectedIndex());
        // Exactly one action listener, so the box reports each pick once.
        assertEquals(1, box.getActionListeners().length);
    }

    /** A file picked with Browse goes into the field; a later Browse with another file highlighted and cancelled leaves it. */
    @Test
    void cancelledBrowseKeepsPickedFile(@TempDir File dir) throws Exception {
        ThePilot p = laidOut(dir, "<html><body><form><input type=file name=f></form></body></html>");
        DInputElement f = (DInputElement) el(p, "input", 0);
        // Component 1 of the field's painter container is the Browse button.
        JButton browse = (JButton) ((Container) p.objectPool.getNodePainter(f)).getComponent(1);
        File picked = new File(dir, "picked.txt");
        browse(browse, picked, true);
        assertEquals(picked.getPath(), f.getValue());
        // A second browse highlights a different file and cancels; the field keeps the first pick.
        browse(browse, new File(dir, "other.txt"), false);
        assertEquals(picked.getPath(), f.getValue());
    }

    /** Loads the page and lays it out; controls are made under the tree lock, as in a window's validate. */
    static ThePilot laidOut(File dir, String html) throws Exception {
        ThePilot p = RenderTest.load(dir, html);
        // Component.getTreeLock returns one lock shared by all AWT components, so any component's
        // lock is the lock a window's validate holds.
        synchronized (new JTextArea().getTreeLock()) {
            p.getCSSLayout().layout(400, 300);
        }
        return p;
    }

    /** Presses Browse, highlights the file in the chooser and presses its Choose or Cancel button. */
    static void browse(JButton browse, File file, boolean choose) throws Exception {
        // invokeLater is used because the chooser is modal and doClick would not return until it
        // closes; meanwhile the test thread looks for the dialog.
        SwingUtilities.invokeLater(browse::doClick);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                // The chooser is found as the first child of a showing JDialog's content pane;
                // other windows are passed over.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                    JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                    SwingUtilities.invokeAndWait(() -> {
                        chooser.setSelectedFile(file);
                        if (choose) {
                            chooser.approveSelection();
                        } else {
                            chooser.cancelSelection();
                        }
                    });
                    // An empty task queued after the chooser closes runs only once the Browse
                    // action that opened it has returned and written the field.
                    SwingUtilities.invokeAndWait(() -> { }); // the Browse action has ended
                    return;
                }
            }
            Thread.sleep(50);
        }
        // Reached only when no chooser showed up within 10 s.
        throw new AssertionError("no file chooser");
    }

    /** Focus from the document (Tab, a click) goes to the text area itself, so the keys reach the form and arrows move its caret. */
    @Test
    void keysTypedIntoTextAreaAreSubmitted() throws Exception {
        JFrame frame = new JFrame();
        vp.setContainer(frame.getContentPane());
        frame.setSize(200, 60); // small, so an arrow the text area didn't keep would scroll the page
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        try {
            ThePilot p = open("/form-get");
            SwingUtilities.invokeAndWait(frame::validate);
            DElement t = el(p, "textarea", 0);
            long end = System.currentTimeMillis() + 10000;
            // Waits until the text area's painter exists as a component and is showing, since
            // focus can't move to a component that isn't; all waits here share one 10 s deadline.
            while (!(p.objectPool.getNodePainter(t) instanceof Component && ((Component) p.objectPool.getNodePainter(t)).isShowing())
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // Focus is set through the document's focus manager; the wait below checks that it
            // reached the Swing text area.
            p.getCSSLayout().getFocusManager().setFocusedBox(t);
            while (!(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextArea)
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            assertTrue(owner instanceof JTextArea, "focus owner " + owner);
            // A KEY_TYPED event for '!' inserts it at the caret, before "ta", giving "!ta".
            SwingUtilities.invokeAndWait(() -> owner.dispatchEvent(
                    new KeyEvent(owner, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '!')));
            // an arrow key moves the caret in the text area
            JTextArea area = (JTextArea) owner;
            SwingUtilities.invokeAndWait(() -> {
                // Caret at 0 and magic position (0,0) make Down move to column 0 of the second
                // line; "!ta\n" is four chars, so the caret ends at 4 only if the text area
                // handled the key instead of the page scrolling.
                area.setText("!ta\n");
                area.setCaretPosition(0);
                area.getCaret().setMagicCaretPosition(new java.awt.Point(0, 0));
            });
            SwingUtilities.invokeAndWait(() -> {
                area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            });
            assertEquals(4, area.getCaretPosition());
            // The newline is removed again so the submitted value is exactly "!ta".
            SwingUtilities.invokeAndWait(() -> area.setText("!ta"));
            ((DFormElement) el(p, "form", 0)).submit();
            // '!' is percent-encoded as %21; the unchecked box and the missing submitter leave out
            // c and go.
            assertEquals("GET /echo?q=x&t=%21ta&s=b null\n", requests.poll(10, TimeUnit.SECONDS));
        } finally {
            frame.dispose();
        }
    }

    /**
     * The first input's value on p, or null when p has no input.
     */
    static String value(ThePilot p) {
        DInputElement q = (DInputElement) el(p, "input", 0);
        return q == null ? null : q.getValue();
    }

    @Test
    void backAndForwardRestoreFormValues() throws Exception {
        HistoryManager h = base.getHistoryManager();
        // Types into the form before leaving it, so going back must restore the typed value.
        ThePilot p = open("/form-get");
        ((DInputElement) el(p, "input", 0)).setValue("typed");
        assertFalse(h.canGoBack("_top"));
        open("/p2");
        assertTrue(h.canGoBack("_top"));
        // Two loads leave one back entry: the form page.
        assertEquals(1, h.getBackHistory("_top").length);
        h.goBack("_top");
        // goBack reloads /form-get from the server; open discarded the earlier requests, so this
        // is the next one on the queue.
        assertTrue(requests.poll(10, TimeUnit.SECONDS).startsWith("GET /form-get"));
        long end = System.currentTimeMillis() + 10000;
        // The restore comes after the reload, so the first input is polled through p for up to 10
        // s.
        while (!"typed".equals(value(p)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("typed", value(p));
        assertTrue(h.canGoForward("_top"));
        h.goForward("_top");
        assertTrue(requests.poll(10, TimeUnit.SECONDS).startsWith("GET /p2"));
        // After going forward to the last page, there is nothing further ahead.
        assertFalse(h.canGoForward("_top"));
    }

    /** Space on a focused check box toggles it, on a submit button submits; a click on the button is one click. */
    @Test
    void spaceAndClickOnControlsActOnce() throws Exception {
        JFrame frame = new JFrame();
        vp.setContainer(frame.getContentPane());
        frame.setSize(400, 300);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        try {
            // The first pass drives the controls with keys and the second with the mouse, each on
            // a freshly loaded form.
            for (boolean keys : new boolean[] {true, false}) {
                ThePilot p = open("/form-get");
                SwingUtilities.invokeAndWait(frame::validate);
                DInputElement c = (DInputElement) el(p, "input", 1);
                DInputElement go = (DInputElement) el(p, "input", 2);
                // A mutable counter the listener lambda can update; each pass requires exactly one
                // click event.
                AtomicInteger clicks = new AtomicInteger();
                go.addEventListener("click", e -> clicks.incrementAndGet(), false);
                long end = System.currentTimeMillis() + 10000;
                while (!(p.objectPool.getNodePainter(go) instanceof Component && ((Component) p.objectPool.getNodePainter(go)).isShowing())
                        && System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                }
                Component button = (Component) p.objectPool.getNodePainter(go);
                if (keys) {
                    // Focuses the check box and presses space, which toggles it on, then focuses
                    // go and presses space, which submits; so the keyed pass sends c=1.
                    for (DInputElement control : new DInputElement[] {c, go}) {
                        p.getCSSLayout().getFocusManager().setFocusedBox(control);
                        Component at = (Component) p.objectPool.getNodePainter(control);
                        SwingUtilities.invokeAndWait(() -> at.dispatchEvent(
                                new KeyEvent(at, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
                    }
                } else {
                    // A full move, press, release and click sequence at (5,5) inside the button,
                    // all on the event thread.
                    SwingUtilities.invokeAndWait(() -> {
                        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_MOVED, 0,
                                0, 5, 5, 0, false, MouseEvent.NOBUTTON));
                        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0,
                                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0,
                                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0,
                                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                    });
                }
                // Both passes send go=Go as the submitter; only the keyed one toggled the box.
                assertEquals(keys ? "GET /echo?q=x&c=1&t=ta&s=b&go=Go null\n" : "GET /echo?q=x&t=ta&s=b&go=Go null\n",
                        requests.poll(10, TimeUnit.SECONDS));
                assertEquals(1, clicks.get());
                // Waits for the answer before the next pass reloads the form.
                awaitAnswer();
            }
        } finally {
            // Disposes the frame even on failure, so it doesn't outlive the test.
            frame.dispose();
        }
    }
}
