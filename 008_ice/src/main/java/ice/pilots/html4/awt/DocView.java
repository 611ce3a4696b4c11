/*
 * Builds the AWT pane for a page: an outer PanePanel with a BorderLayout holds the document panel
 * in its center and, unless scroll mode is 2, Scrollbars to the east and south. Moving a bar
 * reaches docPanel.scroll through adjustmentValueChanged, and setScrollPosition moves the bars and
 * the panel together. Mouse, key and focus events of the panel and its form components go through
 * onComponentEvent into the document before the component handles them. Repaint requests come in
 * document coordinates and are shifted by the panel's scroll offset.
 */
package ice.pilots.html4.awt;

import ice.pilots.html4.DElement;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.DNode;
import ice.pilots.html4.DOMUIEvent;
import ice.pilots.html4.DocPaneXml;
import ice.pilots.html4.EmbeddedObject;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;
import ice.util.Defs;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The AWT pane an HTML page is drawn on: a DocPanel with scroll bars. Form text fields and
 * areas are AWT components; other controls are not shown.
 */
public class DocView extends DocPaneXml implements AdjustmentListener {

    DocPanel _panePanel;
    DocPanel docPanel;
    Scrollbar hbar, vbar;
    /**
     * Raised and lowered by PanePanel.validateTree; it is zero when no such call is running.
     */
    int validateTreeNesting;
    /** Milliseconds after scrolling before the components are shown again. */
    int repaintTimeout = Defs.sysPropertyInt("ice.pilots.html4.awt.repaintTimeout", 100);
    /**
     * Set once by init: 1 shows both bars, 2 creates none, and other values create them hidden.
     */
    private int scrollMode;

    /** The outer panel, laid out by its BorderLayout rather than as a document. */
    static class PanePanel extends DocPanel {
        private final DocView v;

        PanePanel(DocView view) {
            super(view);
            v = view;
            setLayout(new BorderLayout());
        }

        /**
         * A component added without a constraint goes to the center.
         */
        public Component add(Component c) {
            add(c, BorderLayout.CENTER);
            return c;
        }

        /**
         * Lays out with the BorderLayout alone instead of the inherited DocPanel layout.
         */
        public void doLayout() {
            getLayout().layoutContainer(this);
        }

        /**
         * The finally keeps the counter balanced when validation throws.
         */
        protected void validateTree() {
            v.validateTreeNesting++;
            try {
                super.validateTree();
            } finally {
                v.validateTreeNesting--;
            }
        }

        /**
         * Paints nothing of its own, and processEvent below drops every event sent to the outer
         * panel, so none reach its listeners.
         */
        public void paint(java.awt.Graphics g) {
        }

        protected void processEvent(AWTEvent e) {
        }
    }

    /**
     * Creates docPanel and _panePanel, which the repaint, scroll and pane methods below use, so it
     * has to run before them.
     */
    protected void init(int scrollMode) {
        this.scrollMode = scrollMode;
        docPanel = new DocPanel(this);
        docPanel.setBackground(Color.white);
        _panePanel = new PanePanel(this);
        _panePanel.add(docPanel, BorderLayout.CENTER);
        // In mode 2, hbar and vbar stay null, which setScrollPosition checks for;
        // adjustmentValueChanged runs only when they exist, since only the bars have this
        // listener.
        if (scrollMode != 2) {
            vbar = new Scrollbar(Scrollbar.VERTICAL);
            hbar = new Scrollbar(Scrollbar.HORIZONTAL);
            vbar.setVisible(scrollMode == 1);
            hbar.setVisible(scrollMode == 1);
            vbar.addAdjustmentListener(this);
            hbar.addAdjustmentListener(this);
            _panePanel.add(vbar, BorderLayout.EAST);
            _panePanel.add(hbar, BorderLayout.SOUTH);
        }
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        docPanel.scroll(hbar.getValue(), vbar.getValue());
    }

    boolean doesAutoRepaint() {
        return true;
    }

    /** Shows the components again once scrolling has paused. */
    void postShowChildren(final DocPanel panel) {
        // Each call schedules its own run on the event thread after repaintTimeout milliseconds,
        // so several quick scrolls queue several showChildren calls.
        getPilot().getStorm().runOnEventThreadLater(new Runnable() {
            public void run() {
                panel.showChildren();
            }
        }, repaintTimeout);
    }

    /**
     * In mode 2 only (0, 0) is allowed, so (0, 40) is refused; in modes 0 and 1 any point passes.
     */
    boolean canScroll(int x, int y) {
        return scrollMode != 2 || (x == 0 && y == 0);
    }

    protected Component getPaneComponent() {
        return _panePanel;
    }

    protected void setPaneBounds(int x, int y, int w, int h) {
        _panePanel.setBounds(x, y, w, h);
    }

    /**
     * Invalidating docPanel before validating the outer panel makes the layout pass redo the
     * document panel as well.
     */
    protected void revalidate() {
        docPanel.invalidate();
        _panePanel.validate();
        docPanel.repaint();
    }

    public void setCursor(int type) {
        docPanel.setCursor(Cursor.getPredefinedCursor(type));
    }

    public void reqRepaint() {
        docPanel.repaint();
    }

