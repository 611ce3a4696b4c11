package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.storm.ContentLoader;
import ice.storm.StormBase;
import ice.storm.Viewport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** J6: a page with a coloured heading, bold text and a bordered table is parsed, laid out and drawn. */
@Timeout(60)
class RenderTest {

    static ThePilot load(File dir, String html) throws Exception {
        File f = new File(dir, "page.html");
        Files.writeString(f.toPath(), html);
        StormBase base = new StormBase();
        Viewport vp = new Viewport(base, "_top");
        ThePilot pilot = new ThePilot();
        vp.setPilot(pilot);
        pilot.init("swing");
        pilot.createComponent();
        pilot.parse(new ContentLoader(f.toURI().toString(), (String) null));
        return pilot;
    }

    private static int count(BufferedImage img, int x0, int y0, int x1, int y1, int rgb) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if ((img.getRGB(x, y) & 0xffffff) == rgb) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    void drawsHeadingBoldTextAndBorderedTable(@TempDir File dir) throws Exception {
        ThePilot pilot = load(dir, "<html><head><title>T</title></head><body style=\"background:#fff\">"
                + "<h1 style=\"color:red\">Title</h1><p>Hello <b>bold</b></p>"
                + "<table border=1><tr><td>A<td>B</table></body></html>");
        DDocument doc = pilot.getDDocument();
        assertEquals("T", doc.getTitle());
        assertEquals(2, doc.getElementsByTagName("td").getLength());
        assertEquals("B", ((DElement) doc.getElementsByTagName("p").item(0)).getLastDChild().getNodeName());

        CSSLayout layout = pilot.getCSSLayout();
        layout.layout(400, 300);
        Dimension d = pilot.getDocumentDimension(new Dimension());
        assertTrue(d.width > 0 && d.height > 0, "document size " + d);
        CSSBox h1 = layout.findCSSBox((DNode) doc.getElementsByTagName("h1").item(0));
        CSSBox table = layout.findCSSBox((DNode) doc.getElementsByTagName("table").item(0));
        assertNotNull(h1);
        assertEquals(Color.red, h1.css.color);
        assertTrue(table.height > 0 && table.width > 0 && table.width < 200, "table " + table.width);

        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        layout.paint(g);
        g.dispose();
        java.awt.Point tp = new java.awt.Point();
        table.findAbsolutePosition(tp);
        assertTrue(count(img, 0, 0, 400, tp.y, 0xff0000) > 20, "red heading pixels");
        assertTrue(count(img, 0, tp.y, 400, 300, 0xff0000) == 0, "nothing red below the heading");
        // the table's left border is a black column as high as the table
        int border = count(img, tp.x, tp.y + 1, tp.x + 1, tp.y + table.height - 1, 0);
        assertTrue(border >= table.height - 2, "table border pixels " + border);
        assertTrue(count(img, 0, 0, 400, 300, 0xffffff) > 400 * 300 / 2, "white background");
    }

    /** The body's background fills the window, also below the text; a check box looks like one. */
    @Test
    void bodyBackgroundFillsTheWindowAndCheckBoxLooksLikeOne(@TempDir File dir) throws Exception {
        ThePilot pilot = load(dir, "<html><body bgcolor=\"#00ff00\"><input type=checkbox checked></body></html>");
        CSSLayout layout = pilot.getCSSLayout();
        layout.layout(400, 300);
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setClip(0, 0, 400, 300); // the window's area, as DocPanel gives it
        layout.paint(g);
        g.dispose();
        assertEquals(0x00ff00, img.getRGB(399, 299) & 0xffffff);

        JComponent box = (JComponent) pilot.objectPool.getNodePainter((DElement) pilot.getDDocument().getElementsByTagName("input").item(0));
        JCheckBox check = new JCheckBox();
        check.setSelected(true);
        check.setBorder(null);
        check.setOpaque(false);
        check.setSize(box.getSize());
        assertTrue(box.getWidth() > 0);
        assertTrue(java.util.Arrays.equals(pixels(box), pixels(check)), "drawn as a selected check box");
    }

    private static int[] pixels(JComponent c) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }
}
