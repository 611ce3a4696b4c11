/*
 * Makes a JClass cell editor usable as the editor of a Swing combo box by implementing
 * ComboBoxEditor on top of it. Values flow in through setItem, which stores them and
 * re-initializes the wrapped editor. They flow out through getItem, which asks the wrapped editor
 * for its current value. Action listeners are registered with the wrapped editor through inner
 * wrapper objects, and two parallel lists remember which wrapper belongs to which listener so it
 * can be removed later.
 */
package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;

/** This class adapts the swing combo box editor
 *  to the JClass cell editor.
 */
public class JCCellEditorToJComboBox extends AbstractEditorToComponent
    implements ComboBoxEditor
{
    /**
     * Holds the caller's ActionListeners; jcCellListeners holds their wrappers at the same
     * indexes, which removeActionListener relies on.
     */
    protected Vector            cellListeners = new Vector();
    protected Vector            jcCellListeners = new Vector();
    protected transient ChangeEvent    changeEvent = null;
    protected transient EventObject    lastEvent = null;
    protected transient Object value = null;

    public JCCellEditorToJComboBox() { }

    public JCCellEditorToJComboBox(JCCellEditor editor) {
        // We do not set the cell editor as the component
        // so that inplace editing is not attempted.
        super(editor);
    }

    public JCCellEditorToJComboBox(JCCellEditor editor, JComboBox component) {
        // We do not set the cell editor as the component
        // so that inplace editing is not attempted.
        super(editor);
        // Stores the combo box as the adapter's component; the wrapped editor is still not used as
        // the component itself.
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
        // The wrapper, not the caller's listener, is what the wrapped editor notifies, so it must
        // also be the object handed back on removal.
        editor.addCellEditorListener(cellEditorListener);
    }

    public Component getEditorComponent() {
        editor.initialize((AWTEvent)lastEvent, this, value);
        return editor.getComponent();
    }

    public Object getItem() {
        return editor.getCellEditorValue();
    }

    public void removeActionListener(ActionListener l) {
        int i=0;
        while (i < cellListeners.size()) {
            // Identity comparison; every copy is removed because i is decremented after each
            // removal to re-check the shifted slot, e.g. [A, B, A] minus A ends as [B].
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
         * Editing being cancelled still produces an ACTION_PERFORMED event with an empty command,
         * just as stopping does.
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
