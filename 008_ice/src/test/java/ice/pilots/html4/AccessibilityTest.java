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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** J15: a screen reader counts the links and reads the page by character, word and sentence. */
@Timeout(60)
class AccessibilityTest {

    @Test
    void linkCountAndTextAccess(@TempDir File dir) throws Exception {
        File f = new File(dir, "a.html");
        Files.writeString(f.toPath(), "<html><head><title>Acc</title></head><body><p>Hello world. Second one.</p>"
                + "<p><a href=\"x.html\">first</a> and <a href=\"y.html\">second</a></p></body></html>");
        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "_top");
        base.renderViewportContentFully(new ContentLoader(f.toURI().toString(), (String) null), vp);
        ThePilot pilot = (ThePilot) vp.getPilot();
        DocView view = (DocView) pilot.getDocPane();
        pilot.getCSSLayout().layout(400, 300);
        AccessibleHypertextPanel a = new AccessibleHypertextPanel(view, new JPanel().getAccessibleContext());

        assertEquals(2, a.getLinkCount());
        assertEquals("Acc", a.getAccessibleName());
        int chars = a.getCharCount();
        assertTrue(chars >= "Hello world. Second one.first and second".length(), "chars " + chars);
        assertEquals("H", a.getAtIndex(AccessibleText.CHARACTER, 0));
        assertEquals("Hello", a.getAtIndex(AccessibleText.WORD, 0).trim());
        assertEquals("world.", a.getAfterIndex(AccessibleText.WORD, 0).trim());
        assertTrue(a.getAtIndex(AccessibleText.SENTENCE, 0).startsWith("Hello world."));
        assertEquals(0, a.getLinkIndex(chars - "first and second".length()));
        assertEquals(-1, a.getLinkIndex(0));
        assertNull(a.getLink(5));
    }
}
