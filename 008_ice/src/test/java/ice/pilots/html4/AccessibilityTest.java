/*
 * Loads small HTML pages from a temporary directory into a StormBase viewport, lays them out at
 * 400 by 300, and inspects them as a screen reader would, through AccessibleHypertextPanel and
 * Html4DocumentAccess. The load and panel helpers do the loading, layout and wrapping that most
 * tests share. The checks cover the link count and page name, reading text by character, word and
 * sentence, and finding links by character index. They also cover picking a word from a point on
 * screen, repeating a count after a different one, and the CSS border and colour attributes
 * reported for a character.
 */
package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.pilots.html4.swing.AccessibleHypertextPanel;
import ice.pilots.html4.swing.DocView;
import ice.storm.ContentLoader;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.io.File;
import java.nio.file.Files;

import javax.accessibility.AccessibleText;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.CSS;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** A screen reader counts the links and reads the page by character, word and sentence. */
@Timeout(60)
class AccessibilityTest {

    @Test
    void linkCountAndTextAccess(@TempDir File dir) throws Exception {
        File f = new File(dir, "a.html");
        Files.writeString(f.toPath(), "<html><head><title>Acc</title></head><body><p>Hello world. Second one.</p>"
                + "<p><a href=\"x.html\">first</a> and <a href=\"y.html\">second</a></p></body></html>");
        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "_top");
        // Casting null to String selects the ContentLoader constructor overload that takes a
        // String as its second argument.
        base.renderViewportContentFully(new ContentLoader(f.toURI().toString(), (String) null), vp);
        ThePilot pilot = (ThePilot) vp.getPilot();
        DocView view = (DocView) pilot.getDocPane();
        pilot.getCSSLayout().layout(400, 300);
        AccessibleHypertextPanel a = new AccessibleHypertextPanel(view, new JPanel().getAccessibleContext());

