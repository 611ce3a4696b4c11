package ice.pilots.html4;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Collects the outline rectangles of boxes during painting and draws them on top.
 */
class OutlinePainter {

    private final Vector rects = new Vector();

    /** A rectangle in document coordinates around part of a box. */
    void addRectangle(CSSBox box, int x, int y, int w, int h) {
        // The box is stored with the rectangle, so width and colour are read from its CSS at paint
        // time.
        rects.addElement(new Object[] {box, new int[] {x, y, w, h}});
    }

    void clear() {
        rects.removeAllElements();
    }

    void paint(Graphics g) {
        for (int i = 0; i < rects.size(); i++) {
            Object[] o = (Object[]) rects.elementAt(i);
            CSSBox b = (CSSBox) o[0];
            int[] r = (int[]) o[1];
            // At least one ring is drawn, even when the outline width is 0.
            int w = Math.max(1, b.css.outline_width);
            // Colour falls back from the outline colour to the text colour, then to black.
            g.setColor(b.css.outline_color != null ? b.css.outline_color : (b.css.color != null ? b.css.color : Color.black));
            for (int k = 0; k < w; k++) {
                // Ring k sits k+1 pixels outside the rectangle: for x 10, w 5, ring 0 spans 9 to
                // 15 and ring 1 spans 8 to 16.
                g.drawRect(r[0] - k - 1, r[1] - k - 1, r[2] + 2 * k + 1, r[3] + 2 * k + 1);
            }
        }
    }
}
