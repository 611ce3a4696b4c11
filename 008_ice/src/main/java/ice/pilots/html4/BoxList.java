package ice.pilots.html4;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * Relatively and absolutely positioned boxes, each with the box it is positioned against;
 * painted after the flow, in the order added.
 */
class BoxList {

    /**
     * roots and boxes run in parallel: index i of one belongs to index i of the other.
     */
    private final Vector roots = new Vector();
    private final Vector boxes = new Vector();

    void addChild(CSSBox root, CSSBox box) {
        roots.addElement(root);
        boxes.addElement(box);
    }

    void clear() {
        roots.removeAllElements();
        boxes.removeAllElements();
    }

    /** Lays out the absolute boxes against the top box's size. */
    void layout(CSSBox top) {
        for (int i = 0; i < boxes.size(); i++) {
            CSSBox b = (CSSBox) boxes.elementAt(i);
            // Only PositionedBox entries are laid out here, each after its min and max widths are
            // computed.
            if (b instanceof PositionedBox) {
                b.calcMinMaxWidths();
                ((PositionedBox) b).layout(top.width, top.height);
            }
        }
    }

    /**
     * A null root gives the document origin (0, 0).
     */
    private static Point origin(CSSBox root) {
        Point p = new Point();
        if (root != null) {
            root.findAbsolutePosition(p);
        }
        return p;
    }

    void paint(Graphics g) {
        for (int i = 0; i < boxes.size(); i++) {
            Point o = origin((CSSBox) roots.elementAt(i));
            // Each box paints at its root's document position; the translation is undone after
            // each box.
            g.translate(o.x, o.y);
            ((CSSBox) boxes.elementAt(i)).paint(g);
            g.translate(-o.x, -o.y);
        }
    }

    /** The topmost box at document point (x, y). */
    CSSBox getBoxAt(int x, int y, Point origin) {
        // Searched last to first: a box added later paints on top, so it takes the hit.
        for (int i = boxes.size() - 1; i >= 0; i--) {
            Point o = origin((CSSBox) roots.elementAt(i));
            CSSBox b = ((CSSBox) boxes.elementAt(i)).getBoxAt(x - o.x, y - o.y, origin);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    CSSBox findCSSBox(DNode node) {
        for (int i = 0; i < boxes.size(); i++) {
            CSSBox b = (CSSBox) boxes.elementAt(i);
            if (b.getDomNode() == node) {
                return b;
            }
        }
        return null;
    }
}
