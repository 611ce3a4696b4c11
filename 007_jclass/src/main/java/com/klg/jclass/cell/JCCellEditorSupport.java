/*
 * Keeps the listener list of one cell editor and broadcasts stop and cancel events to it. The
 * editor adds and removes listeners here, then calls fireStopEditing or fireCancelEditing with an
 * event it builds.
 */
package com.klg.jclass.cell;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Keeps a cell editor's listeners and tells them of stop and cancel.
 */
public class JCCellEditorSupport implements Serializable {
    protected JCListenerList listeners;

    public JCCellEditorSupport() { }

    public void addCellEditorListener(JCCellEditorListener l) {
        // JCListenerList.add and remove return the list to keep, so the field is reassigned on
        // every change; it is null until the first add.
        listeners = JCListenerList.add(listeners, l);
    }

    public void removeCellEditorListener(JCCellEditorListener l) {
        listeners = JCListenerList.remove(listeners, l);
    }

    public void fireStopEditing(JCCellEditorEvent e) {
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements(); ) {
            ((JCCellEditorListener)en.nextElement()).editingStopped(e);
        }
    }

    /**
     * Both fire methods hand the same event object to each listener in turn.
     */
    public void fireCancelEditing(JCCellEditorEvent e) {
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements(); ) {
            ((JCCellEditorListener)en.nextElement()).editingCanceled(e);
        }
    }
}
