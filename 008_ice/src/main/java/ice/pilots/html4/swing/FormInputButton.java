/*
 * Shows an HTML form input as a Swing button laid over the document. The label and enabled state
 * are read from the input element, and a press calls the element's click. The document view places
 * the button through setBox, setPainterSize and syncDom, while the button paints itself. Events
 * pass through the view's onComponentEvent before the button handles them.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Form input element which represents a submit, reset or plain button; pressing it clicks the
 * element.
 */
class FormInputButton
extends JButton
implements ObjectPainter, Movable
{
    private DocView      docView;
    private DInputElement inputElement;
    private ObjectBox     box;

    FormInputButton(DocView docView, DElement inputElement) {
        this.docView = docView;
        this.inputElement = (DInputElement)inputElement;
        // Runs the attribute handler once so the label and enabled state match the element before
        // the button is first shown.
        onElementAttrChange(inputElement, null);
        addActionListener(e -> this.inputElement.click());
    }

    /** The label is the value, else the type's own */
    public void onElementAttrChange(DElement elem, DAttr attr) {
        String v = inputElement.getValue();
        String t = inputElement.getType();
        // A value always wins; without one, type reset gives Reset, submit gives Submit, and any
        // other type, such as button, gives an empty label.
        setText(v != null ? v : "reset".equals(t) ? "Reset" : "submit".equals(t) ? "Submit" : "");
        setEnabled(!inputElement.getDisabled());
    }

    public void dispose() {
        Container p = getParent();
        // Detaching from the parent takes the button off the document; with no parent nothing
        // happens.
        if (p != null) p.remove(this);
    }

    public void setBox(ObjectBox box) {
        this.box = box;
        // The new box is handed to the view's checkAwtTree together with this component.
        docView.checkAwtTree(box, this);
    }

    public ObjectBox getBox() {
        return box;
    }

    public int getPrefWidth() {
        return getPreferredSize().width;
    }

    public int getPrefHeight() {
        return getPreferredSize().height;
    }

    /** The button paints itself */
    public void draw(Graphics g) {
    }

    public void setPainterSize(int w, int h) {
        setSize(w, h);
    }

    public void syncDom(int x, int y, boolean visible) {
        setLocation(x, y);
        setVisible(visible);
    }

    protected void processEvent(AWTEvent event) {
        // the release always reaches the button, which does the click and leaves its pressed look
        if (docView.onComponentEvent(this, event) || event.getID() == MouseEvent.MOUSE_RELEASED) {
            super.processEvent(event);
        }
    }

    public void setBorderVisible(boolean visible) {
        setBorderPainted(visible);
    }

    public void setFontHints(CSSAttribs ca) {
    }
}
