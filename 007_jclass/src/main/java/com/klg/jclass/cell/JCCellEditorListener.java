package com.klg.jclass.cell;

import java.util.EventListener;

/**
 * Told when cell editing is stopped or canceled.
 */
public interface JCCellEditorListener extends EventListener {
    /**
     * Editing ended and the edited value was dropped.
     */
    public void editingCanceled(JCCellEditorEvent e);

    /**
     * Editing ended with a value that passed validation.
     */
    public void editingStopped(JCCellEditorEvent e);
}