        assertEquals(2, a.getLinkCount());
        assertEquals("Acc", a.getAccessibleName());
        int chars = a.getCharCount();
        // Only a lower bound is set, so extra characters, such as separators between blocks, are
        // allowed.
        assertTrue(chars >= "Hello world. Second one.first and second".length(), "chars " + chars);
        assertEquals("H", a.getAtIndex(AccessibleText.CHARACTER, 0));
        assertEquals("Hello", a.getAtIndex(AccessibleText.WORD, 0).trim());
        // Asks for the word after index 0; the result is trimmed because word results may carry
        // surrounding spaces.
        assertEquals("world.", a.getAfterIndex(AccessibleText.WORD, 0).trim());
        assertTrue(a.getAtIndex(AccessibleText.SENTENCE, 0).startsWith("Hello world."));
        // The text ends with the two links, so this index lands on the start of the first link,
        // which is link 0.
        assertEquals(0, a.getLinkIndex(chars - "first and second".length()));
        // Index 0 is in plain text, so no link is found and -1 comes back.
        assertEquals(-1, a.getLinkIndex(0));
        // With only two links, index 5 is out of range and gives null.
        assertNull(a.getLink(5));
    }

    /**
     * Writes the body into a fixed b.html, then loads it fully and lays it out. Each test gets its
     * own temporary directory, so the fixed file name does not clash.
     */
    static ThePilot load(File dir, String body) throws Exception {
        File f = new File(dir, "b.html");
        Files.writeString(f.toPath(), "<html><head><title>B</title></head><body>" + body + "</body></html>");
        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "_top");
        base.renderViewportContentFully(new ContentLoader(f.toURI().toString(), (String) null), vp);
        ThePilot pilot = (ThePilot) vp.getPilot();
        pilot.getCSSLayout().layout(400, 300);
        return pilot;
    }

    static AccessibleHypertextPanel panel(File dir, String body) throws Exception {
        ThePilot pilot = load(dir, body);
        return new AccessibleHypertextPanel((DocView) pilot.getDocPane(), new JPanel().getAccessibleContext());
    }

    @Test
    void nameAndLinksFollowTheNextLoadedPage(@TempDir File dir) throws Exception {
        ThePilot pilot = load(dir, "<p>one</p>");
        AccessibleHypertextPanel a = new AccessibleHypertextPanel((DocView) pilot.getDocPane(), new JPanel().getAccessibleContext());
        File next = new File(dir, "c.html");
        Files.writeString(next.toPath(), "<html><head><title>C</title></head><body><p><a href=\"x.html\">x</a></p></body></html>");
        pilot.getStorm().renderViewportContentFully(new ContentLoader(next.toURI().toString(), (String) null), pilot.getPilotViewport());
        // Polls up to 100 times at 50 ms intervals, about five seconds in total, until the panel
        // reports the new title.
        for (int i = 0; i < 100 && !"C".equals(a.getAccessibleName()); i++) {
            Thread.sleep(50); // the load event comes once the layout the parse started has run
        }
        assertEquals("C", a.getAccessibleName());
        // The link count also follows the new page, giving one link where the first page had none.
        assertEquals(1, a.getLinkCount());
    }

    @Test
    void lastWordOfATextIsRead(@TempDir File dir) throws Exception {
        AccessibleHypertextPanel a = panel(dir, "<p>Hello world. Second one.</p><p><a href=\"x.html\">first</a></p>");
        // An index inside the paragraph's last word returns that whole word, including its full
        // stop.
        assertEquals("one.", a.getAtIndex(AccessibleText.WORD, "Hello world. Second o".length()));
        // Two characters before the end falls inside the final link's text.
        assertEquals("first", a.getAtIndex(AccessibleText.WORD, a.getCharCount() - 2));
    }

    @Test
    void lastWordOfATextIsSelected(@TempDir File dir) throws Exception {
        ThePilot pilot = load(dir, "<p>Hello world. Second one.</p>");
        CSSLayout layout = pilot.getCSSLayout();
        int at = "Hello world. Second o".length();
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 400; x++) {
                // Scans the first 100 rows and 400 columns for a point whose text index lies in
                // the last word; the test fails if no such point exists.
                if (layout.getIndexAtPoint(x, y, 0, 0) == at) {
                    // Selection kind 2 at that point selects the word under it.
                    new Html4DocumentAccess(pilot).setSelection(2, x, y);
                    assertEquals("one.", layout.getSelectedText());
                    return;
                }
            }
        }
        throw new AssertionError("no point on the word");
    }

    @Test
    void sentencesCountedBeforeWords(@TempDir File dir) throws Exception {
        Html4DocumentAccess access = new Html4DocumentAccess(load(dir, "<p>Hello world. Second one.</p>"));
        // The text has two sentences and four words, and the sentence count is asked again last,
        // so the word count in between must not change it.
        assertEquals(2, access.getCount(3));
        assertEquals(4, access.getCount(2));
        assertEquals(2, access.getCount(3));
    }

    @Test
    void borderAttributesPerSide(@TempDir File dir) throws Exception {
        AccessibleHypertextPanel a = panel(dir, "<p style=\"border-top: 4px solid; border-bottom: 1px dotted;"
                + " border-left: 2px dashed; border-right: 3px double\">boxed</p>");
        AttributeSet s = a.getCharacterAttribute(0);
        // Each side reports the width from its own property rather than from another side.
        assertEquals(4, s.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH));
        assertEquals(3, s.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH));
        assertEquals(1, s.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH));
        assertEquals(2, s.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH));
        // The dashed left and dotted bottom styles give two distinct values, showing that each
        // side keeps its own style.
        assertEquals(151, s.getAttribute(CSS.Attribute.BORDER_LEFT));
        assertEquals(150, s.getAttribute(CSS.Attribute.BORDER_BOTTOM));
    }

    @Test
    void outlineColourLeavesTextColour(@TempDir File dir) throws Exception {
        AttributeSet s = panel(dir, "<p style=\"color: red; outline-color: blue\">ringed</p>").getCharacterAttribute(0);
        // Setting outline-color must not overwrite the text colour; the outline colour is stored
        // under its own plain-string key.
        assertEquals(java.awt.Color.red, s.getAttribute(CSS.Attribute.COLOR));
        assertEquals(java.awt.Color.blue, s.getAttribute("outline-color"));
    }
}
