package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ice.storm.ContentLoader;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** J8: a click on a link loads the linked page; a drag over text selects it. */
@Timeout(60)
class InteractionTest {

    @Test
    void linkClickNavigatesAndDragSelectsText(@TempDir File dir) throws Exception {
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
        assertEquals(1, base.getHistoryManager().getBackHistory("_top").length);
    }
}
