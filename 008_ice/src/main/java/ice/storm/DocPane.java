package ice.storm;

/**
 * The scrolling surface a pilot draws its document on.
 */
public abstract class DocPane {

    /** Cursor type of java.awt.Cursor. */
    public abstract void setCursor(int cursorType);

    public abstract void reqRepaint();

    public abstract void reqRepaint(int x, int y, int width, int height);

    public abstract void reqClear();

    public abstract int getScrollX();

    public abstract int getScrollY();

    public abstract void setScrollPosition(int x, int y);

    public abstract int getPaneWidth();

    public abstract int getPaneHeight();

    /**
     * @param rtl true for a right-to-left document, which starts scrolled to the right
     */
    public abstract void updateScrollbars(boolean rtl);

    /**
     * True when the document point is in the visible part of the pane.
     */
    public boolean isVisibleOnScreen(int x, int y) {
        // Ranges are half-open. With scroll 100 and width 400, x from 100 to 499 is visible and
        // 500 is not.
        int sx = getScrollX(), sy = getScrollY();
        return x >= sx && y >= sy && x < sx + getPaneWidth() && y < sy + getPaneHeight();
    }
}
