/*
 * Keeps a text area element and an AWT TextArea in step. The read-only and disabled flags and the
 * starting value are copied in once, each user edit is pushed to the element through
 * textValueChanged, and onElementAttrChange pulls element changes back in. processEvent lets
 * DocView.onComponentEvent see every event first, and setBox followed by syncDom puts the area on
 * the document panel and moves it there.
 */
package ice.pilots.html4.awt;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DTextAreaElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * An AWT form control for a DTextAreaElement; what the user types is the element's value.
 */
class FormTextArea extends TextArea implements ObjectPainter, Movable, TextListener {

    private final DocView view;
    private final DTextAreaElement element;
    private ObjectBox box;

    FormTextArea(DocView view, DElement el) {
        this.view = view;
        // Any element that is not a DTextAreaElement makes this cast throw; a null value is shown
        // as an empty area.
        this.element = (DTextAreaElement) el;
        String v = element.getValue();
        setText(v == null ? "" : v);
        setEditable(!element.getReadOnly());
        setEnabled(!element.getDisabled());
        addTextListener(this);
    }

    public void textValueChanged(TextEvent e) {
        element.setValue(getText());
    }

    /**
     * A false answer from the view, as after the pilot is disposed, keeps the event from the
     * TextArea and its listeners.
     */
    protected void processEvent(AWTEvent e) {
        if (view.onComponentEvent(this, e)) {
            super.processEvent(e);
        }
    }

    /**
     * Drops the box reference only; the area is not removed from its container.
     */
    public void dispose() {
        box = null;
    }

    public void setBox(ObjectBox b) {
        box = b;
        if (b != null) {
            view.checkAwtTree(b, this);
        }
    }

    public ObjectBox getBox() {
        return box;
    }

    public void setPainterSize(int w, int h) {
        setSize(w, h);
    }

    public int getPrefWidth() {
        Dimension d = getPreferredSize();
        return d.width;
    }

    public int getPrefHeight() {
        Dimension d = getPreferredSize();
        return d.height;
    }

    public void setFontHints(CSSAttribs a) {
        setFont(a.getFont());
    }

    public void setBorderVisible(boolean v) {
    }

    /**
     * The native TextArea paints itself, so there is nothing to draw here.
     */
    public void draw(Graphics g) {
    }

    public void onElementAttrChange(DElement el, DAttr attr) {
        String v = element.getValue();
        // A null element value leaves the text alone, and an unchanged one is not set again, so no
        // extra text event is fired.
        if (v != null && !v.equals(getText())) {
            setText(v);
        }
    }

    public void syncDom(int x, int y, boolean visible) {
        setLocation(x, y);
        setVisible(visible);
    }
}
