/*
 * Builds the Swing pane for a page: a PanePanel with a BorderLayout holds the DocPanel in its
 * center and, unless scroll mode is 2, JScrollBars to the east and south whose moves scroll the
 * document panel. createFormControl picks a Swing control for each form element, and those
 * controls route their events through onComponentEvent, which builds DOM UI events with client and
 * screen coordinates. For check boxes, radio buttons and buttons, onComponentEvent can also attach
 * a default action. Repaint and scroll requests use document coordinates shifted by docPanel's
 * scroll offset.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DElement;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.DNode;
import ice.pilots.html4.DOMEvent;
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
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.w3c.dom.events.EventListener;

/**
 * The Swing pane an HTML page is drawn on: a DocPanel with scroll bars. It turns the
 * components' mouse, key and focus events into DOM events.
 */
public class DocView extends DocPaneXml implements AdjustmentListener {

    /** "java" or "jaws" (ice.pilots.html4.swing.accessible) turn accessibility support on. */
    static final String accessibility = Defs.sysProperty("ice.pilots.html4.swing.accessible");
    /**
     * Any value of the property makes this true, not only the two named ones.
     */
    static final boolean isAccessible = accessibility != null;

    /** The outer panel: the document panel and the scroll bars. */
    DocPanel _panePanel;
    DocPanel docPanel;
    JScrollBar hbar, vbar;
    /** How deep validateTree calls of the outer panel are nested. */
    int validateTreeNesting;
    /** 0 auto, 1 always, 2 never (frame scrolling). */
    private int scrollMode;
    /**
     * Created on the first radio input and shared by every radio button this view creates after
     * it.
     */
    private ButtonGroup radioGroup;

    /** The outer panel, laid out by its BorderLayout rather than as a document. */
    static class PanePanel extends DocPanel {
        PanePanel(DocView view) {
            super(view);
            setLayout(new BorderLayout());
        }

        public void doLayout() {
            getLayout().layoutContainer(this);
        }

        /**
         * The counter is restored in finally, so an exception in validation leaves it balanced.
         */
        protected void validateTree() {
            docView.validateTreeNesting++;
            try {
                super.validateTree();
            } finally {
                docView.validateTreeNesting--;
            }
        }

        /**
         * Paints nothing of its own, and processEvent below hands no events to listeners.
         */
        public void paintComponent(java.awt.Graphics g) {
        }

        /**
         * The outer panel never takes focus, so focus falls to docPanel or the controls.
         */
        public boolean isFocusable() {
            return false;
        }

        protected void processEvent(AWTEvent e) {
        }

        /**
         * Assistive technology that asks the outer panel gets the document panel's context.
         */
        public javax.accessibility.AccessibleContext getAccessibleContext() {
            return docView.docPanel.getAccessibleContext();
        }
    }

    protected void init(int scrollMode) {
        this.scrollMode = scrollMode;
        docPanel = new DocPanel(this);
        docPanel.setBackground(Color.white);
        _panePanel = new PanePanel(this);
        _panePanel.add(docPanel, BorderLayout.CENTER);
        // Mode 2 leaves hbar and vbar null, which the null checks in reqClear and
        // setScrollPosition rely on.
        if (scrollMode != 2) {
            vbar = new JScrollBar(JScrollBar.VERTICAL);
            hbar = new JScrollBar(JScrollBar.HORIZONTAL);
            vbar.setVisible(scrollMode == 1);
            hbar.setVisible(scrollMode == 1);
            vbar.addAdjustmentListener(this);
            hbar.addAdjustmentListener(this);
            _panePanel.add(vbar, BorderLayout.EAST);
            _panePanel.add(hbar, BorderLayout.SOUTH);
        }
    }

