/*
 * Keeps its child boxes in a singly linked list (first, last and each child's next) and paints,
 * hit-tests and disposes them in list order, inside this box's space shifted by ox, oy. addChild
 * appends at the tail, and subclasses extend it.
 */
package ice.pilots.html4;

import java.awt.Graphics;
import java.awt.Point;

/**
 * A table, row group or row: a box whose children the table places (not a block, so that
 * table parts put in it need no anonymous table).
 */
abstract class TablePartBox extends CSSBox {

    /**
     * Both are null when there are no children; addChild keeps last at the tail.
     */
    CSSBox first, last;

    TablePartBox(DElement element, CSSAttribs css, CSSLayout layout) {
        super(element, css, layout);
    }

    CSSBox getFirstChild() {
        return first;
    }

    CSSBox getLast() {
        return last;
    }

    /**
     * Clearing child.next first stops a box taken from another list from dragging its old siblings
     * along; returns this, not the child.
     */
    CSSBox addChild(CSSBox child) {
        child.setParentBox(this);
        child.next = null;
        if (first == null) {
            first = child;
        } else {
            last.next = child;
        }
        last = child;
        return this;
    }

    /**
     * The finally undoes the translation even if a child throws, so the caller's Graphics origin
     * is left as it was.
     */
    void paint(Graphics g) {
        g.translate(ox, oy);
        try {
            paintSelf(g);
            for (CSSBox c = first; c != null; c = c.next) {
                c.paint(g);
            }
        } finally {
            g.translate(-ox, -oy);
        }
    }

    /**
     * x and y are in the parent's space, and children get them shifted by ox, oy; the first child
     * hit wins, and a point inside this box but on no child returns this box.
     */
    CSSBox getBoxAt(int x, int y, Point origin) {
        if (x < ox || y < oy || x >= ox + width || y >= oy + height) {
            return null;
        }
        for (CSSBox c = first; c != null; c = c.next) {
            CSSBox r = c.getBoxAt(x - ox, y - oy, origin);
            if (r != null) {
                return r;
            }
        }
        return this;
    }

    void dispose() {
        for (CSSBox c = first; c != null; c = c.next) {
            c.dispose();
        }
        first = last = null;
        super.dispose();
    }
}
