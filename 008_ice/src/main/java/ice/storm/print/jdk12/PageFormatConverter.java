/*
 * Maps margins to java.awt.print imageable areas and back. The left and top margins become the
 * imageable origin. The right and bottom margins are whatever width and height remain.
 */
package ice.storm.print.jdk12;

import ice.storm.print.StormPageFormat;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Converts between the browser's page format and java.awt.print's.
 */
public final class PageFormatConverter {

    private PageFormatConverter() {
    }

    public static PageFormat getPageFormat(StormPageFormat f) {
        PageFormat pf = new PageFormat();
        Paper p = new Paper();
        p.setSize(f.getPageWidth(), f.getPageHeight());
        // With the defaults, the imageable area starts at (36, 36) and is 523 by 770 points.
        p.setImageableArea(f.getMargin(2), f.getMargin(1),
                f.getPageWidth() - f.getMargin(2) - f.getMargin(0),
                f.getPageHeight() - f.getMargin(1) - f.getMargin(3));
        pf.setPaper(p);
        return pf;
    }

    public static StormPageFormat getStormPageFormat(PageFormat pf) {
        // The scale and the paging flags are not carried over, so the new format keeps its
        // defaults for them.
        StormPageFormat f = new StormPageFormat();
        f.setPageSize(pf.getWidth(), pf.getHeight());
        f.setMargin(2, pf.getImageableX());
        f.setMargin(1, pf.getImageableY());
        f.setMargin(0, pf.getWidth() - pf.getImageableX() - pf.getImageableWidth());
        f.setMargin(3, pf.getHeight() - pf.getImageableY() - pf.getImageableHeight());
        return f;
    }
}
