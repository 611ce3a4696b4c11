package com.klg.jclass.field.validate;

import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * The <code>PopupFieldEditor</code> interface defines the method
 * required of a popup field editor.
 */
public interface PopupFieldEditor extends Serializable {
    /** 
     * <code>addPopupListener</code> - Register a popup field listener.
     * @param jpl - popup listener 
     */
    public void addPopupListener(JCPopupListener jpl);

    /** 
     * <code>getEditorComponent</code> - Returns the field that is doing
     * the editing. 
     * @return JComponent - component that is editing
     */
    public JComponent getEditorComponent();
    
    /** 
     * <code>processKeyEvent</code> - Handles a key event.
     * @param ke - KeyEvent 
     * @return boolean - true if successful. 
     */
    public boolean processKeyEvent(KeyEvent ke);
    
    /** 
     * <code>removePopupListener</code> - remove popup listener from 
     * the editor component. 
     * @param jpl - popup listener 
     */
    public void removePopupListener(JCPopupListener jpl);

    /** 
     * <code>setValue</code> - set the value in the editor component.
     * @param obj - the value that will be present in the editor 
     */
    public void setValue(Object obj);
}
