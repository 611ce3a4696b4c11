package ice.pilots.html4.awt;

import ice.pilots.html4.ComponentFactory;
import ice.pilots.html4.DocPaneXml;

/**
 * AWT components for HTML pages; loaded by name for the media "awt".
 */
public class TheFactory extends ComponentFactory {

    /**
     * Each call returns a new, separate AWT document pane.
     */
    public DocPaneXml createDocPane() {
        return new DocView();
    }
}
