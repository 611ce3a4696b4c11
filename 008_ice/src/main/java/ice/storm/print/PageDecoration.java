package ice.storm.print;

import java.awt.Graphics;

/**
 * Something drawn on every page, such as a header or a page number.
 */
public abstract class PageDecoration {
    /**
     * page is the page being drawn and pages the printer's page count.
     */
    public abstract void paint(Graphics g, int page, int pages, StormPageFormat format);
}
