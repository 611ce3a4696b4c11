package ice.pilots.html4;

/**
 * A META refresh: loads the URL in the document's viewport when its time comes.
 */
class RefreshItem extends DocAction {

    private final String url;
    final int timeout;

    RefreshItem(DDocument doc, String url, int timeout) {
        super(doc);
        this.url = url;
        this.timeout = timeout;
    }

    protected void doit(DDocument doc) {
        ThePilot p = doc.getPilot();
        // Relative refresh URLs are resolved against the document; the page loads into this
        // pilot's own viewport.
        p.renderContent(doc.resolveUrl(url), null, p.getViewportId());
    }
}
