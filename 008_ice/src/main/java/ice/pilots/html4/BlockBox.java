/*
 * A block layout box whose children form a linked list. Block-level children are stacked downward;
 * the inline runs between them are flattened into leaves, cut at break offsets into chunks and set
 * in lines. endLine places each line on a shared baseline and records its chunks, which paint and
 * getBoxAt walk, so they see inline content only after a layoutContent.
 */
package ice.pilots.html4;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A block box: its children are stacked; inline children are set in lines.
 */
class BlockBox extends CSSBox {

    CSSBox first, last;
    /** True while all children are blocks. */
    boolean isPureBlock = true;
    /** Line table: per line the y, the height and the first chunk (three ints each). */
    int[] lines = new int[0];
    int sizeLines;
    /** The generated :before content box. */
    BlockBox markerBefore;
    private CSSBox floaters;

    /** A piece of an inline box set on a line: prefix widths start..start+width at x, y. */
    static final class Chunk {
        CSSBox leaf;
        /**
         * x and y become box-relative in endLine, which adds the content left edge and the
         * alignment shift.
         */
        int start, width, x, y, lineHeight;
        LineBox line;
    }

    /**
     * Chunks of all lines in order; each layoutContent empties and refills it.
     */
    private final Vector chunks = new Vector();
    /** The widest line or child, content coordinates. */
    int usedWidth;

    BlockBox(DElement element, CSSAttribs css, CSSLayout layout, byte dynamic) {
        super(element, css, layout);
        this.dynamic = dynamic;
    }

    int getType() {
        return 1;
    }

    CSSBox getFirstChild() {
        return first;
    }

    CSSBox getLast() {
        return last;
    }

    CSSBox addChild(CSSBox child) {
        child.setParentBox(this);
        child.next = null;
        if (first == null) {
            first = child;
        } else {
            last.next = child;
        }
        last = child;
        // Any child whose type differs from 1, the type this class reports, clears isPureBlock;
        // addChild never sets it back.
        if (child.getType() != 1) {
            isPureBlock = false;
        }
        return this;
    }

    /** A float placed in this block's content. */
    void addFloater(CSSBox f) {
        f.next = floaters;
        floaters = f;
    }

    /** The child that holds the index'th character, word or sentence. */
    CSSBox findChildByIndex(int accessType, int index) {
        return findChildByIndex_r(accessType, index, new java.awt.Point());
    }

    void recordBoundingBoxForInline(Rectangle r, int x, int w) {
        r.add(new Rectangle(ox + x, oy, w, height));
    }

    // ---- layout

    /** Blocks, tables and their parts stack; everything else flows in lines. */
    static boolean isBlockLevel(CSSBox b) {
        return b instanceof BlockBox || b instanceof FloatBox || b instanceof TableBox;
    }

    /**
     * Stacks the block children and sets the inline ones in lines of the content width; the
     * height follows the content unless css gives one.
     */
    void layout(int availWidth, int availHeight, FloatManager fm) {
        width = outerWidth(availWidth);
        layoutContent(width, fm);
    }

    /** Lays the content out in a box of the given outer width. */
    void layoutContent(int outerWidth, FloatManager fm) {
        width = outerWidth;
        int cx = leftEdge();
        // Clamped at zero so edges wider than the box cannot give a negative line width.
        int cw = Math.max(0, width - cx - rightEdge());
        int y = topEdge();
        chunks.removeAllElements();
        usedWidth = 0;
        // Inline children gather in run until a block-level child arrives, and the run is set
        // first so its lines sit above that block.
        Vector run = new Vector();
        for (CSSBox c = first; c != null; c = c.next) {
            if (isBlockLevel(c)) {
                y = setLines(run, cx, y, cw);
                // A block child gets the content width and no height limit; it is placed after its
                // own layout.
                c.layout(cw, 0, fm);
                c.ox = cx;
                c.oy = y;
                y += c.height;
                usedWidth = Math.max(usedWidth, c instanceof BlockBox ? ((BlockBox) c).preferredWidth()
                        : c instanceof TableBox ? c.width : c.width);
            } else {
                run.addElement(c);
            }
        }
        y = setLines(run, cx, y, cw);
        int h = y + bottomEdge();
        // A non-auto, non-negative css height is used unless bit 0x10 of percentage_flag is set,
        // and it only grows the box: edges 5 each, content 120, height 80 give max(130, 90) = 130.
        if (css.height != CSSAttribs.AUTO && css.height >= 0 && (css.percentage_flag & 0x10) == 0) {
            h = Math.max(h, css.height + topEdge() + bottomEdge());
        }
        height = h;
    }

