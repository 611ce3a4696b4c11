package com.klg.jclass.cell;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Drawing helpers for cell renderers.
 */
public class Utilities {

    /**
     * Draws small arrows at the right and bottom edges of the cell's drawing area where content
     * of size actual does not fit; clipHints 0 draws none. size is the arrow size in pixels.
     */
    public static void drawClipArrows(Graphics g, JCCellInfo ci, Dimension actual, int size,
                                      boolean outline) {
        if (ci.getClipHints() == 0) return;
        Rectangle r = ci.getDrawingArea();
        // The caller's colour is saved here and restored at the end.
        Color c = g.getColor();
        g.setColor(ci.getForeground());
        if (actual.width > r.width) {
            // Right arrow with its tip on the last column, centred vertically; e.g. area
            // (0,0,100,20) and size 4 give tip (99,10) and base x 95 from y 6 to 14.
            int x = r.x + r.width - 1, y = r.y + r.height / 2;
            int[] xs = { x - size, x, x - size }, ys = { y - size, y, y + size };
            g.fillPolygon(xs, ys, 3);
            // The outline is drawn in the background colour; the foreground is set again for the
            // down arrow.
            if (outline) { g.setColor(ci.getBackground()); g.drawPolygon(xs, ys, 3); g.setColor(ci.getForeground()); }
        }
        if (actual.height > r.height) {
            // Down arrow with its tip on the last row, centred horizontally.
            int x = r.x + r.width / 2, y = r.y + r.height - 1;
            int[] xs = { x - size, x, x + size }, ys = { y - size, y, y - size };
            g.fillPolygon(xs, ys, 3);
            if (outline) { g.setColor(ci.getBackground()); g.drawPolygon(xs, ys, 3); }
        }
        g.setColor(c);
    }
}
