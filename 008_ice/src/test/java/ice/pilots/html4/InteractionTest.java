/*
 * Drives the HTML view's pointer, keyboard and selection handling directly through the layout, and
 * link navigation through StormBase and Viewport. Most tests lay the page out at 400 by 300 and
 * find a text box's absolute position with findAbsolutePosition. They then build synthetic DOM
 * events of numbered types with the key and send helpers and pass them straight to
 * CSSLayout.handleEvent. Navigation finishes asynchronously, so the link tests poll for the new
 * page's title with a 10 s deadline.
 */
package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.storm.ContentLoader;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** A click on a link loads the linked page; a drag over text selects it; a link under the pointer takes its :hover style. */
@Timeout(60)
class InteractionTest {

    @Test
    void linkClickNavigatesAndDragSelectsText(@TempDir File dir) throws Exception {
        // p1 links to p2 by a relative href, which is resolved against p1's file URI.
        Files.writeString(new File(dir, "p2.html").toPath(), "<html><head><title>P2</title></head><body>two</body></html>");
        File p1 = new File(dir, "p1.html");
        Files.writeString(p1.toPath(), "<html><head><title>P1</title></head><body>"
                + "<p>Start text to select here.</p><p><a href=\"p2.html\">next</a></p></body></html>");
        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "_top");
        base.renderViewportContentFully(new ContentLoader(p1.toURI().toString(), (String) null), vp);
        ThePilot pilot = (ThePilot) vp.getPilot();
        CSSLayout layout = pilot.getCSSLayout();
        layout.layout(400, 300);

        // the selection runs from the pointer's first to its last position, as DocPanel passes them
        Point p = new Point();
        // The text node of the first paragraph; its box's position anchors the drag coordinates.
        DNode text = ((DElement) pilot.getDDocument().getElementsByTagName("p").item(0)).getFirstDChild();
        layout.findCSSBox(text).findAbsolutePosition(p);
        layout.setSelection(p.x + 1, p.y + 5, p.x + 60, p.y + 5, 0, 0);
        assertEquals("Start te", pilot.getSelectedText());

        ((DAnchorElement) pilot.getDDocument().getElementsByTagName("a").item(0)).click();
        long end = System.currentTimeMillis() + 10000;
        while (!"P2".equals(((ThePilot) vp.getPilot()).getDDocument().getTitle()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("P2", ((ThePilot) vp.getPilot()).getDDocument().getTitle());
        // p1 is the one entry behind p2.
        assertEquals(1, base.getHistoryManager().getBackHistory("_top").length);
    }

    /** A link in a frame nested in a frame, targeting _parent, loads into the frame that holds it. */
    @Test
    void parentTargetInNestedFrameLoadsIntoDirectParent(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, "p2.html").toPath(), "<html><head><title>P2</title></head><body>two</body></html>");
        File p1 = new File(dir, "p1.html");
        Files.writeString(p1.toPath(), "<html><body><a href=\"p2.html\" target=\"_parent\">up</a></body></html>");
        StormBase base = new StormBase();
        Viewport top = new Viewport(base, "_top");
        Viewport mid = new Viewport(base, "mid");
        Viewport inner = new Viewport(base, "inner");
        // top holds mid, which holds inner; p1 loads only into inner.
        top.addChild(mid);
        mid.addChild(inner);
        base.renderViewportContentFully(new ContentLoader(p1.toURI().toString(), (String) null), inner);
        ((DAnchorElement) ((ThePilot) inner.getPilot()).getDDocument().getElementsByTagName("a").item(0)).click();
        long end = System.currentTimeMillis() + 10000;
        // Polls until mid shows P2; before the load, mid's pilot may be null or not a ThePilot.
        while (!(mid.getPilot() instanceof ThePilot && "P2".equals(((ThePilot) mid.getPilot()).getDDocument().getTitle()))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(mid.getPilot() instanceof ThePilot);
        assertEquals("P2", ((ThePilot) mid.getPilot()).getDDocument().getTitle());
        // top never got content, so it has no pilot, which shows the link did not load above mid.
        assertEquals(null, top.getPilot());
    }

