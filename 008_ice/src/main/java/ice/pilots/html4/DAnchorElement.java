package ice.pilots.html4;

/**
 * A link (A).
 */
public class DAnchorElement extends DHrefElement {

    DAnchorElement(DDocument d) {
        super(d, 1);
    }

    /** True when the link's target was loaded in this browser. */
    public boolean getVisited() {
        String href = getAttribute(46);
        // Without an href or a pilot the link counts as unvisited. The href is resolved against
        // the document's base before the lookup.
        return href != null && doc.pilot != null && doc.pilot.sdata.isVisited(doc.resolveUrl(href));
    }

    /** Sends a click to the link, as the user would. */
    public void click() {
        dispatchEvent(doc.createDOMEvent(1));
    }
}
