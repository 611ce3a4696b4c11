/*
 * Adapts a JClass cell editor to the spin box editor interface. The spin box pushes values in
 * through setItem and reads them back from the wrapped editor through getItem. getEditorComponent
 * first re-initializes the wrapped editor with the stored value and then returns its component.
 * Each action listener is wrapped in an inner listener that turns cell-editor stop and cancel
 * events into action events.
 */
package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.util.swing.AbstractSpinBox;
import com.klg.jclass.util.swing.JCSpinBoxEditor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

/**
* Adapter for spin box editors.
*/
public class JCCellEditorToJCSpinBox extends AbstractEditorToComponent
    implements JCSpinBoxEditor
{
    /**
     * Kept parallel with jcCellListeners: index i here matches the wrapper at index i there, so
     * both are always added and removed together.
     */
    protected Vector            cellListeners = new Vector();
    protected Vector            jcCellListeners = new Vector();
    protected transient ChangeEvent    changeEvent = null;
    protected transient EventObject    lastEvent = null;
    /**
     * Value last passed to setItem; reused on every editor component request.
     */
    protected transient Object value = null;

    public JCCellEditorToJCSpinBox() { }

    public JCCellEditorToJCSpinBox(JCCellEditor editor) {
        // We do not set the cell editor as the component
        // so that inplace editing is not attempted.
        super(editor);
    }

    public JCCellEditorToJCSpinBox(JCCellEditor editor, AbstractSpinBox component) {
        // We do not set the cell editor as the component
        // so that inplace editing is not attempted.
        super(editor);
        setComponent(component);
    }

    /*
     * Add a listener to the list
     */
    public void addActionListener(ActionListener l) {
        JCCellEditorToCellEditorListener cellEditorListener =
            new JCCellEditorToCellEditorListener(l);
        cellListeners.add(l);
        jcCellListeners.add(cellEditorListener);
        editor.addCellEditorListener(cellEditorListener);
    }

    public Component getEditorComponent() {
        // Re-initializing here means the component returned shows the value last given to setItem,
        // or null before any call.
        editor.initialize((AWTEvent)lastEvent, this, value);
        return editor.getComponent();
    }

    public Object getItem() {
        return editor.getCellEditorValue();
    }

    public void removeActionListener(ActionListener l) {
        int i=0;
        // Matches by identity and removes every registration of the listener. After a removal i is
        // stepped back, so the element that shifted into slot i is still checked: removing A from
        // [A, A, B] hits index 0 twice and leaves [B].
        while (i < cellListeners.size()) {
            if(l == cellListeners.elementAt(i)) {
                cellListeners.remove(i);
                JCCellEditorListener jcCellEditorListener = 
                    (JCCellEditorListener)jcCellListeners.remove(i);
                editor.removeCellEditorListener(jcCellEditorListener);
                --i;
            }
            i++;
        }
    }

    public void selectAll() {}

    public void setItem(Object e) {
        value = e;
        editor.initialize((AWTEvent)lastEvent, this, value);
    }
//
// Inner classes
//

    public class JCCellEditorToCellEditorListener
        implements JCCellEditorListener
    {
        protected ActionListener cellListener;

        public JCCellEditorToCellEditorListener(ActionListener l) {
            cellListener = l;
        }

        /**
         * Cancel and stop both reach the action listener as the same ACTION_PERFORMED event with
         * an empty command.
         */
        public void editingCanceled(JCCellEditorEvent e) {
            cellListener.actionPerformed(
                new ActionEvent(e.getSource(),
                        ActionEvent.ACTION_PERFORMED, ""));
        }

        public void editingStopped(JCCellEditorEvent e) {
           cellListener.actionPerformed(
                new ActionEvent(e.getSource(),
                        ActionEvent.ACTION_PERFORMED, ""));
        }
    }
}