    @Test
    void linkUnderPointerTakesHoverStyleAndLosesItOnReleaseElsewhere(@TempDir File dir) throws Exception {
        ThePilot pilot = RenderTest.load(dir, "<html><head><style>a:hover { color: red } a:active { color: #00ff00 }</style></head>"
                + "<body><p><a href=\"x.html\">link</a></p><p>text</p></body></html>");
        CSSLayout layout = pilot.getCSSLayout();
        layout.layout(400, 300);
        DElement link = (DElement) pilot.getDDocument().getElementsByTagName("a").item(0);
        CSSBox a = layout.findCSSBox(link);
        Point p = new Point();
        // The position of the link's text box; offsets from it either hit or miss the link.
        layout.findCSSBox(link.getFirstDChild()).findAbsolutePosition(p);
        // 3 px right and 5 px down lies inside "link", so the a:hover colour is applied to the
        // box's computed style.
        move(pilot, layout, p.x + 3, p.y + 5);
        assertEquals(java.awt.Color.red, a.css.color);
        // 300 px to the right is past the end of the link on that line, so the hover style is
        // dropped.
        move(pilot, layout, p.x + 300, p.y + 5);
        assertNotEquals(java.awt.Color.red, a.css.color);
        // pressed on the link, dragged off and released there: neither :active nor :hover stays
        move(pilot, layout, p.x + 3, p.y + 5);
        // Type 3 sent on the link gives it the :active colour #00ff00, which equals Color.green.
        send(pilot, layout, 3, p.x + 3, p.y + 5);
        assertEquals(java.awt.Color.green, a.css.color);
        move(pilot, layout, p.x + 300, p.y + 5);
        // Moving off the link and sending type 4 there must clear both :active and :hover.
        send(pilot, layout, 4, p.x + 300, p.y + 5);
        assertNotEquals(java.awt.Color.red, a.css.color);
        assertNotEquals(java.awt.Color.green, a.css.color);
    }

    /** Alt with a letter focuses the element whose access key is that letter, with Caps Lock too. */
    @Test
    void altLetterFocusesAccessKeyElement(@TempDir File dir) throws Exception {
        ThePilot pilot = RenderTest.load(dir, "<html><body><p><a href=\"x.html\" accesskey=\"s\">link</a>"
                + " <a href=\"y.html\" accesskey=\"n\">other</a></p></body></html>");
        CSSLayout layout = pilot.getCSSLayout();
        layout.layout(400, 300);
        // Alt with 's' focuses the link whose accesskey is s.
        key(layout, 8, 's', true);
        assertEquals(pilot.getDDocument().getElementsByTagName("a").item(0), layout.getFocusManager().getFocusedElement());
        key(layout, 8, 'N', true); // Caps Lock on, no Shift
        // The upper-case code still selects the link with accesskey n, so the match ignores case.
        assertEquals(pilot.getDDocument().getElementsByTagName("a").item(1), layout.getFocusManager().getFocusedElement());
    }

    /** Tab from no focus skips a disabled control, and on a page of tabindex=0 links it moves on without failing. */
    @Test
    void tabFromNoFocusSkipsDisabledAndPassesTabindexZero(@TempDir File dir) throws Exception {
        ThePilot pilot = RenderTest.load(dir, "<html><body><form><input name=a disabled><input name=b></form></body></html>");
        CSSLayout layout = pilot.getCSSLayout();
        layout.layout(400, 300);
        // The first input is disabled, so the one key event lands on the second.
        key(layout, 9, 9, false);
        assertEquals(pilot.getDDocument().getElementsByTagName("input").item(1), layout.getFocusManager().getFocusedElement());

        pilot = RenderTest.load(dir, "<html><body><p><a href=\"x.html\" tabindex=0>x</a> <a href=\"y.html\" tabindex=0>y</a></p></body></html>");
        layout = pilot.getCSSLayout();
        layout.layout(400, 300);
        // Two steps from no focus reach the second tabindex=0 link without an exception.
        key(layout, 9, 9, false);
        key(layout, 9, 9, false);
        assertEquals(pilot.getDDocument().getElementsByTagName("a").item(1), layout.getFocusManager().getFocusedElement());
    }

