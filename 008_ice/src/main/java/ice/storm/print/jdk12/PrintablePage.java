/*
 * Adapts one fixed page of a StormPrinter to java.awt.print. The page index and the format that
 * the print system passes in are not used.
 */
package ice.storm.print.jdk12;

import ice.storm.StormPrinter;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * One page of a StormPrinter as a java.awt.print page.
 */
public class PrintablePage implements Printable {

    private final StormPrinter printer;
    private final int page;

    public PrintablePage(StormPrinter printer, int page) {
        this.printer = printer;
        this.page = page;
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // A page at or past the printer's page count reports NO_SUCH_PAGE and paints nothing.
        if (page >= printer.getPageCount()) {
            return NO_SUCH_PAGE;
        }
        printer.printPage(g, page);
        return PAGE_EXISTS;
    }
}
