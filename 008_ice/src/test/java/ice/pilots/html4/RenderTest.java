/*
 * Renders small pages from temporary files through ThePilot and checks the results by counting
 * pixel colours. Each test writes its HTML, and sometimes PNG images, to a temp directory, lays
 * the page out at 400x300 and paints it into a BufferedImage. Because images load on their own
 * threads, paintUntil repaints until the expected number of pixels shows up or five seconds pass.
 * Two tests check FontCache family lookup directly, and one compares a form control's drawing with
 * a real JCheckBox.
 */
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

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** A page with a coloured heading, bold text and a bordered table is parsed, laid out and drawn. */
@Timeout(60)
class RenderTest {

    /**
     * The viewport must get the pilot before init and createComponent run, and parse comes last,
     * reading the file through its file: URI.
     */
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
                // The alpha byte is masked off, so rgb is compared as 0xRRGGBB.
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
        // The last child of the p is the b element, whose node name is upper case.
        assertEquals("B", ((DElement) doc.getElementsByTagName("p").item(0)).getLastDChild().getNodeName());

        CSSLayout layout = pilot.getCSSLayout();
        layout.layout(400, 300);
        Dimension d = pilot.getDocumentDimension(new Dimension());
        assertTrue(d.width > 0 && d.height > 0, "document size " + d);
        CSSBox h1 = layout.findCSSBox((DNode) doc.getElementsByTagName("h1").item(0));
        CSSBox table = layout.findCSSBox((DNode) doc.getElementsByTagName("table").item(0));
        assertNotNull(h1);
        assertEquals(Color.red, h1.css.color);
        // Under 200 pixels wide means the table shrinks to its two cells instead of taking the
        // full 400-pixel width.
        assertTrue(table.height > 0 && table.width > 0 && table.width < 200, "table " + table.width);

        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        layout.paint(g);
        g.dispose();
        java.awt.Point tp = new java.awt.Point();
        table.findAbsolutePosition(tp);
        // The table's top edge divides the image: all of the red heading must lie above it.
        assertTrue(count(img, 0, 0, 400, tp.y, 0xff0000) > 20, "red heading pixels");
        assertTrue(count(img, 0, tp.y, 400, 300, 0xff0000) == 0, "nothing red below the heading");
        // the table's left border is a black column as high as the table
        int border = count(img, tp.x, tp.y + 1, tp.x + 1, tp.y + table.height - 1, 0);
        // Two pixels of slack allow for the corners where the top and bottom borders meet the left
        // one.
        assertTrue(border >= table.height - 2, "table border pixels " + border);
        // The white background must cover more than half of the 400x300 area, which is 60000
        // pixels.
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
        // The bottom-right corner lies below the page's content, yet it must still be green.
        assertEquals(0x00ff00, img.getRGB(399, 299) & 0xffffff);

