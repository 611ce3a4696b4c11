/*
 * Exercises find-in-page and printing on pages loaded through RenderTest.load. The search tests
 * lay the page out, set a search text and step with findNext and findPrevious, reading each hit
 * from the pilot's selected text. The print tests give a StormPrinter a StormPageFormat and check
 * the page count. They then render single pages into images with printPage and use count to tally
 * the pixels of one colour, which shows what content landed on which page. The dialog test runs a
 * daemon thread that presses buttons on any showing dialog, so the modal page dialog can't stall
 * the test.
 */
package ice.pilots.html4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.storm.StormPrinter;
import ice.storm.print.StormPageFormat;
import ice.storm.print.jdk12.PageFormatConverter;
import ice.storm.print.jdk12.PageableDocument;
import ice.storm.print.jdk12.PrintablePage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Find in page and printing. */
@Timeout(60)
class FindAndPrintTest {

    @Test
    void findNextPreviousMatchCaseAndMissingWord(@TempDir File dir) throws Exception {
        // "one" matches twice when case is ignored ("one" and "One") and once when match case is
        // on, which the asserts below step through.
        ThePilot pilot = RenderTest.load(dir, "<html><body><p>one two One</p></body></html>");
        pilot.getCSSLayout().layout(400, 300);
        Search s = pilot.getSearch();
        s.setSearchText("one");
        assertTrue(s.findNext());
        assertEquals("one", pilot.getSelectedText());
        assertTrue(s.findNext(), "the last word of the page is found");
        assertEquals("One", pilot.getSelectedText());
        // After the last match, findNext returns false rather than wrapping back to the first
        // word.
        assertFalse(s.findNext());
        s.setMatchCase(true);
        assertTrue(s.findNext());
        assertFalse(s.findNext(), "match case skips One");
        s.setSearchText("two");
        assertTrue(s.findNext());
        assertEquals("two", pilot.getSelectedText());
        // With match case on, "ONE" matches nothing, so the backward search fails; once it is off,
        // the backward search wraps and lands on the last "One" first, then on the earlier "one".
        s.setSearchText("ONE");
        assertFalse(s.findPrevious(), "match case is on");
        s.setMatchCase(false);
        assertTrue(s.findPrevious(), "wrapped to the end");
        assertEquals("One", pilot.getSelectedText());
        assertTrue(s.findPrevious());
        assertEquals("one", pilot.getSelectedText());
        // A word not on the page fails in both directions.
        s.setSearchText("three");
        assertFalse(s.findNext());
        assertFalse(s.findPrevious());
    }

    /** A backward search still works after the page lost most of its text. */
    @Test
    void findPreviousAfterThePageShrank(@TempDir File dir) throws Exception {
        // The 300 lines follow "one", so the failed backward search for "zzz" runs over a long
        // page before the div holding those lines is removed.
        StringBuilder sb = new StringBuilder("<html><body><p>one</p><div id=\"long\">");
        for (int i = 0; i < 300; i++) {
            sb.append("<p>Line ").append(i).append("</p>");
        }
        ThePilot pilot = RenderTest.load(dir, sb.append("</div></body></html>").toString());
        pilot.getCSSLayout().layout(400, 300);
        Search s = pilot.getSearch();
        s.setSearchText("zzz");
        assertFalse(s.findPrevious());
        DDocument doc = pilot.getDDocument();
        // Removing the long div leaves "one" as nearly all the text, and the next backward search
        // must still find it.
        doc.getDBody().removeChild(doc.getElementById("long"));
        s.setSearchText("one");
        assertTrue(s.findPrevious());
        assertEquals("one", pilot.getSelectedText());
    }

    /**
     * Renders one page at the page format's size onto a white image and fails the test unless the
     * page exists; the white fill makes every pixel the page leaves untouched count as background
     * for count.
     */
    private static BufferedImage printPage(StormPrinter printer, StormPageFormat f, int page) {
        PageFormat pf = PageFormatConverter.getPageFormat(f);
        // Width and height are truncated to whole pixels from the page format's sizes.
        BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        assertEquals(Printable.PAGE_EXISTS, new PrintablePage(printer, page).print(g, pf, 0));
        g.dispose();
        return img;
    }

    /**
     * Counts the pixels whose RGB equals rgb; the mask drops the alpha byte that getRGB adds, so
     * 0xff0000 matches opaque red.
     */
    private static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if ((img.getRGB(x, y) & 0xffffff) == rgb) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Scale to fit keeps a page that fits at its own size. */
    @Test
    void scaleToFitPrintsAtTheLaidOutWidth(@TempDir File dir) throws Exception {
        ThePilot pilot = RenderTest.load(dir, "<html><body><h1 style=\"color:red\">Top</h1><p>text</p></body></html>");
        StormPrinter printer = pilot.createPrinter();
        StormPageFormat f = new StormPageFormat();
        // With scale to fit on, content that already fits keeps scale 1.0, and the heading's red
        // pixels show that the page was drawn.
        f.setScaleToFitEnabled(true);
        printer.setStormPageFormat(f);
        assertEquals(1, printer.getPageCount());
        assertEquals(1.0, f.getScale(), 0.01);
        assertTrue(count(printPage(printer, f, 0), 0xff0000) > 20, "the red heading is printed");
    }

