package ice.pilots.html4;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A box of the layout: its element and style, its place (ox, oy relative to the parent box)
 * and size, and its children (subclasses keep them).
 */
public class CSSBox {

    CSSLayout cssLayout;
    CSSBox parentBox;
    CSSAttribs css;
    DElement element;
    CSSBox next;
    /**
     * ox and oy are relative to the parent box; findAbsolutePosition adds them up.
     */
    int ox, oy, width, height;
    int minWidth, maxWidth, totalWidth, numBreaks;
    /** Dynamic pseudo-class states (hover, active, focus) that have rules. */
    byte dynamic;
    int _startingCharOffset, _startingWordOffset, _startingSentenceOffset;

    CSSBox(CSSLayout layout) {
        this.cssLayout = layout;
    }

    CSSBox(DElement element, CSSAttribs css, CSSLayout layout) {
        this.element = element;
        this.css = css;
        this.cssLayout = layout;
    }

    /** Box kinds: 0 inline content, 1 block. */
    int getType() {
        return 0;
    }

    public CSSAttribs getCSSAttribs() {
        return css;
    }

    CSSBox getParentBox() {
        return parentBox;
    }

    void setParentBox(CSSBox parent) {
        parentBox = parent;
    }

    DNode getDomNode() {
        return element;
    }

    CSSBox getFirstChild() {
        return null;
    }

    CSSBox getLast() {
        return null;
    }

    /**
     * Adds a child; returns the box that takes the next children (a box may open an anonymous
     * one).
     */
    CSSBox addChild(CSSBox child) {
        child.setParentBox(this);
        return this;
    }

    void notifyChildrenGenerated() {
    }

    CSSBox getBlock() {
        return this;
    }

    void dispose() {
        cssLayout = null;
        parentBox = null;
        next = null;
    }

    // ---- inline content: breaks and chunks

    /** The number of places the box's content may break. */
    int calcBreaks() {
        return numBreaks;
    }

    /**
     * This base class has no breaks and writes none.
     */
    int getBreaks(int[] breaks, int index) {
        return 0;
    }

    long getChunkDescentAscent(int start, int end, LineBox line) {
        return wrapDescentAscent(0, 0, 0);
    }

    void paintChunk(Graphics g, int xstart, int width, LineBox line, int lineHeight) {
    }

    /** Packs descent, ascent and line height into one long. */
    static long wrapDescentAscent(int descent, int ascent, int lineHeight) {
        // Descent and ascent keep 16 bits each and come back sign-extended (-32768..32767); line
        // height has the high 32 bits. E.g. (4, 12, 20) packs to 0x00000014000C0004.
        return ((long) lineHeight << 32) | ((long) (ascent & 0xffff) << 16) | (descent & 0xffff);
    }

    static int unwrapDescent(long l) {
        return (short) (l & 0xffff);
    }

    static int unwrapAscent(long l) {
        return (short) ((l >> 16) & 0xffff);
    }

    static int unwrapLineHeight(long l) {
        return (int) (l >> 32);
    }

    // ---- layout and painting

    void calcMinMaxWidths() {
    }

    void layout(int width, int height, FloatManager fm) {
    }

    void paint(Graphics g) {
    }

    void paintBackground(Graphics g, Rectangle clip, int x, int y, int w, int h, int flags) {
        if (css != null && css.background_color != null) {
            g.setColor(css.background_color);
            g.fillRect(x, y, w, h);
        }
    }

    /** Draws the borders of the sides asked for. */
    void paintBorders(Graphics g, Rectangle clip, int x, int y, int w, int h,
            boolean top, boolean right, boolean bottom, boolean left) {
        if (css == null) {
            return;
        }
        java.awt.Color fg = css.color;
        if (top && css.border_top_width > 0) {
            g.setColor(css.border_top_color != null ? css.border_top_color : fg);
            g.fillRect(x, y, w, css.border_top_width);
        }
        if (bottom && css.border_bottom_width > 0) {
            g.setColor(css.border_bottom_color != null ? css.border_bottom_color : fg);
            g.fillRect(x, y + h - css.border_bottom_width, w, css.border_bottom_width);
        }
        if (left && css.border_left_width > 0) {
            g.setColor(css.border_left_color != null ? css.border_left_color : fg);
            g.fillRect(x, y, css.border_left_width, h);
        }
        if (right && css.border_right_width > 0) {
            g.setColor(css.border_right_color != null ? css.border_right_color : fg);
            g.fillRect(x + w - css.border_right_width, y, css.border_right_width, h);
        }
    }

    /**
     * AUTO margins count as 0 in all edge sums.
     */
    static int m(int v) {
        return v == CSSAttribs.AUTO ? 0 : v;
    }

    /**
     * Each edge is margin plus border plus padding on that side.
     */
    int leftEdge() {
        return m(css.margin_left) + css.border_left_width + css.padding_left;
    }

    int rightEdge() {
        return m(css.margin_right) + css.border_right_width + css.padding_right;
    }

    int topEdge() {
        return m(css.margin_top) + css.border_top_width + css.padding_top;
    }

    int bottomEdge() {
        return m(css.margin_bottom) + css.border_bottom_width + css.padding_bottom;
    }

