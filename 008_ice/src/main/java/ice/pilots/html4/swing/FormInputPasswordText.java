package ice.pilots.html4.swing;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.DOMEvent;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;
import ice.util.Defs;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * Form input element which represents a password field in a line.
 */
class FormInputPasswordText
extends JPasswordField
implements EventListener, ObjectPainter, DocumentListener, Movable
{
    private DocView      docView;
    private DInputElement inputElement;
    private ObjectBox     box;
    private Border        normalBorder = getBorder();
    int maxLength = 10000;
    private String  focusText;

    //----------
    //--- Lifecycle: construction, dispose
    //----------

    FormInputPasswordText(
        DocView docView,
        DElement inputElement)
    {
        // Init fields
        this.docView = docView;
        this.inputElement = (DInputElement)inputElement;

        // Set the column count from the size attribute
        int size = inputElement.getAttributeAsInt("size");
        // A missing or invalid size attribute falls back to 20 columns; a size of 0 is kept here
        // and gives 1 column after the +1 below.
        if (size < 0) size = 20;
        // For example size="8" gives 9 columns, each as wide as the character chosen in
        // getColumnWidth().
        setColumns(size+1); // plus 1 because preferredSize is too small

        // Turn on opaque so we use the background color
        setOpaque(true);

        // Copy attributes from element
        syncFromElement();

        // Register for document changes
        getDocument().addDocumentListener(this);
    }

    /** Sync values from attributes in element */
    private void syncFromElement()
    {
        // Set editable
        setEditable(!inputElement.getReadOnly());
        setEnabled(!inputElement.getDisabled());

        // Set maxLength
        int ml = inputElement.getMaxLength();
        if (ml > 0) {
            maxLength = ml;
        }

        // Refresh text from the value
        String value = inputElement.getValue();
        // Only a differing value is written back, so echoing our own setValue does not reset the
        // text and caret again.
        if (value != null && !value.equals(this.getText())) {
            int caret = getCaretPosition();
            this.setText(value);
            // The old caret may lie past the end of a shorter value; the field then keeps the
            // caret position setText left it at.
            try { setCaretPosition(caret); }
            catch (IllegalArgumentException ex){}
        }
    }

    //----------
    //--- DocumentListener
    //----------

    public void insertUpdate(DocumentEvent event) { onDocumentChanged(); }
    public void removeUpdate(DocumentEvent event) { onDocumentChanged(); }
    public void changedUpdate(DocumentEvent event) { onDocumentChanged(); }

    /** Update my font by testing the passed in text */
    void updateFont()
    {
        if (box !=  null) {
            // Test current text against the font
            String value = getText();
            // The tested font depends on the current text, so it is rechecked on every document
            // change.
            Font f = box.getCSSAttribs().getTestedFont(value);

            // If font changed, reset the font
            if (!f.equals(getFont())) {
                setFont(f);
            }
        }
    }

    /** Text changed generation of events */
    private void onDocumentChanged()
    {
        // Update font in the event thread
        docView.getPilot().getStorm().runOnEventThreadLater(new Runnable() {
           // This runs after the current document notification has finished, because a document
           // may not be changed from inside its own listener.
           public void run() {
               // Save text
               String text = getText();

               // Update font
               updateFont();

               // Constraint - The text cannot exceed maxLength
               if (text.length() > maxLength) {
                   // Insure that the caret position is within acceptable bounds
                   int caret = getCaretPosition();
                   // The caret is clamped so that it still fits the truncated text; with maxLength
                   // 5 and the caret at 8, it moves to 5.
                   if (caret > maxLength) { caret = maxLength; }

                   // Truncate string and set caret
                   String value2 = text.substring(0,maxLength);
                   // setText fires another document change, which queues one more run; that run
                   // finds the text within maxLength and stops.
                   setText(value2);
                   setCaretPosition(caret);
               }
           }
        }, 0);

        // Update inputElement with the value unconditionally
        String text = getText();
        // The element receives the full text before the queued truncation runs, so it can briefly
        // hold more than maxLength characters.
        inputElement.setValue(text);

        // onChange is dispatched when this field loses focus
    }

    //----------
    //--- DElement dispatching
    //----------

    /** Respond to attribute changes */
    public void onElementAttrChange(DElement elem, DAttr attr)
    {
        // Sync text and disabled state from element
        syncFromElement();
    }

    //----------
    //--- ObjectBox and ObjectPainter management
    //----------

    /** Dispose of this component, make it not displayable */
    public void dispose() {
        Container p = getParent();
        if (p !=  null) p.remove(this);
    }

    /** Set the ObjectBox for this component */
    public void setBox(ObjectBox box) {
        this.box =  box;
        // Attaching the box also asks docView to check this component's place in the AWT tree.
        docView.checkAwtTree(box, this);
    }

    /** Return the ObjectBox which controlls this component */
    public ObjectBox getBox() {
        return box;
    }

    /** Get preferred width of this component */
    public int getPrefWidth() {
        Dimension d = getPreferredSize();
        return d.width;
    }

    /** Get preferred height of this component */
    public int getPrefHeight() {
        Dimension d = getPreferredSize();
        return d.height;
    }

    /** Does nothing; the password field paints itself. */
    public void draw(Graphics g) {
    }

    /* (non-Javadoc)
     * @see ice.pilots.html4.ObjectPainter#setPainterSize(int, int)
     */
    public void setPainterSize(int w, int h) {
        setSize(w, h);
    }

    /* (non-Javadoc)
     * @see ice.pilots.html4.swing.Movable#syncDom(int, int, boolean)
     */
    public void syncDom(int x, int y, boolean visible) {
        this.setLocation(x, y);
        this.setVisible(visible);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getFocusTraversalKeysEnabled()
     */
    public boolean getFocusTraversalKeysEnabled() { return false; }

    /* (non-Javadoc)
     * @see java.awt.Component#isFocusable()
     */
    public boolean isFocusable() { return true; }

    /* (non-Javadoc)
     * @see java.awt.Component#isFocusTraversable()
     */
    public boolean isFocusTraversable() { return false; }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#isManagingFocus()
     */
    public boolean isManagingFocus() { return true; }

    //----------
    //--- Dispatch AWT events to listeners
    //----------

    protected void processEvent(AWTEvent event) {

        // Check if this is an arrow key;
        // if so, pass this control on to docView
        FormInputPasswordText controlToDontArrow = null;
        switch (event.getID()) {
            case KeyEvent.KEY_PRESSED:
            case KeyEvent.KEY_RELEASED:
                int code = ((KeyEvent)event).getKeyCode();
                if (  code == KeyEvent.VK_UP
                    ||code == KeyEvent.VK_DOWN
                    ||code == KeyEvent.VK_RIGHT
                    ||code == KeyEvent.VK_LEFT )
                {
                    // Arrow keys are flagged so that docView can tell this control apart from
                    // plain focus movement.
                    controlToDontArrow = this;
                }
                break;
            default:
                break;
        }

        // Call docView which determines if the consume is ok.
        // See DocView.onComponentEvent().
        if (docView.onComponentEvent(this, event, controlToDontArrow)) {
            // The field handles the event only when docView lets it through; otherwise the event
            // is dropped here.
            super.processEvent(event);
        }
    }

    //----------
    //--- onChanged() related
    //----------

    /** Dispatch processFocusEvent to the focus handlers */
    protected void processFocusEvent(FocusEvent event) {
        switch (event.getID()) {
            case FocusEvent.FOCUS_GAINED:
                onFocusGained(event);
                break;
            case FocusEvent.FOCUS_LOST:
                onFocusLost(event);
                break;
        }
        super.processFocusEvent(event);
    }

    /** Save text */
    private void onFocusGained(FocusEvent event) {
        // Only the first gain is recorded, so the text seen on entry survives temporary focus
        // losses.
        if (focusText == null) {
            focusText = getText();
        }
    }

    /** Dispatch onChange */
    private void onFocusLost(FocusEvent event) {
        // Only process non-temporary focus lost
        if (event.isTemporary()) {
            return;
        }

        // Get new text
        String oText = getText();

        // If old text does not equal new text, dispatch change
        if (!oText.equals(focusText)) {
            // onChange fires only when the text on leaving differs from the text on entry.
            inputElement.dispatchChange();
        }

        // Reset focus text
        focusText = null;
    }

    //----------
    //--- EventListener
    //----------

    /**
     * Handle all DOM events.
     */
    public void handleEvent(Event event) {
        // Pass the underlying system event on to the field
        DOMEvent devent = (DOMEvent)event;
        // The event goes straight to the superclass so it is not sent back through
        // docView.onComponentEvent.
        super.processEvent((AWTEvent) devent.getSystemEvent());

        // Mark the default action as done
        devent.setDefaultDone();
    }

    //----------
    //--- Width hacks to fix up prefWidth calculations
    //----------

    /** Return the width of a column for the current font.
     * A system property sets the character whose width is used.
     */
    protected int getColumnWidth() {
        // Test property, insure its 1 char long
        String width = Defs.sysProperty(
            "ice.pilots.html4.colWidthChar", "o");
        // Any property value that is not exactly one character falls back to the normal Swing
        // column width.
        if (width !=  null && width.length() == 1) {
            FontMetrics metrics = getFontMetrics(getFont());
            char c = width.charAt(0);
            return metrics.charWidth(c);
        }
        return super.getColumnWidth();
    }

    //----------
    //--- setBorderVisible() and setFontHints()
    //----------

    /** Show or hide the border */
    public void setBorderVisible(boolean visible) {
        if (!visible) {
            // The current border is saved so that showing the border again restores it.
            normalBorder = getBorder();
            setBorder(null);
        } else {
            setBorder(normalBorder);
        }
    }

    /** Set font hints as strings */
    public void setFontHints(CSSAttribs ca)
    {
        // Call updateFont
        updateFont();
    }
}
