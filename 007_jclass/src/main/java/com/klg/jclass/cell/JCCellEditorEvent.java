package com.klg.jclass.cell;

import java.util.EventObject;

/**
 * Cell editing stopped or canceled; the source is the event that ended it, or the editor.
 */
public class JCCellEditorEvent extends EventObject {
    /**
     * BaseCellEditor passes the Enter KeyEvent on stop, and itself on cancel.
     */
    public JCCellEditorEvent(Object source) {
        super(source);
    }
}