    /** A forced break before a child comes before its parent's forced break after it. */
    @Test
    void childForcedBreakInsideAParentsOneStartsAPage(@TempDir File dir) throws Exception {
        ThePilot pilot = RenderTest.load(dir, "<html><body><div style=\"page-break-after:always\"><p>first</p>"
                + "<div style=\"page-break-before:right\"><p style=\"color:red\">second</p></div></div>"
                + "<p style=\"color:blue\">third</p></body></html>");
        StormPrinter printer = pilot.createPrinter();
        StormPageFormat f = new StormPageFormat();
        printer.setStormPageFormat(f);
        // Three pages: "first"; then the child holding the red "second", which opens page 1, with
        // the rest of the parent; then the blue "third" after the parent's break.
        assertEquals(3, printer.getPageCount());
        assertEquals(0, count(printPage(printer, f, 0), 0xff0000), "page 0 ends before the child");
        BufferedImage second = printPage(printer, f, 1);
        assertTrue(count(second, 0xff0000) > 20, "the child starts page 1");
        // No blue on page 1 shows that the parent's own break after it still pushes "third" to a
        // later page.
        assertEquals(0, count(second, 0x0000ff), "page 1 ends with the parent");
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
        // 200 paragraphs need more than one page; the count goes into the message so a failure
        // shows it.
        assertTrue(printer.getPageCount() > 1, "pages " + printer.getPageCount());
        PageFormat pf = PageFormatConverter.getPageFormat(f);
        BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        assertEquals(Printable.PAGE_EXISTS, new PrintablePage(printer, 0).print(g, pf, 0));
        // Pages are numbered from 0, so the index equal to the page count is one past the last and
        // reports NO_SUCH_PAGE.
        assertEquals(Printable.NO_SUCH_PAGE, new PrintablePage(printer, printer.getPageCount()).print(g, pf, 0));
        g.dispose();
        int red = 0;
        // Only the top quarter of the image is scanned, so the red must sit near the top of page
        // 0, where the heading comes first.
        for (int y = 0; y < img.getHeight() / 4; y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) {
                    red++;
                }
            }
        }
        assertTrue(red > 20, "the red heading is on page 0: " + red);
    }

    /** Cancelling the page dialog (or its "no print service" message) keeps the page format. */
    @Test
    void cancelledPageDialogKeepsThePageFormat(@TempDir File dir) throws Exception {
        ThePilot pilot = RenderTest.load(dir, "<html><body><p>text</p></body></html>");
        StormPrinter printer = pilot.createPrinter();
        StormPageFormat f = new StormPageFormat();
        // A size other than the default, so a dialog that wrote its own format back would change
        // these numbers.
        f.setPageSize(500, 700);
        printer.setStormPageFormat(f);
        PageableDocument doc = new PageableDocument(printer);
        doc.setPageDialogVisible(true);
        // Polls every 100 ms; for each showing dialog it posts a press of Cancel to the event
        // thread, or a press of OK where there is no Cancel, since Swing buttons are pressed on
        // that thread.
        Thread closer = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing()) {
                            EventQueue.invokeLater(() -> {
                                if (!press(w, "Cancel")) {
                                    press(w, "OK");
                                }
                            });
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
        });
        // Daemon, so a thread still polling can't keep the JVM running; the interrupt in finally
        // breaks its sleep and ends the loop.
        closer.setDaemon(true);
        closer.start();
        try {
            // a start past the last page ends the call after the dialog, before anything is printed
            assertThrows(IndexOutOfBoundsException.class, () -> doc.print(1, 1));
        } finally {
            closer.interrupt();
        }
        // After the dialog closes, the format must still hold the size set above.
        assertEquals(500, printer.getStormPageFormat().getPageWidth(), 0.01);
        assertEquals(700, printer.getStormPageFormat().getPageHeight(), 0.01);
    }

    /**
     * Depth-first search of c's component tree for a button whose text equals label exactly; it
     * clicks the first match and returns true, or returns false when none is found.
     */
    private static boolean press(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText())) {
                ((AbstractButton) k).doClick();
                return true;
            }
            // Descends into nested containers and stops as soon as a press has happened.
            if (k instanceof Container && press((Container) k, label)) {
                return true;
            }
        }
        return false;
    }
}
