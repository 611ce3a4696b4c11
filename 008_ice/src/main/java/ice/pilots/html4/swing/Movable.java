package ice.pilots.html4.swing;

import ice.pilots.html4.ObjectBox;

/**
 * A component placed over the document at its box, moved when the document scrolls.
 */
interface Movable {
    /**
     * The layout box the component follows; it may be null.
     */
    ObjectBox getBox();

    /** Moves the component to the pane point (x, y) and shows or hides it. */
    void syncDom(int x, int y, boolean visible);
}