    /** In a wide, low window the first focusable element on screen is the link at the top, not the one below the bottom edge. */
    @Test
    void defaultFocusSkipsLinkBelowLowWindow(@TempDir File dir) throws Exception {
        File f = new File(dir, "low.html");
        Files.writeString(f.toPath(), "<html><body><p><a href=\"y.html\">near</a></p>"
                + "<div style=\"height: 300px\">top</div><p><a href=\"x.html\" tabindex=0>far</a></p></body></html>");
        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "_top");
        JFrame frame = new JFrame();
        vp.setContainer(frame.getContentPane());
        // 150 px high, so the 300 px div pushes the second link below the bottom edge.
        frame.setSize(500, 150);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        try {
            base.renderViewportContentFully(new ContentLoader(f.toURI().toString(), (String) null), vp);
            FocusManager fm = ((ThePilot) vp.getPilot()).getCSSLayout().getFocusManager();
            long end = System.currentTimeMillis() + 10000;
            // The focus manager's view height stays 0 until the frame has been laid out, so the
            // frame is validated each round until the height is set.
            while (fm.viewDimension.height == 0 && System.currentTimeMillis() < end) {
                SwingUtilities.invokeAndWait(frame::validate);
                Thread.sleep(50);
            }
            int[] first = new int[1];
            // focusDefaultBox runs on the event thread; the one-element array carries its result
            // out of the lambda.
            SwingUtilities.invokeAndWait(() -> first[0] = fm.focusDefaultBox());
            assertEquals(1, first[0]);
        } finally {
            frame.dispose();
        }
    }

    /** A range starting in an element that holds its end keeps its order: the text before the end is in it. */
    @Test
    void rangeFromAncestorElementKeepsOrder(@TempDir File dir) throws Exception {
        ThePilot pilot = RenderTest.load(dir, "<html><body><p>one <b>two</b> three<i>four</i></p></body></html>");
        DElement para = (DElement) pilot.getDDocument().getElementsByTagName("p").item(0);
        DRange r = pilot.getDDocument().getSelection();
        // The text node " three" right after the b element, reached through the next field.
        DNode three = ((DElement) pilot.getDDocument().getElementsByTagName("b").item(0)).next;
        // Starts in para at offset 0 and ends 3 chars into " three", so the range covers "one ",
        // "two" and " th" and stops before the i element.
        r.setRange(para, 0, three, 3);
        // "one " lies before the end, so it is inside even though the start is its ancestor.
        assertTrue(r.isInside(para.getFirstDChild()));
        assertFalse(r.isInside((DNode) pilot.getDDocument().getElementsByTagName("i").item(0)));
    }

    /**
     * Builds a UI event of the given type from the layout's document, sets both the key code and
     * the char code to code, and hands it straight to the layout.
     */
    private static void key(CSSLayout layout, int type, long code, boolean alt) {
        DOMUIEvent ev = (DOMUIEvent) layout.doc.createDOMEvent(type);
        ev.setKeyCode(code);
        ev.setCharCode(code);
        ev.setAltKey(alt);
        layout.handleEvent(ev);
    }

    private static void move(ThePilot pilot, CSSLayout layout, int x, int y) {
        send(pilot, layout, 6, x, y);
    }

    /**
     * Builds the event from the pilot's document with client coordinates (x, y) and the second
     * pair set to 0, then handles it in the layout with no Swing component involved.
     */
    private static void send(ThePilot pilot, CSSLayout layout, int type, int x, int y) {
        DOMUIEvent ev = (DOMUIEvent) pilot.getDDocument().createDOMEvent(type);
        ev.setClientCoords(x, y, 0, 0);
        layout.handleEvent(ev);
    }
}
