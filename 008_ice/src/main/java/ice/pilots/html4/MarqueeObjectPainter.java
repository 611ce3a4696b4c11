/*
 * Draws an element's inner text so that it slides leftward across a fixed-size area and wraps
 * around. setBox starts one Swing timer that, every 85 ms, adds 6 to a shared pixel offset and
 * asks the box to repaint. draw turns that offset into the text's x position.
 */
package ice.pilots.html4;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints a MARQUEE's text scrolling from right to left.
 */
class MarqueeObjectPainter implements ObjectPainter {

    private final DDocument doc;
    private ObjectBox box;
    private int w = 200, h = 20;
    private Color fg = Color.black, bg;
    private int offset;
    private javax.swing.Timer timer;

    MarqueeObjectPainter(DDocument doc) {
        this.doc = doc;
    }

    public void dispose() {
        if (timer != null) {
            timer.stop();
        }
        box = null;
    }

    public void setBox(ObjectBox b) {
        box = b;
        // The timer is created only when a box is given and no timer exists yet, so calling setBox
        // again never starts a second timer.
        if (b != null && timer == null) {
            timer = new javax.swing.Timer(85, e -> {
                offset += 6;
                if (box != null) {
                    box.reqRepaint();
                }
            });
            timer.start();
        }
    }

    public ObjectBox getBox() {
        return box;
    }

    public void setPainterSize(int width, int height) {
        w = width;
        h = height;
    }

    public int getPrefWidth() {
        return w;
    }

    public int getPrefHeight() {
        return h;
    }

    public void setForeground(Color c) {
        fg = c;
    }

    public void setBackground(Color c) {
        bg = c;
    }

    public void setBorderVisible(boolean v) {
    }

    public void setFontHints(CSSAttribs a) {
        // Keeps the height at least four pixels above the font size so the text fits; it never
        // shrinks h.
        h = Math.max(h, a.font_size + 4);
    }

    public void draw(Graphics g) {
        if (bg != null) {
            g.setColor(bg);
            g.fillRect(0, 0, w, h);
        }
        String text = box == null || box.getDomNode() == null ? "" : box.getDomNode().getInnerText().trim();
        int tw = g.getFontMetrics().stringWidth(text);
        // The offset wraps every w + tw + 1 pixels. With w 200 and tw 100, offset 0 puts the text
        // at the right edge, 300 puts it at x -100 just off the left, and 301 brings it back to
        // 200.
        int x = w - offset % (w + tw + 1);
        g.setColor(fg);
        g.drawString(text, x, h - g.getFontMetrics().getDescent() - 2);
    }

    public void onElementAttrChange(DElement elem, DAttr attr) {
    }
}
