package ice.pilots.html4.swing;

import ice.pilots.html4.ComponentFactory;
import ice.pilots.html4.DocPaneXml;

/**
 * Swing components for HTML pages; loaded by name for the media "swing".
 */
public class TheFactory extends ComponentFactory {

    public DocPaneXml createDocPane() {
        // Each call returns a new, separate Swing document pane.
        return new DocView();
    }
}