    /** The outer width the box asks for in an area of availWidth (css width, else all of it). */
    int outerWidth(int availWidth) {
        int w = css.width;
        if (w == CSSAttribs.AUTO) {
            return availWidth;
        }
        // A negative width, or one flagged 8, is a percentage of availWidth: -50 in 600 gives 300.
        if (w < 0 || (css.percentage_flag & 8) != 0) {
            return availWidth * Math.abs(w) / 100;
        }
        // The margin terms cancel, so this is the css width plus both edges: 200 with 10 padding a
        // side gives 220.
        return w + leftEdge() + rightEdge() - m(css.margin_left) - m(css.margin_right)
                + m(css.margin_left) + m(css.margin_right);
    }

    /** Background and borders of the border box. */
    void paintSelf(Graphics g) {
        // A box whose visible bit is clear paints no background and no borders.
        if ((css.misc & 1) == 0) {
            return;
        }
        // Background and borders cover the box minus its margins.
        int x = m(css.margin_left), y = m(css.margin_top);
        int w = width - x - m(css.margin_right), h = height - y - m(css.margin_bottom);
        paintBackground(g, g.getClipBounds(), x, y, w, h, 0);
        paintBorders(g, g.getClipBounds(), x, y, w, h, css.border_top_style != 8, css.border_right_style != 8,
                css.border_bottom_style != 8, css.border_left_style != 8);
    }

    void loadBackgroundImage(DDocument doc) {
    }

    /**
     * Gives the outermost box of the dynamic boxes round this one, and its subtree, the style of
     * the state the event starts (see CSSMatcher): 5 over and 4 up hover, 3 down active, 21 focus,
     * others the plain style. A state with no style of its own leaves a box as it is.
     */
    void applyDynamicStyle(int eventType) {
        CSSBox top = null;
        // Goes up past boxes that are not dynamic until one is found, then on while boxes stay
        // dynamic; top is the outermost box of that unbroken run.
        for (CSSBox b = this; b != null && (top == null || b.dynamic > 0); b = b.parentBox) {
            if (b.dynamic > 0) {
                top = b;
            }
        }
        if (top != null) {
            // Style ids: 1 hover, 2 active, 3 focus, 0 plain.
            top.switchDynamicStyle(eventType == 5 || eventType == 4 ? 1 : eventType == 3 ? 2 : eventType == 21 ? 3 : 0);
            top.reqRepaint();
        }
    }

    private void switchDynamicStyle(int id) {
        // A box with no dynamic rules, or a state with no style, keeps its css; its children are
        // switched either way.
        CSSAttribs s = dynamic > 0 ? cssLayout.getDynamicStyle(this, id) : null;
        if (s != null) {
            css = s;
        }
        for (CSSBox c = getFirstChild(); c != null; c = c.next) {
            c.switchDynamicStyle(id);
        }
    }

    void propagateVisibility(short flags, boolean visible) {
        if (css != null) {
            // Sets or clears bit 1 of misc; the other bits stay.
            css.misc = (short) (visible ? css.misc | 1 : css.misc & ~1);
        }
    }

    /** Adds this box's offset, and its parents', to pos. */
    void findAbsolutePosition(Point pos) {
        // Sums offsets up to the root, so pos must start at 0 to come out in document coordinates.
        for (CSSBox b = this; b != null; b = b.parentBox) {
            pos.x += b.ox;
            pos.y += b.oy;
        }
    }

    /** Grows r to hold this box, in document coordinates. */
    void findBoundingBox(Rectangle r) {
        Point p = new Point();
        findAbsolutePosition(p);
        r.add(new Rectangle(p.x, p.y, width, height));
    }

    /** The innermost box at (x, y) relative to this box's parent; origin gets the point within it. */
    CSSBox getBoxAt(int x, int y, Point origin) {
        // The right and bottom edges are outside the box.
        if (x >= ox && y >= oy && x < ox + width && y < oy + height) {
            origin.setLocation(x - ox, y - oy);
            return this;
        }
        return null;
    }

    void invalidate() {
        // Invalidation passes up to the root.
        if (parentBox != null) {
            parentBox.invalidate();
        }
    }

    void reqReflow() {
        // A disposed box, whose cssLayout is null, ignores reflow and repaint requests.
        if (cssLayout != null) {
            cssLayout.refresh();
        }
    }

    void reqRepaint() {
        if (cssLayout != null && cssLayout.docPane != null) {
            cssLayout.docPane.reqRepaint();
        }
    }

    // ---- text access (1 characters, 2 words, 3 sentences)

    /** The children's count, each child recording its starting offset. */
    public int getCount(int accessType, Point counter) {
        int n = 0;
        // Children are counted in order, and the same counter goes to each.
        for (CSSBox c = getFirstChild(); c != null; c = c.next) {
            n += c.getCount(accessType, counter);
        }
        return n;
    }

    CSSBox findChildByIndex_r(int accessType, int index, Point counter) {
        // Depth first; the first match wins.
        for (CSSBox c = getFirstChild(); c != null; c = c.next) {
            CSSBox found = c.findChildByIndex_r(accessType, index, counter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String getText(int accessType, int index, AccessPosition pos) {
        return null;
    }

    int getStartingCharacterOffset() {
        return _startingCharOffset;
    }
}
