package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * The editor of an AbstractSpinBox, like javax.swing.ComboBoxEditor; its component is a
 * JTextField.
 */
public interface JCSpinBoxEditor {
    /**
     * This component fills the box's centre while it is editable.
     */
    public Component getEditorComponent();
    public Object getItem();
    /**
     * The spin box shows item by its text.
     */
    public void setItem(Object item);
    public void selectAll();
    public void addActionListener(ActionListener l);
    public void removeActionListener(ActionListener l);
}
