/*
 * Prints the image pilot's picture as a single page, shrinking it to fit the imageable area but
 * never enlarging it. Example: an area of 468 by 648 and an image of 936 by 400 give a scale of
 * min(1, 0.5, 1.62) = 0.5, so the image is drawn at 468 by 200.
 */
package ice.pilots.image;

import ice.storm.print.AbstractStormPrinter;

import java.awt.Graphics;

/**
 * Prints the image on one page, scaled down to the printable area when it is larger.
 */
class ThePrinter extends AbstractStormPrinter {

    private final ThePilot pilot;

    ThePrinter(ThePilot pilot) {
        this.pilot = pilot;
        numberOfPages = 1;
    }

    public int getPageCount() {
        return numberOfPages;
    }

    public void printPage(Graphics g, int page) {
        currentPageIndex = page;
        double w = pageFormat.getImageableWidth(), h = pageFormat.getImageableHeight();
        double s = Math.min(1.0, Math.min(w / pilot.getWidth(), h / pilot.getHeight()));
        // The drawing is clipped to the imageable area, offset by margins 2 and 1 as x and y, so
        // the image starts at the area's corner.
        Graphics g2 = g.create((int) pageFormat.getMargin(2), (int) pageFormat.getMargin(1),
                (int) w, (int) h);
        g2.drawImage(pilot.getImage(), 0, 0, (int) (pilot.getWidth() * s), (int) (pilot.getHeight() * s), null);
        g2.dispose();
    }

    public void dispose() {
    }
}
