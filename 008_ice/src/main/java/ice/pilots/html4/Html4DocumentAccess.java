package ice.pilots.html4;

/**
 * Reads the text of a page for assistive technology: by character (1), word (2) or sentence
 * (3), from the pilot's layout.
 */
public class Html4DocumentAccess {

    private final ThePilot pilot;

    public Html4DocumentAccess(ThePilot pilot) {
        this.pilot = pilot;
    }

    /**
     * The layout is fetched on every call rather than kept, so each call uses whatever layout the
     * pilot has at that moment.
     */
    private CSSLayout layout() {
        return pilot.getCSSLayout();
    }

    public int getCount(int type) {
        return layout().getCount(type);
    }

    public int getCaretPosition(int type) {
        return layout().getCaretPosition(type);
    }

    public void positionToIndex(int type, int index) {
        layout().positionToIndex(type, index);
    }

    public String getCurrentText(int type) {
        return layout().getCurrentText(type);
    }

    public String getNext(int type) {
        return layout().getNext(type);
    }

    public String getPrevious(int type) {
        return layout().getPrevious(type);
    }

    public int getSelectionStart() {
        return layout().getSelectionStart();
    }

    public int getSelectionEnd() {
        return layout().getSelectionEnd();
    }

    public String getSelectedText() {
        return layout().getSelectedText();
    }

    public DNode getNodeByIndex(int type, int index) {
        return layout().getNodeByIndex(type, index);
    }

    public int getIndexAtPoint(int x, int y, int scrollX, int scrollY) {
        return layout().getIndexAtPoint(x, y, scrollX, scrollY);
    }

    /** The character index where the node's text starts, -1 when it has no box. */
    public int getIndexOfNode(DNode node) {
        CSSBox box = layout().findCSSBox(node);
        return box == null ? -1 : box.getStartingCharacterOffset();
    }

    /** The style of the character at the index, null past the end. */
    public CharacterAttributes getCharAttributes(int index) {
        // Type 1 counts by character.
        DNode n = getNodeByIndex(1, index);
        CSSBox box = n == null ? null : layout().findCSSBox(n);
        // This is also null when the box has no CSS attributes.
        return box == null || box.css == null ? null : new CharacterAttributes(box.css);
    }

    /**
     * Selects at a pane point: 2 the word, 0 the whole document.
     */
    public void setSelection(int mode, int x, int y) {
        // The pane must be a DocPaneXml. It is cast even for mode 0, which does not use the scroll
        // offsets.
        DocPaneXml pane = (DocPaneXml) pilot.getDocPane();
        // Any other mode does nothing.
        if (mode == 2) {
            layout().selectWord(x, y, pane.getScrollX(), pane.getScrollY());
        } else if (mode == 0) {
            layout().selectAll();
        }
    }
}