    /**
     * Only the bars carry this listener, so both exist whenever this runs.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        docPanel.scroll(hbar.getValue(), vbar.getValue());
    }

    protected Component getPaneComponent() {
        return _panePanel;
    }

    protected void setPaneBounds(int x, int y, int w, int h) {
        _panePanel.setBounds(x, y, w, h);
    }

    /**
     * The document panel is marked invalid before the outer panel validates, so its layout is
     * redone too.
     */
    protected void revalidate() {
        docPanel.invalidate();
        _panePanel.validate();
        docPanel.repaint();
    }

    /** True when the pane may scroll to (x, y). */
    boolean canScroll(int x, int y) {
        // (0, 0) passes in every mode, so a pane in mode 2 can still be put back at the top.
        return scrollMode != 2 || (x == 0 && y == 0);
    }

    // ---- DocPane

    public void setCursor(int type) {
        docPanel.setCursor(Cursor.getPredefinedCursor(type));
    }

    public void reqRepaint() {
        docPanel.repaint();
    }

    public void reqRepaint(int x, int y, int w, int h) {
        // Subtracts the scroll offset: at sx 100, a document x of 250 is repainted at panel x 150.
        docPanel.repaint(x - docPanel.sx, y - docPanel.sy, w, h);
    }

    /**
     * Also puts the bars, when they exist, back to 0 to match the zeroed scroll values.
     */
    public void reqClear() {
        docPanel.sx = docPanel.sy = docPanel.nsx = docPanel.nsy = 0;
        if (vbar != null) {
            vbar.setValue(0);
            hbar.setValue(0);
        }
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
     * The bars are updated before the panel scrolls; in mode 2 only the panel moves.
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
     * After relayout a right-to-left page starts at its right edge: a document 1000 wide in a pane
     * 600 wide scrolls to x 400, and one no wider than the pane gives 0.
     */
    public void updateScrollbars(boolean rtl) {
        revalidate();
        if (rtl) {
            setScrollPosition(Math.max(0, getDocWidth() - getPaneWidth()), getScrollY());
        }
    }

    // ---- components

    protected ObjectPainter createFormControl(DElement el) {
        // The type checks run in this order, so an input whose type is not listed, or is null,
        // falls through to FormInputText.
        if (el instanceof DInputElement) {
            String type = ((DInputElement) el).getType();
            if ("password".equals(type)) {
                return new FormInputPasswordText(this, el);
            }
            if ("checkbox".equals(type)) {
                // drawn with the look's check box icon, which paints a check box with this model
                FormInputRadio box = new FormInputRadio(this, el, null, null);
                // Each check box gets its own JCheckBox sharing the control's model, and that
                // JCheckBox, never added to a container, is the component the icon paints against.
                final JCheckBox look = new JCheckBox();
                look.setModel(box.getModel());
                final Icon check = UIManager.getIcon("CheckBox.icon");
                box.setIcon(new Icon() {
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        check.paintIcon(look, g, x, y);
                    }

                    public int getIconWidth() {
                        return check.getIconWidth();
                    }

                    public int getIconHeight() {
                        return check.getIconHeight();
                    }
                });
                return box;
            }
            if ("radio".equals(type)) {
                if (radioGroup == null) {
                    radioGroup = new ButtonGroup();
                }
                return new FormInputRadio(this, el, null, radioGroup);
            }
            if ("file".equals(type)) {
                return new FormInputUpload(this, el);
            }
            if ("submit".equals(type) || "reset".equals(type) || "button".equals(type)) {
                return new FormInputButton(this, el);
            }
            // Hidden and image inputs get no component.
            if ("hidden".equals(type) || "image".equals(type)) {
                return null;
            }
            return new FormInputText(this, el);
        }
        // Name id 71: a size above 1 or a multiple attribute gives a list of at least 4 rows, so
        // size 2 gives 4 and size 8 gives 8; otherwise the element gets a single choice.
        if (el.getNameId() == 71) {
            int size = el.getAttributeAsInt("size");
            if (size > 1 || el.getAttribute("multiple") != null) {
                return new FormSelectList(this, el, Math.max(size, 4));
            }
            return new FormSelectChoice(this, el);
        }
        if (el.getNameId() == 82) {
            return new FormTextArea(this, el);
        }
        return null;
    }

