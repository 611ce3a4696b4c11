package ice.pilots.html4.swing;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * Form input element which represents a radio button.
 */

class FormInputRadio
extends JRadioButton
implements ObjectPainter, Movable  
{
    private DocView      docView;
    private DInputElement inputElement;
    private ObjectBox     box;
    private Border        normalBorder = getBorder();
    private JRadioButton  otherRadio;
    private ButtonGroup   buttonGroup;
   

    //----------
    //--- Lifecycle: construction, dispose
    //----------
    
    FormInputRadio(
        DocView docView, 
        DElement inputElement,
        JRadioButton otherRadio,
        ButtonGroup buttonGroup)
    {
        // Init fields
        this.docView = docView;
        this.inputElement = (DInputElement)inputElement;
        this.otherRadio = otherRadio;
        this.buttonGroup = buttonGroup;

        // Copy attributes from element
        this.setSelected(this.inputElement.getChecked());
        // Selection is copied before the button joins the group, so the group receives an initial
        // state.
        this.updateEnabled();

        // Turn off border and opaqueness
        this.setBorder(null);
        this.setOpaque(false);
        
        // Register with ButtonGroup
        // This is used to turn off the previous selection
        if (buttonGroup !=  null) {
            buttonGroup.add(this);
        }
    }

    /** Sync values from attributes in element */
    private void updateEnabled()
    {
        // Set enabled
        this.setEnabled(!inputElement.getDisabled());
    }

    //----------
    //--- DElement dispatching
    //----------
    
    /** Respond to attribute changes */
    public void onElementAttrChange(DElement elem, DAttr attr)
    {
        // Sync disabled state from element
        this.updateEnabled();
        
        // Update the radio button selected state if out-of-sync
        if (isSelected() != inputElement.getChecked()) {
            // A group cannot clear its only selection, so deselecting works by selecting the
            // paired radio instead.
            if (isSelected() && otherRadio != null) {
                otherRadio.setSelected(true);
            } else {
                this.setSelected(inputElement.getChecked());
            }
        }
    }

    //----------
    //--- ObjectBox and ObjectPainter management
    //----------

    /** Consume all mouse events */
    protected void processMouseEvent(MouseEvent e) {
        // Mouse events are consumed here, so the button never toggles itself from a mouse click.
        e.consume();
    }

    /** Dispose of this component, make it not displayable */
    public void dispose() {
        Container p = getParent();
        if (p !=  null) p.remove(this);
        if (buttonGroup !=  null) {
            // Leaving the group lets a removed button no longer affect the selection of the
            // others.
            buttonGroup.remove(this);
        }        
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
        // Four extra pixels of width are added beyond the Swing preferred size.
        return d.width + 4;
    }
    
    /** Get preferred height of this component */
    public int getPrefHeight() {
        Dimension d = this.getPreferredSize();
        return d.height;
    }

    /** Paint the background of this component.
     * The radio button itself is painted by the JRadioButton.
     */
    public void draw(Graphics g) {

        // Draw background
        CSSAttribs ca = box.getCSSAttribs();
        // No background is drawn when the CSS gives no color, so the area stays transparent
        // because the button is not opaque.
        Color color = ca.getBackgroundColor();
        if (color != null) {
            g.setColor(color);
            // The fill uses the preferred size, which includes the extra 4 pixels, rather than the
            // current size.
            g.fillRect(0, 0, getPrefWidth(), getPrefHeight());
        }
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
    
    /** Dispatch processEvent */
    protected void processEvent(AWTEvent event) {
        if (docView.onComponentEvent(this, event)) {
            super.processEvent(event);
        }
    }

    //----------
    //--- setBorderVisible() and setFontHints()
    //----------
    
    /** Show or hide the border */
    public void setBorderVisible(boolean visible) {
        if (!visible) {
            normalBorder = getBorder();
            setBorder(null);
        } else {
            setBorder(normalBorder);
        }
    }
    
    /** Set font hints as strings */
    public void setFontHints(CSSAttribs ca) {
        // do nothing
    }

}