        // The input's painter is a Swing component, and the check box below is given its size so
        // the two drawings can be compared pixel for pixel.
        JComponent box = (JComponent) pilot.objectPool.getNodePainter((DElement) pilot.getDDocument().getElementsByTagName("input").item(0));
        JCheckBox check = new JCheckBox();
        check.setSelected(true);
        // Without a border and opaque background, the reference box shows only the check mark and
        // its frame, as the painter is expected to.
        check.setBorder(null);
        check.setOpaque(false);
        check.setSize(box.getSize());
        assertTrue(box.getWidth() > 0);
        assertTrue(java.util.Arrays.equals(pixels(box), pixels(check)), "drawn as a selected check box");
    }

    private static void png(File dir, String name, int w, int h, Color c) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ImageIO.write(img, "png", new File(dir, name));
    }

    /** Lays out and paints until the page shows n pixels of colour rgb (images load on their own threads). */
    private static BufferedImage paintUntil(CSSLayout layout, int rgb, int n) throws Exception {
        return paintUntil(layout, rgb, k -> k == n);
    }

    private static BufferedImage paintUntil(CSSLayout layout, int rgb, java.util.function.IntPredicate done) throws Exception {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // The deadline is five seconds. Each pass clears the image to white, so the counts never
        // build up across passes.
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(20);
            layout.layout(400, 300);
            Graphics g = img.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 400, 300);
            layout.paint(g);
            g.dispose();
        } while (!done.test(count(img, 0, 0, 400, 300, rgb)) && System.currentTimeMillis() < end);
        return img;
    }

    /**
     * This returns the lowest row that contains the colour, or -1 when the colour does not appear
     * at all.
     */
    private static int lowestRow(BufferedImage img, int rgb) {
        int row = -1;
        for (int y = 0; y < img.getHeight(); y++) {
            if (count(img, 0, y, img.getWidth(), y + 1, rgb) > 0) {
                row = y;
            }
        }
        return row;
    }

    /** A small image beside a tall one sits on the line's baseline, not its deflection lower. */
    @Test
    void imagesInOneLineShareTheirBottom(@TempDir File dir) throws Exception {
        png(dir, "tall.png", 20, 60, Color.red);
        png(dir, "small.png", 10, 10, Color.blue);
        ThePilot pilot = load(dir, "<html><body><p>Line <img src=\"tall.png\"><img src=\"small.png\"> text</p></body></html>");
        // The code waits for all 1200 red pixels first, so the tall image has loaded before the
        // blue one is checked.
        paintUntil(pilot.getCSSLayout(), 0xff0000, 20 * 60);
        BufferedImage img = paintUntil(pilot.getCSSLayout(), 0x0000ff, 10 * 10);
        assertEquals(10 * 10, count(img, 0, 0, 400, 300, 0x0000ff));
        // Both images end on the same row, which means the small one is aligned to the bottom of
        // the line, next to the tall one.
        assertEquals(lowestRow(img, 0xff0000), lowestRow(img, 0x0000ff), "bottom rows of both images");
    }

    /** A new src is drawn at the new image's size, also where the old image had failed to load. */
    @Test
    void changedImageSourceIsSizedAndDrawnAnew(@TempDir File dir) throws Exception {
        png(dir, "one.png", 120, 80, Color.magenta);
        png(dir, "green.png", 60, 200, Color.green);
        ThePilot pilot = load(dir, "<html><body><p><img id=\"i\" src=\"one.png\"> <img id=\"b\" src=\"missing.png\"></p></body></html>");
        CSSLayout layout = pilot.getCSSLayout();
        // This waits for the full 120x80 magenta image.
        assertEquals(120 * 80, count(paintUntil(layout, 0xff00ff, 120 * 80), 0, 0, 400, 300, 0xff00ff));
        // This waits for at least one red pixel, drawn where missing.png failed to load.
        assertTrue(count(paintUntil(layout, 0xff0000, k -> k > 0), 0, 0, 400, 300, 0xff0000) > 0, "the missing image's red cross");
        DDocument doc = pilot.getDDocument();
        ((DElement) doc.getElementById("i")).setAttribute("src", "green.png");
        ((DElement) doc.getElementById("b")).setAttribute("src", "one.png");
        // After the src change, the new image must be drawn at 60x200 and not at the old image's
        // 120x80.
        BufferedImage img = paintUntil(layout, 0x00ff00, 60 * 200);
        assertEquals(60 * 200, count(img, 0, 0, 400, 300, 0x00ff00), "the green image at its own size");
        // The element that had failed before must now show one.png at full size.
        img = paintUntil(layout, 0xff00ff, 120 * 80);
        assertEquals(120 * 80, count(img, 0, 0, 400, 300, 0xff00ff), "the once broken image now drawn");
        ((DElement) doc.getElementById("i")).setAttribute("width", "30");
        // A width of 30 scales the 60x200 image by one half, so the height becomes 100 and 3000
        // green pixels are expected.
        img = paintUntil(layout, 0x00ff00, 30 * 100);
        assertEquals(30 * 100, count(img, 0, 0, 400, 300, 0x00ff00), "the image at its new width, its height kept in proportion");
    }

    /** The first page's text is in the base family (Serif), as it is after a relayout. */
    @Test
    void defaultFamilyIsTheBaseFamilyBeforeAnyFontIsLookedUp() {
        // The default family is read on a new cache before any font has been looked up.
        FontCache fc = new FontCache();
        int first = fc.getDefaultFontFamily();
        assertEquals(fc.getFontFamilyId("Serif"), first);
    }

    /** An odd count of addon font mapping entries leaves the last one out; font lookups still work. */
    @Test
    void oddAddonFontMappingStillMapsFamilies() {
        // There are three entries here: the first two form a pair and leftover has no partner. The
        // style word in "Fancyface Bold" still has to resolve to the mapped family.
        System.setProperty("ice.pilots.html4.addonFontMapping", "fancyface,Monospaced,leftover");
        try {
            FontCache fc = new FontCache();
            assertEquals(fc.getFontFamilyId("Monospaced"), fc.getFontFamilyId("Fancyface Bold"));
        } finally {
            // The property is cleared even if the assertion fails, so that FontCache instances
            // created later in other tests are not affected.
            System.clearProperty("ice.pilots.html4.addonFontMapping");
        }
    }

    /**
     * This paints the component at its current size into an RGB image and returns its pixels row
     * by row, so two components can be compared with Arrays.equals.
     */
    private static int[] pixels(JComponent c) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }
}