    /**
     * Returns a new Scroller on each call.
     */
    protected ObjectPainter createScroller() {
        return new Scroller(this);
    }

    /**
     * The embedded component fills a BorderLayout JPanel that is placed on docPanel and returned.
     */
    protected Container createEmbeddedContainer(EmbeddedObject eObj, Component embedded) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(embedded, BorderLayout.CENTER);
        docPanel.add(p);
        return p;
    }

    protected Component createFramesDividerComponent() {
        JPanel p = new JPanel();
        p.setBackground(Color.lightGray);
        return p;
    }

    /** Puts a control's component on the document panel. */
    protected void checkAwtTree(ObjectBox box, Component c) {
        // Skipped when the component is already a child, so repeated calls add it only once.
        if (c.getParent() != docPanel) {
            docPanel.add(c);
        }
    }

    protected void onNodeSelectCall(DNode node) {
        ObjectPainter p = getNodePainter(node);
        if (p instanceof JScrollPane) {
            // a text area or list: the keys go to the component it shows
            ((JScrollPane) p).getViewport().getView().requestFocus();
        } else if (p instanceof Component) {
            ((Component) p).requestFocus();
        }
    }

    protected void onNodeBlurEvent(DOMUIEvent e, DNode node) {
        // Focus leaving a component control goes back to docPanel, so keys reach the document
        // again.
        if (getNodePainter(node) instanceof Component) {
            docPanel.requestFocus();
        }
    }

    protected void onNodeFocusEvent(DOMUIEvent e, DNode node) {
        onNodeSelectCall(node);
    }

    // ---- events

    boolean onComponentEvent(Component c, AWTEvent e) {
        // Without a control that keeps its own arrow keys.
        return onComponentEvent(c, e, null);
    }

    /**
     * Sends the component's event through the document first.
     * @param arrowed a control that keeps its own arrow keys, or null
     * @return true when the component should handle the event itself
     */
    boolean onComponentEvent(Component c, AWTEvent e, Component arrowed) {
        // Once the pilot is disposed, returning false stops the component from handling the event.
        if (isPilotDisposed()) {
            return false;
        }
        if (e instanceof KeyEvent) {
            // A non-null arrowed must also implement EventListener, or this cast throws.
            return processAwtKeyEvent(c, (KeyEvent) e, (EventListener) arrowed);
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
            // convertPoint follows the parent chain, so controls nested inside a scroll pane still
            // map into docPanel coordinates.
            Point p = c == docPanel ? me.getPoint() : SwingUtilities.convertPoint(c, me.getPoint(), docPanel);
            DOMUIEvent ev = createDomUIEvent(type);
            ev.setClientCoords(p.x, p.y, docPanel.sx, docPanel.sy);
            ev.setScreenCoords(me.getXOnScreen(), me.getYOnScreen());
            // releasing the mouse on a check box or radio button clicks the element, which toggles it
            EventListener action = type != 4 || !(c instanceof FormInputRadio) ? null : x -> {
                if (x.getTarget() instanceof DInputElement) {
                    ((DInputElement) x.getTarget()).click();
                    ((DOMEvent) x).setDefaultDone();
                }
            };
            // a button clicks its element from its own action, so its left release dispatches no
            // second click
            if (type == 4 && c instanceof FormInputButton && me.getButton() == MouseEvent.BUTTON1) {
                // Replaces any action set above, so the default is marked done and no click is
                // sent; a release of another mouse button keeps a null action.
                action = x -> ((DOMEvent) x).setDefaultDone();
            }
            // For other events and components the action stays null, and the result of uiEvent
            // decides whether the component handles the event.
            return uiEvent(ev, me, action);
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