    /** The width the content needs without wrapping, edges included. */
    int preferredWidth() {
        return usedWidth + leftEdge() + rightEdge();
    }

    private static void leaves(CSSBox b, Vector out) {
        if (b instanceof InlineBox) {
            // Inline containers are flattened to their leaves, and their own origin is zeroed
            // because only leaves are set on lines.
            b.ox = b.oy = 0;
            for (CSSBox c = ((InlineBox) b).first; c != null; c = c.next) {
                leaves(c, out);
            }
        } else {
            out.addElement(b);
        }
    }

    /** Breaks the inline boxes of run into lines from y; returns the y below them. */
    private int setLines(Vector run, int cx, int y, int cw) {
        if (run.isEmpty()) {
            return y;
        }
        Vector leaves = new Vector();
        for (int i = 0; i < run.size(); i++) {
            leaves((CSSBox) run.elementAt(i), leaves);
        }
        run.removeAllElements();
        Vector line = new Vector();
        int x = 0;
        for (int i = 0; i < leaves.size(); i++) {
            CSSBox leaf = (CSSBox) leaves.elementAt(i);
            // calcBreaks gives the count of break offsets, and getBreaks fills them; their
            // absolute values are positions in the leaf.
            int n = leaf.calcBreaks();
            if (leaf instanceof BreakBox) {
                // A break box closes the current line and sends x back to the left without adding
                // a chunk.
                leaf.getBreaks(new int[Math.max(1, n)], 0);
                y = endLine(line, cx, y, cw, true);
                x = 0;
                continue;
            }
            int[] br = new int[n];
            leaf.getBreaks(br, 0);
            int total = leaf.totalWidth;
            int start = 0, prev = 0;
            boolean pre = leaf.getDomNode() instanceof DTextNode && ((DTextNode) leaf.getDomNode()).isPre;
            for (int k = 0; k <= n; k++) {
                // The pass with k == n uses the leaf's total width as the last position; positions
                // that go backward are skipped.
                int p = k < n ? Math.abs(br[k]) : total;
                if (p < prev) {
                    continue;
                }
                if (pre && k < n) {
                    // a newline in preformatted text ends the line
                    line.addElement(chunk(leaf, start, p - start, x));
                    y = endLine(line, cx, y, cw, true);
                    x = 0;
                    start = prev = p;
                    continue;
                }
                // The line breaks when the piece since start will not fit after x, but only if the
                // line holds something or a break point exists, so an over-wide word still gets a
                // line. E.g. cw 100, x 60, start 0, prev 30, p 50: 110 > 100, so 0..30 goes out
                // and the next line starts at 30.
                if (x + p - start > cw && (x > 0 || prev > start)) {
                    if (prev > start) {
                        line.addElement(chunk(leaf, start, prev - start, x));
                    }
                    y = endLine(line, cx, y, cw, false);
                    x = 0;
                    start = prev;
                }
                prev = p;
            }
            // The rest of the leaf stays on the open line and moves x on; a zero-width leaf still
            // gets a chunk.
            if (total > start || total == 0) {
                line.addElement(chunk(leaf, start, total - start, x));
                x += total - start;
            }
        }
        return endLine(line, cx, y, cw, true);
    }

    private static Chunk chunk(CSSBox leaf, int start, int width, int x) {
        Chunk c = new Chunk();
        c.leaf = leaf;
        c.start = start;
        c.width = width;
        c.x = x;
        return c;
    }

