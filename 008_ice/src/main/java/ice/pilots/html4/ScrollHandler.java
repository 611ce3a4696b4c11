package ice.pilots.html4;

import ice.storm.DocPane;

/**
 * Scrolls the document for the scrolling keys (arrows, page up and down, home, end).
 */
class ScrollHandler {

    /** Pixels one arrow key scrolls. */
    static final int LINE = 20;

    final ThePilot pilot;

    ScrollHandler(ThePilot pilot) {
        this.pilot = pilot;
    }

    /**
     * Scrolls for the key code; false when the key does not scroll or the pane is already at
     * that end.
     */
    boolean scrollRequest(int key) {
        DocPane p = pilot.getDocPane();
        if (p == null) {
            return false;
        }
        int x = p.getScrollX(), y = p.getScrollY();
        // A page is the pane height less one line, so one line stays in view, and never less than
        // one line: pane 400 gives 380.
        int page = Math.max(LINE, p.getPaneHeight() - LINE);
        switch (key) {
            case DefaultActionHandler.KEY_UP: y -= LINE; break;
            case DefaultActionHandler.KEY_DOWN: y += LINE; break;
            case DefaultActionHandler.KEY_LEFT: x -= LINE; break;
            case DefaultActionHandler.KEY_RIGHT: x += LINE; break;
            case DefaultActionHandler.KEY_PGUP: y -= page; break;
            case DefaultActionHandler.KEY_PGDOWN: y += page; break;
            case DefaultActionHandler.KEY_HOME: y = 0; break;
            // Half of MAX_VALUE is past any document end; scrollRequest(x, y) clamps it to the
            // bottom. Half leaves room for the adds above.
            case DefaultActionHandler.KEY_END: y = Integer.MAX_VALUE / 2; break;
            default: return false;
        }
        return scrollRequest(x, y);
    }

    /** Scrolls to the position, kept inside the document; false when nothing moved. */
    boolean scrollRequest(int x, int y) {
        DocPane p = pilot.getDocPane();
        if (p == null) {
            return false;
        }
        java.awt.Dimension d = pilot.getDocumentDimension(new java.awt.Dimension());
        // Kept in 0 to document size less pane size: document 1000, pane 400, x 900 gives 600.
        // When the document is smaller than the pane, 0 wins.
        x = Math.max(0, Math.min(x, d.width - p.getPaneWidth()));
        y = Math.max(0, Math.min(y, d.height - p.getPaneHeight()));
        // Nothing moves when clamping lands on the current position, e.g. at the end already.
        if (x == p.getScrollX() && y == p.getScrollY()) {
            return false;
        }
        moveTo(p, x, y);
        return true;
    }

    /**
     * The single place the pane is moved, so a subclass can replace the jump.
     */
    void moveTo(DocPane p, int x, int y) {
        p.setScrollPosition(x, y);
    }
}
