package com.klg.jclass.cell;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * Edits the value of a cell in its component.
 */
public interface JCCellEditor {
    public void addCellEditorListener(JCCellEditorListener l);
    public void removeCellEditorListener(JCCellEditorListener l);
    /**
     * Drops the edited value and ends editing.
     */
    public void cancelCellEditing();
    /** Ends editing if the value is valid; returns whether it ended. */
    public boolean stopCellEditing();
    public Object getCellEditorValue();
    /**
     * The component shown in the cell while editing; may be the editor itself.
     */
    public Component getComponent();
    /** The keys the editor handles itself, which its container must not take. */
    public JCKeyModifier[] getReservedKeys();
    /** Starts editing value, begun by event (may be null), in the given cell. */
    public void initialize(AWTEvent event, JCCellInfo cellInfo, Object value);
    /**
     * Whether the value differs from the one given to initialize.
     */
    public boolean isModified();
}
