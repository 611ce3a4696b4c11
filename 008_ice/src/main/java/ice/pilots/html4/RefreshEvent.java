package ice.pilots.html4;

/**
 * A relayout posted to the event thread; it is dropped if the document changed meanwhile.
 */
class RefreshEvent extends DocAction {

    private final CSSLayout layout;
    /** The onload blocker tag this refresh holds, 0 for none. */
    int _loadSessionTag;

    RefreshEvent(CSSLayout layout) {
        super(layout.doc);
        this.layout = layout;
    }

    protected void doit(DDocument doc) {
        layout.eventThreadRevalidate();
        // The blocker is released only after the relayout has run, and only if one was taken.
        if (_loadSessionTag != 0) {
            doc.getPilot().getPilotViewport().removeOnloadBlocker(_loadSessionTag);
        }
    }
}
