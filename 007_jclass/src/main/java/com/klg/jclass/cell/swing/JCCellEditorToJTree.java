package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;

/** This class adapts the swing tree editor
 *  to the JClass cell editor.
 */
public class JCCellEditorToJTree extends AbstractEditorToComponent
    implements TreeCellEditor
{
    /**
     * Paired by index: jcCellListeners holds the wrapper for the CellEditorListener at the same
     * position in cellListeners. Add and remove keep the two lists aligned.
     */
    protected Vector            cellListeners = new Vector();
    protected Vector            jcCellListeners = new Vector();
    protected transient ChangeEvent    changeEvent = null;
    protected transient EventObject    lastEvent = null;

    public JCCellEditorToJTree() { }

    public JCCellEditorToJTree(JCCellEditor editor) {
        // We do not set the cell editor as the component
        // so that inplace editing is not attempted.
        super(editor);
    }

    /*
     * Add a listener to the list
     */
    public void addCellEditorListener(CellEditorListener l) {
        JCCellEditorToCellEditorListener cellEditorListener =
            new JCCellEditorToCellEditorListener(l);
        cellListeners.add(l);
        jcCellListeners.add(cellEditorListener);
        editor.addCellEditorListener(cellEditorListener);
    }

    /*
     * Cancel the editing session and discard the current value.
     */
    public void cancelCellEditing() {
        editor.cancelCellEditing();
        for(Enumeration e = cellListeners.elements(); e.hasMoreElements();) {
            // A single ChangeEvent, with this adapter as source, is created on first need and
            // reused for every later notification.
            if(changeEvent == null) changeEvent = new ChangeEvent(this);
            ((CellEditorListener)e.nextElement()).editingCanceled(changeEvent);
        }
    }

    /**
    * @return The tree's Insets
    */
    public Insets    getBorderInsets() {
       // component must be a JTree here, as set by getTreeCellEditorComponent; otherwise the cast
       // throws.
       return ((JTree)component).getInsets();
    }

    public Object getCellEditorValue() {
        return editor.getCellEditorValue();
    }

    /**
    * @return The tree's Insets
    */
    public Insets    getMarginInsets() {
       return ((JTree)component).getInsets();
    }

    /**
    * @return The tree's background color
    **/
    public Color    getSelectedBackground() {
        return ((JTree)component).getBackground();
    }

    /**
    * @return The tree's foreground color
    **/
    public Color    getSelectedForeground() {
        return ((JTree)component).getForeground();
    }

    /*
     * Sets an initial <I>value</I> for the editor and returns
     * the editor's component.
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        // Storing the tree as the component lets the insets and color getters cast it to JTree.
        // Only value and the event recorded by isCellEditable or shouldSelectCell reach the
        // editor; the other arguments are ignored.
        setComponent(tree);
        editor.initialize((AWTEvent)lastEvent, this, value);
        return editor.getComponent();
    }

    /**
     * Remembers <I>event</I> for the next editing session.
     * Editing can always be started.
     * 
     * @param event          the event the editor should use to consider
     *            whether to begin editing or not
     * @return true
     *
     */
    public boolean  isCellEditable(EventObject    event) {
        // Every event is accepted. It is kept so the next getTreeCellEditorComponent can pass it
        // to the editor.
        this.lastEvent = event;
        return true;
    }

    /*
     * Remove a listener from the list
     */
    public void removeCellEditorListener(CellEditorListener l) {
        int i=0;
        while (i < cellListeners.size()) {
            if(l == cellListeners.elementAt(i)) {
                cellListeners.remove(i);
                JCCellEditorListener jcCellEditorListener = 
                    (JCCellEditorListener)jcCellListeners.remove(i);
                editor.removeCellEditorListener(jcCellEditorListener);
                // Back up one so the element shifted into index i is examined as well. Every
                // duplicate registration of l is removed.
                --i;
            }
            i++;
        }
    }
    /**
     * Remembers <I>event</I> for the next editing session.
     * 
     * @param event          the event the editor should use to start editing
     * @return true
     */
    public boolean  shouldSelectCell(EventObject    event) {
        this.lastEvent = event;
        return true;
    }
    /*
     * Stops editing and tells listeners editing has stopped
     */
    public boolean stopCellEditing() {
        // Listeners hear about the stop only if the editor accepts it. On false the session stays
        // open and nobody is notified.
        if(editor.stopCellEditing()) {
            for(Enumeration e = cellListeners.elements();
                e.hasMoreElements(); ) {
                if(changeEvent == null) changeEvent = new ChangeEvent(this);
                ((CellEditorListener)e.nextElement()).editingStopped(
                                                                changeEvent);
            }
            return true;
        }
        return false;
    }
//
// Inner classes
//

    public class JCCellEditorToCellEditorListener
        implements JCCellEditorListener
    {
        protected CellEditorListener cellListener;

        public JCCellEditorToCellEditorListener(CellEditorListener l) {
            cellListener = l;
        }

        /**
         * Each JClass event becomes a fresh ChangeEvent whose source is the JClass event's source,
         * not this adapter.
         */
        public void editingCanceled(JCCellEditorEvent e) {
            cellListener.editingCanceled(new ChangeEvent(e.getSource()));
        }

        public void editingStopped(JCCellEditorEvent e) {
           cellListener.editingStopped(new ChangeEvent(e.getSource()));
        } 
    }
}
