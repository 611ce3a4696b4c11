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

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * Form input element which represents a text field in a line.
 */
class FormInputText
extends JTextField
implements EventListener, ObjectPainter, DocumentListener, CaretListener, Movable  
{
    private DocView       docView;
    private DInputElement inputElement;
    private ObjectBox     box;
    private Border        normalBorder = getBorder();
    int                   maxLength = 10000;
    private String        focusText;

    //----------
    //--- Lifecycle: construction, dispose
    //----------
    
    FormInputText(
        DocView   docView, 
        DElement  inputElement)
    {
        // Init fields
        this.docView     = docView;
        this.inputElement = (DInputElement)inputElement;
        
        // Copy attributes from element
        syncFromElement();
        
        // Set the column count from the size attribute
        int size = inputElement.getAttributeAsInt("size");
        // Unlike the password field, zero is treated as missing here; this runs after
        // syncFromElement.
        if (size <= 0) size = 20;
        setColumns( size+1 ); // plus 1 because preferredSize is too small
        
        // Turn on opaque so we use the background color
        setOpaque(true);
        
        // Register for document and caret changes
        getDocument().addDocumentListener(this);
        addCaretListener(this);
    }

    /**
     * This only delegates, so preferred size behaves as in JTextField.
     */
    public void setPreferredSize(Dimension size) {
        super.setPreferredSize(size);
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
        if (value != null && !value.equals(this.getText())) {
            int caret = getCaretPosition();
            this.setText(value);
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

    //----------
    //--- CaretListener
    //----------
    
    /**
     * Called whenever the caret is updated.
     * Dispatches the selection event with the lower bound first.
     */
    public void caretUpdate(CaretEvent event) {
        // Dot and mark are swapped when needed, so dispatchSelection always gets start <= end; an
        // empty selection sends nothing.
        int start = event.getDot();
        int end   = event.getMark();
        if (start != end) {
            int temp;
            if (start > end) {
                temp = start;
                start = end;
                end = temp;
            }
            inputElement.dispatchSelection(start, end);
        }
    }    
    
    /** Text changed generation of events */
    private void onDocumentChanged()
    {
        // Update font in the event thread
        docView.getPilot().getStorm().runOnEventThreadLater(new Runnable() {
           public void run() {
               // Update font first, even if the text
               // exceeds the maxLength constraint.
               updateFont();
               
               // Save text
               String value = getText();

               // Constraint - The text cannot exceed maxLength
               if (value.length() > maxLength) {
                   // Insure that the caret position is within acceptable bounds
                   int caret = getCaretPosition();
                   // The caret is clamped to the truncated length so setCaretPosition does not
                   // receive an out-of-range position.
                   if (caret > maxLength) { caret = maxLength; }

                   // Truncate string and set caret
                   String value2 = value.substring(0, maxLength);
                   setText(value2);
                   setCaretPosition(caret);
               }
           }
        }, 0);

        // Update inputElement if a change has occurred
        String oldValue = inputElement.getValue();
        String newValue = getText();
        // Setting the element only on real changes stops an element update from looping through
        // syncFromElement.
        if (!newValue.equals(oldValue)) {
            inputElement.setValue(newValue);
        }
    }

    // Update my font by testing the passed in text
    void updateFont()
    {
        if (box !=  null) {
            // Test current text against the font
            String value = this.getText();
            Font f = box.getCSSAttribs().getTestedFont(value);
        
            // If font changed, reset the font
            if (!f.equals(this.getFont())) {
                this.setFont(f);
            }
        }        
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
        docView.checkAwtTree(box, this);
    }
    
    /** Return the ObjectBox which controlls this component */
    public ObjectBox getBox() {
        return box;
    }
    
    /** Get preferred width of this component */
    public int getPrefWidth() {
        Dimension d = this.getPreferredSize();
        return d.width;
    }
    
    /** Get preferred height of this component */
    public int getPrefHeight() {
        Dimension d = this.getPreferredSize();
        return d.height;
    }

    /** Does nothing; the text field paints itself. */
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
        FormInputText controlToDontArrow = null;
        switch (event.getID()) {
            case KeyEvent.KEY_PRESSED:
            case KeyEvent.KEY_RELEASED:
                int code = ((KeyEvent)event).getKeyCode();
                if (  code == KeyEvent.VK_UP
                    ||code == KeyEvent.VK_DOWN
                    ||code == KeyEvent.VK_RIGHT
                    ||code == KeyEvent.VK_LEFT )
                {
                    controlToDontArrow = this;
                }
                break;
            default:
                break;
        }

        // Call docView which determines if the consume is ok.
        // See DocView.onComponentEvent().
        if (docView.onComponentEvent(this, event, controlToDontArrow)) {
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
    private void onFocusGained(FocusEvent event)  {
        if (focusText == null) {
            focusText = getText();
        }
    }
    
    /** Dispatch onChange */
    private void onFocusLost(FocusEvent event)  {
        // Only process non-temporary focus lost
        if (event.isTemporary()) {
            return;
        }
        
        // Get new text
        String oText = getText();
        
        // If old text does not equal new text, dispatch change
        if (!oText.equals(focusText)) {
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
            // The border is not saved here, so showing the border always restores the border the
            // field was built with.
            setBorder(null);
        } else {
            setBorder(normalBorder);
        }
    }
    
    /** Set font hints as strings */
    public void setFontHints(CSSAttribs ca) {
        // call updateFont
        updateFont();
    }

}