    /** Places the chunks of a line on a common baseline, aligned; returns the y below it. */
    private int endLine(Vector line, int cx, int y, int cw, boolean last) {
        if (line.isEmpty()) {
            return y;
        }
        LineBox lb = new LineBox();
        int asc = 0, desc = 0, lh = 0, right = 0;
        long[] da = new long[line.size()];
        for (int i = 0; i < line.size(); i++) {
            Chunk c = (Chunk) line.elementAt(i);
            // Each chunk reports descent, ascent and line height packed in one long, read back by
            // the unwrap helpers.
            da[i] = c.leaf.getChunkDescentAscent(c.start, c.width, lb);
            asc = Math.max(asc, unwrapAscent(da[i]));
            desc = Math.max(desc, unwrapDescent(da[i]));
            lh = Math.max(lh, unwrapLineHeight(da[i]));
            right = Math.max(right, c.x + c.width);
        }
        // The line height is the larger of the tallest line height and the greatest ascent plus
        // the greatest descent; a line of height 0 is dropped and takes no space.
        int h = Math.max(lh, asc + desc);
        if (h == 0) {
            line.removeAllElements();
            return y;
        }
        int shift = 0;
        // Value 2 centres and 3 right-aligns by shifting all chunks, e.g. cw 200 and right 120
        // give a centre shift of 40.
        if (css.text_align == 2) {
            shift = Math.max(0, (cw - right) / 2);
        } else if (css.text_align == 3) {
            shift = Math.max(0, cw - right);
        }
        lb.y = y;
        lb.height = h;
        lb.baseline = asc;
        for (int i = 0; i < line.size(); i++) {
            Chunk c = (Chunk) line.elementAt(i);
            c.x += cx + shift;
            // Aligns baselines: half the spare height, then the line ascent, minus this chunk's
            // ascent. E.g. h 20, asc 12, desc 4, chunk ascent 8 give y + 2 + 12 - 8 = y + 6.
            c.y = y + (h - asc - desc) / 2 + asc - unwrapAscent(da[i]);
            c.lineHeight = h;
            c.line = lb;
            lb.setYDeflectionOfChunk(i, c.y - y);
            // Only the chunk at offset 0 sets the leaf's origin, so a leaf split over lines takes
            // the position of its first piece.
            if (c.start == 0) {
                c.leaf.ox = c.x;
                c.leaf.oy = c.y;
            }
            chunks.addElement(c);
        }
        usedWidth = Math.max(usedWidth, right);
        line.removeAllElements();
        return y + h;
    }

    // ---- painting

    void paint(Graphics g) {
        g.translate(ox, oy);
        try {
            paintSelf(g);
            for (CSSBox c = first; c != null; c = c.next) {
                if (isBlockLevel(c)) {
                    c.paint(g);
                }
            }
            for (int i = 0; i < chunks.size(); i++) {
                Chunk c = (Chunk) chunks.elementAt(i);
                // Shifting left by start lets the leaf paint at its own offsets while the piece
                // shows at c.x.
                g.translate(c.x - c.start, c.y);
                c.leaf.paintChunk(g, c.start, c.width, c.line, c.leaf instanceof TextBox ? c.lineHeight : i);
                g.translate(c.start - c.x, -c.y);
            }
        } finally {
            g.translate(-ox, -oy);
        }
    }

    CSSBox getBoxAt(int x, int y, Point origin) {
        if (x < ox || y < oy || x >= ox + width || y >= oy + height) {
            return null;
        }
        int lx = x - ox, ly = y - oy;
        // Block children are asked first, so they win over inline chunks; then the line rectangles
        // of chunks are tested, and otherwise this box is the hit.
        for (CSSBox c = first; c != null; c = c.next) {
            if (isBlockLevel(c)) {
                CSSBox r = c.getBoxAt(lx, ly, origin);
                if (r != null) {
                    return r;
                }
            }
        }
        for (int i = 0; i < chunks.size(); i++) {
            Chunk c = (Chunk) chunks.elementAt(i);
            if (lx >= c.x && lx < c.x + c.width && ly >= c.y && ly < c.y + c.lineHeight) {
                // origin becomes the point in the leaf's own offsets: a chunk at x 50 with start
                // 30, hit at lx 60, gives 40.
                origin.setLocation(lx - c.x + c.start, ly - c.y);
                return c.leaf;
            }
        }
        origin.setLocation(lx, ly);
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
