package ice.pilots.html4;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Boxes painted outside the normal flow (floats; FixedPainter: fixed boxes), chained through
 * next; those with a negative z-index go below the flow.
 */
class FloatPainter {

    CSSBox first;

    void add(CSSBox b) {
        if (first == null) {
            first = b;
        } else {
            CSSBox l = first;
            // Stops at b, so adding a box already in the chain changes nothing.
            while (l.next != null && l != b) {
                l = l.next;
            }
            if (l != b) {
                l.next = b;
            }
        }
    }

    void clear() {
        first = null;
    }

    CSSBox getFirst() {
        return first;
    }

    /**
     * Boxes without a parent are placed at (0, 0).
     */
    private static Point origin(CSSBox b) {
        Point p = new Point();
        if (b.parentBox != null) {
            b.parentBox.findAbsolutePosition(p);
        }
        return p;
    }

    /** The box at document point (x, y), with the origin of its parent. */
    CSSBox getBoxAt(int x, int y, Point origin) {
        for (CSSBox b = first; b != null; b = b.next) {
            Point o = origin(b);
            // The point is made relative to the parent; the first match in chain order wins.
            CSSBox r = b.getBoxAt(x - o.x, y - o.y, origin);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private void paint(Graphics g, boolean negative) {
        for (CSSBox b = first; b != null; b = b.next) {
            // Negative z-index goes in the first pass; zero and positive in the second.
            if ((b.css.z_index < 0) == negative) {
                Point o = origin(b);
                // Translated back after each box so g ends as it started.
                g.translate(o.x, o.y);
                b.paint(g);
                g.translate(-o.x, -o.y);
            }
        }
    }

    void paintNegativeZ_Indices(Graphics g) {
        paint(g, true);
    }

    void paintPositiveZ_Indices(Graphics g) {
        paint(g, false);
    }
}
