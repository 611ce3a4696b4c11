/*
 * Declares how a pilot's content is cut into pages, each painted by a zero-based index, and then
 * released.
 */
package ice.storm;

import ice.storm.print.StormPageFormat;

import java.awt.Graphics;

/**
 * Cuts a pilot's content into pages.
 */
public interface StormPrinter {
    int getPageCount();

    StormPageFormat getStormPageFormat();

    void setStormPageFormat(StormPageFormat format);

    void printPage(Graphics g, int page);

    void dispose();
}
