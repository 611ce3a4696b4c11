package ice.pilots.html4.swing;

import java.awt.AWTEvent;

import javax.swing.JList;

/**
 * The list of a multi-line SELECT; its events go through the document first.
 */
class MyList extends JList {

    private final DocView docView;

    MyList(DocView docView) {
        this.docView = docView;
    }

    /**
     * When the document returns false, the list never sees the event.
     */
    protected void processEvent(AWTEvent e) {
        if (docView.onComponentEvent(this, e)) {
            super.processEvent(e);
        }
    }
}
