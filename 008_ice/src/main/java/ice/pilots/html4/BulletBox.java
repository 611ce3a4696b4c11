package ice.pilots.html4;

import java.awt.Graphics;

/**
 * The marker of a list item drawn as a shape: disc (97), circle (98) or square (99).
 */
class BulletBox extends CSSBox {

    final int style;

    BulletBox(DElement element, CSSAttribs css, int style, CSSLayout layout) {
        super(element, css, layout);
        this.style = style;
        // The size follows the font, never below 4: font 18 gives 6 high and 12 wide, and the
        // extra width leaves a gap before the text.
        int s = Math.max(4, css.font_size / 3);
        width = minWidth = maxWidth = totalWidth = s * 2;
        height = s;
    }

    long getChunkDescentAscent(int start, int end, LineBox line) {
        java.awt.FontMetrics fm = css.getFontMetrics();
        return wrapDescentAscent(fm.getDescent(), fm.getAscent(), fm.getAscent() + fm.getDescent());
    }

    /** Draws the marker in the middle of the x-height, a space's width before the text. */
    void paintChunk(Graphics g, int xstart, int w, LineBox line, int lineHeight) {
        // Style 8 draws nothing, and neither does a box whose visible bit is clear.
        if (style == 8 || (css.misc & 1) == 0) {
            return;
        }
        int s = height;
        int y = css.getFontMetrics().getAscent() - css.font_size / 4 - s / 2;
        g.setColor(css.color);
        if (style == 98) {
            g.drawOval(xstart, y, s, s);
        } else if (style == 99) {
            g.fillRect(xstart, y, s, s);
        } else {
            g.fillOval(xstart, y, s, s);
        }
    }
}
