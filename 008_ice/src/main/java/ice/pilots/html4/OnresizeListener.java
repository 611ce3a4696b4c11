package ice.pilots.html4;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Sends the resize event to a frameset that has an onresize handler when its window is resized.
 */
class OnresizeListener extends ComponentAdapter {

    private final DElement element;
    private final DDocument doc;

    OnresizeListener(DElement element, DDocument doc) {
        this.element = element;
        this.doc = doc;
    }

    public void componentResized(ComponentEvent e) {
        // The event is queued through processEventLater rather than dispatched inside the AWT
        // resize callback.
        doc.processEventLater(doc.createDOMEvent(15, element), 0);
    }
}
