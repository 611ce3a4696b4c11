/*
 * Builds a tree of frameset nodes as the parser reports them and lays the frames out in that tree.
 * beginFrameset and endFrameset must arrive in nesting order: current is the innermost open
 * frameset, and new framesets and frames become its children in the order they arrive. layout
 * fills each frameset's grid row by row, left to right, giving nested nodes their cell recursively
 * and frame components their cell bounds. sendFramesetOnload sends event 13 to every frameset
 * element, with children before their parents.
 */
package ice.pilots.html4;

import ice.storm.Viewport;

import java.awt.Component;
import java.util.Vector;

/**
 * The frames of a frameset document: a tree of framesets, each dividing its area into
 * columns and rows (pixels, percent or relative shares) filled with frames or framesets.
 */
class FramesetData {

    /**
     * One frameset; cols and rows hold values whose types sizes reads as 0 for pixels, 1 for
     * percent and 2 for relative shares.
     */
    private static final class Node {
        DElement element;
        int[] cols, colTypes, rows, rowTypes;
        FramesDivider divider;
        /**
         * Children in cell order, mixing nested Nodes and Object[] {Viewport, FramesDivider}
         * pairs.
         */
        final Vector children = new Vector();
        Node parent;
    }

    private final ThePilot pilot;
    private Node root;
    /**
     * The innermost frameset not yet ended; null before the first one begins and after the root
     * ends.
     */
    private Node current;

    FramesetData(ThePilot pilot) {
        this.pilot = pilot;
    }

    void beginFrameset(DElement e, int[] cols, int[] colTypes, int[] rows, int[] rowTypes, FramesDivider divider) {
        Node n = new Node();
        n.element = e;
        n.cols = cols;
        n.colTypes = colTypes;
        n.rows = rows;
        n.rowTypes = rowTypes;
        n.divider = divider;
        // With no open frameset the new node becomes root, so a second top-level frameset replaces
        // the first tree.
        if (current == null) {
            root = n;
        } else {
            n.parent = current;
            current.children.addElement(n);
        }
        current = n;
    }

    void endFrameset() {
        if (current != null) {
            current = current.parent;
        }
    }

    /** Adds a frame; false when the frameset has no cell left for it. */
    boolean addFramesetChild(Viewport child, FramesDivider divider) {
        // The capacity is cols times rows. Nested framesets are added without this check but still
        // take cells; for example, 2 columns by 1 row holds two children, and a third is refused.
        if (current == null || current.children.size() >= current.cols.length * current.rows.length) {
            return false;
        }
        current.children.addElement(new Object[] {child, divider});
        return true;
    }

    void updateFramesetInfo(DElement e, int[] cols, int[] colTypes, int[] rows, int[] rowTypes) {
        // Looked up by element identity; an element not in the tree changes nothing and causes no
        // refresh.
        Node n = find(root, e);
        if (n != null) {
            n.cols = cols;
            n.colTypes = colTypes;
            n.rows = rows;
            n.rowTypes = rowTypes;
            pilot.refreshViewport();
        }
    }

    private static Node find(Node n, DElement e) {
        if (n == null || n.element == e) {
            return n;
        }
        for (int i = 0; i < n.children.size(); i++) {
            Object c = n.children.elementAt(i);
            if (c instanceof Node) {
                Node r = find((Node) c, e);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Sizes: pixels first, then percentages of the whole, then relative shares of the rest. */
    static int[] sizes(int total, int[] values, int[] types) {
        // Example: total 500, values {100,20,1,3} with types {0,1,2,2}: 100 pixels, 100 for 20%,
        // rest 300 split 1:3 into 75 and 225. Integer division drops leftover pixels, and the rest
        // is clipped at 0 when the fixed parts exceed the total.
        int[] r = new int[values.length];
        int used = 0, shares = 0;
        for (int i = 0; i < values.length; i++) {
            if (types[i] == 0) {
                r[i] = values[i];
            } else if (types[i] == 1) {
                r[i] = total * values[i] / 100;
            } else {
                shares += values[i];
                continue;
            }
            used += r[i];
        }
        int rest = Math.max(0, total - used);
        for (int i = 0; i < values.length; i++) {
            if (types[i] == 2) {
                r[i] = rest * values[i] / shares;
            }
        }
        return r;
    }

    void layout(int x, int y, int w, int h) {
        if (root != null) {
            layout(root, x, y, w, h);
        }
    }

    private void layout(Node n, int x, int y, int w, int h) {
        // The result arrays match the cols and rows lengths, so the loops below visit exactly cols
        // times rows cells.
        int[] cw = sizes(w, n.cols, n.colTypes);
        int[] rh = sizes(h, n.rows, n.rowTypes);
        int i = 0;
        int cy = y;
        for (int r = 0; r < rh.length; r++) {
            int cx = x;
            for (int c = 0; c < cw.length; c++, i++) {
                // Cells without a child stay empty, but i still advances so later children keep
                // their grid positions.
                if (i < n.children.size()) {
                    Object o = n.children.elementAt(i);
                    if (o instanceof Node) {
                        layout((Node) o, cx, cy, cw[c], rh[r]);
                    } else {
                        Component comp = ((Viewport) ((Object[]) o)[0]).getPilotComponent();
                        if (comp != null) {
                            comp.setBounds(cx, cy, cw[c], rh[r]);
                            // Validated so the component lays out its own contents at the new
                            // size.
                            comp.validate();
                        }
                    }
                }
                cx += cw[c];
            }
            cy += rh[r];
        }
    }

    /** Sends load to the framesets, innermost first. */
    void sendFramesetOnload() {
        sendOnload(root);
    }

    private void sendOnload(Node n) {
        if (n == null) {
            return;
        }
        // The recursion runs first, so inner framesets get the event before the outer one.
        for (int i = 0; i < n.children.size(); i++) {
            if (n.children.elementAt(i) instanceof Node) {
                sendOnload((Node) n.children.elementAt(i));
            }
        }
        DDocument d = pilot.getDDocument();
        d.processEvent(d.createDOMEvent(13, n.element));
    }

    void dispose() {
        // Drops the whole tree; no events are sent.
        root = current = null;
    }
}
