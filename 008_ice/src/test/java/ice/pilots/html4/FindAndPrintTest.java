package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.storm.StormPrinter;
import ice.storm.print.StormPageFormat;
import ice.storm.print.jdk12.PageFormatConverter;
import ice.storm.print.jdk12.PrintablePage;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** J9 find in page and J10 printing. */
@Timeout(60)
class FindAndPrintTest {

    @Test
    void findNextPreviousMatchCaseAndMissingWord(@TempDir File dir) throws Exception {
        ThePilot pilot = RenderTest.load(dir, "<html><body><p>one two One</p></body></html>");
        pilot.getCSSLayout().layout(400, 300);
        Search s = pilot.getSearch();
        s.setSearchText("one");
        assertTrue(s.findNext());
        assertEquals("one", pilot.getSelectedText());
        assertTrue(s.findNext(), "the last word of the page is found");
        assertEquals("One", pilot.getSelectedText());
        assertFalse(s.findNext());
        s.setMatchCase(true);
        assertTrue(s.findNext());
        assertFalse(s.findNext(), "match case skips One");
        s.setSearchText("two");
        assertTrue(s.findNext());
        assertEquals("two", pilot.getSelectedText());
        s.setSearchText("ONE");
        assertFalse(s.findPrevious(), "match case is on");
        s.setMatchCase(false);
        assertTrue(s.findPrevious(), "wrapped to the end");
        assertEquals("One", pilot.getSelectedText());
        assertTrue(s.findPrevious());
        assertEquals("one", pilot.getSelectedText());
        s.setSearchText("three");
        assertFalse(s.findNext());
        assertFalse(s.findPrevious());
    }

    @Test
    void longPageHasSeveralPagesAndPageZeroPrints(@TempDir File dir) throws Exception {
        StringBuilder sb = new StringBuilder("<html><body><h1 style=\"color:red\">Top</h1>");
        for (int i = 0; i < 200; i++) {
            sb.append("<p>Line ").append(i).append("</p>");
        }
        ThePilot pilot = RenderTest.load(dir, sb.append("</body></html>").toString());
        StormPrinter printer = pilot.createPrinter();
        StormPageFormat f = new StormPageFormat();
        printer.setStormPageFormat(f);
        assertTrue(printer.getPageCount() > 1, "pages " + printer.getPageCount());
        PageFormat pf = PageFormatConverter.getPageFormat(f);
        BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        assertEquals(Printable.PAGE_EXISTS, new PrintablePage(printer, 0).print(g, pf, 0));
        assertEquals(Printable.NO_SUCH_PAGE, new PrintablePage(printer, printer.getPageCount()).print(g, pf, 0));
        g.dispose();
        int red = 0;
        for (int y = 0; y < img.getHeight() / 4; y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) {
                    red++;
                }
            }
        }
        assertTrue(red > 20, "the red heading is on page 0: " + red);
    }
}
