package ice.pilots.html4;

import java.awt.Graphics;

/**
 * A block with overflow scroll or auto: its content is drawn inside a scroller component.
 */
public class ScrollBox extends BlockBox {

    private ObjectBox objectBox;
    private int scrollX, scrollY;

    ScrollBox(DElement element, CSSAttribs css, CSSLayout layout, byte dynamic) {
        super(element, css, layout, dynamic);
    }

    /** The box that holds the scroller component. */
    ObjectBox getObjectBox() {
        return objectBox;
    }

    void setObjectBox(ObjectBox b) {
        objectBox = b;
    }

    public void layoutScrollable(int w, int h) {
        // Min and max widths are computed before layout, so layout uses widths for the current
        // content.
        calcMinMaxWidths();
        layout(w, h, new FloatManager(0, 0));
    }

    /**
     * Width and height are those set by the last layoutScrollable.
     */
    public int getScrollableWidth() {
        return width;
    }

    public int getScrollableHeight() {
        return height;
    }

    public void setScrollPosition(int x, int y) {
        scrollX = x;
        scrollY = y;
    }

    public void paintScrollable(Graphics g) {
        // Content is shifted up and left by the scroll offset, then shifted back so the caller's
        // origin is unchanged.
        g.translate(-scrollX, -scrollY);
        paint(g);
        g.translate(scrollX, scrollY);
    }
}