    /**
     * Document to panel coordinates: with the view scrolled to sy 300, a box at document y 500 is
     * repainted at panel y 200.
     */
    public void reqRepaint(int x, int y, int w, int h) {
        docPanel.repaint(x - docPanel.sx, y - docPanel.sy, w, h);
    }

    /**
     * Zeroes both the current and the nsx, nsy scroll values and removes every component from the
     * panel; the scroll bars keep their values.
     */
    public void reqClear() {
        docPanel.sx = docPanel.sy = docPanel.nsx = docPanel.nsy = 0;
        docPanel.removeAll();
        docPanel.repaint();
    }

    public int getScrollX() {
        return docPanel.sx;
    }

    public int getScrollY() {
        return docPanel.sy;
    }

    /**
     * The bars, when they exist, are set before the panel scrolls to the same point.
     */
    public void setScrollPosition(int x, int y) {
        if (vbar != null) {
            vbar.setValue(y);
            hbar.setValue(x);
        }
        docPanel.scroll(x, y);
    }

    public int getPaneWidth() {
        return docPanel.getWidth();
    }

    public int getPaneHeight() {
        return docPanel.getHeight();
    }

    /**
     * Right-to-left pages start at their right edge: a document 1200 wide in a pane 800 wide gives
     * x 400, and a narrower document gives 0.
     */
    public void updateScrollbars(boolean rtl) {
        revalidate();
        if (rtl) {
            setScrollPosition(Math.max(0, getDocWidth() - getPaneWidth()), getScrollY());
        }
    }

    /**
     * Text and password inputs both get a FormInputText; every other input type, and every other
     * element except name id 82, gets no component.
     */
    protected ObjectPainter createFormControl(DElement el) {
        if (el instanceof DInputElement) {
            String t = ((DInputElement) el).getType();
            return "text".equals(t) || "password".equals(t) ? new FormInputText(this, el) : null;
        }
        return el.getNameId() == 82 ? new FormTextArea(this, el) : null;
    }

    protected ObjectPainter createScroller() {
        return null;
    }

    /**
     * The embedded component fills a BorderLayout panel that is put on docPanel and returned.
     */
    protected Container createEmbeddedContainer(EmbeddedObject eObj, Component embedded) {
        Panel p = new Panel(new BorderLayout());
        p.add(embedded, BorderLayout.CENTER);
        docPanel.add(p);
        return p;
    }

    protected Component createFramesDividerComponent() {
        Panel p = new Panel();
        p.setBackground(Color.lightGray);
        return p;
    }

    /**
     * Adds the component only when it is not already on docPanel, so repeated setBox calls leave a
     * single child.
     */
    protected void checkAwtTree(ObjectBox box, Component c) {
        if (c.getParent() != docPanel) {
            docPanel.add(c);
        }
    }

    protected void onNodeSelectCall(DNode node) {
        ObjectPainter p = getNodePainter(node);
        if (p instanceof Component) {
            ((Component) p).requestFocus();
        }
    }

    /**
     * Focus goes from a component control back to docPanel, so keys reach the document again.
     */
    protected void onNodeBlurEvent(DOMUIEvent e, DNode node) {
        if (getNodePainter(node) instanceof Component) {
            docPanel.requestFocus();
        }
    }

    protected void onNodeFocusEvent(DOMUIEvent e, DNode node) {
        onNodeSelectCall(node);
    }

    /**
     * Sends the component's event through the document first.
     * @return true when the component should handle the event itself
     */
    boolean onComponentEvent(Component c, AWTEvent e) {
        // A disposed pilot swallows the event, because returning false keeps the component from
        // handling it.
        if (isPilotDisposed()) {
            return false;
        }
        if (e instanceof KeyEvent) {
            return processAwtKeyEvent(c, (KeyEvent) e, null);
        }
        if (e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e;
            int type;
            // Maps the AWT mouse id to the numeric DOM type for createDomUIEvent: a click with
            // click count 2 gets 2 and any other click gets 1, while ids not listed go straight to
            // the component.
            switch (me.getID()) {
                case MouseEvent.MOUSE_PRESSED: type = 3; break;
                case MouseEvent.MOUSE_RELEASED: type = 4; break;
                case MouseEvent.MOUSE_CLICKED: type = me.getClickCount() == 2 ? 2 : 1; break;
                case MouseEvent.MOUSE_MOVED:
                case MouseEvent.MOUSE_DRAGGED: type = 6; break;
                case MouseEvent.MOUSE_ENTERED: type = 5; break;
                case MouseEvent.MOUSE_EXITED: type = 7; break;
                default: return true;
            }
            // A component's point is shifted by its position into docPanel coordinates, which
            // holds for components placed directly on docPanel: a click at (5, 3) in a field at
            // (100, 40) becomes (105, 43).
            Point p = me.getPoint();
            if (c != docPanel) {
                p.translate(c.getX(), c.getY());
            }
            DOMUIEvent ev = createDomUIEvent(type);
            ev.setClientCoords(p.x, p.y, docPanel.sx, docPanel.sy);
            return uiEvent(ev, me, null);
        }
        // Only docPanel's own focus changes are reported to the document; focus events of controls
        // pass on unchanged.
        if (e instanceof FocusEvent && c == docPanel) {
            if (e.getID() == FocusEvent.FOCUS_GAINED) {
                notifyFocusGain();
            } else {
                notifyFocusLost();
            }
        }
        return true;
    }
}
