/*
 * Supplies the page format that printers share, starting from a default StormPageFormat, and page
 * counters for subclasses to fill. currentPageIndex starts at -1, before any page.
 */
package ice.storm.print;

import ice.storm.StormPrinter;

/**
 * The page format and page counters every printer keeps.
 */
public abstract class AbstractStormPrinter implements StormPrinter {

    protected StormPageFormat pageFormat = new StormPageFormat();
    protected int numberOfPages;
    protected int currentPageIndex = -1;

    public StormPageFormat getStormPageFormat() {
        return pageFormat;
    }

    public void setStormPageFormat(StormPageFormat format) {
        pageFormat = format;
    }
}
