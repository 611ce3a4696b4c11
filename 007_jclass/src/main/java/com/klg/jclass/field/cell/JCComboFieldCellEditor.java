package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.field.JCComboField;
import com.klg.jclass.field.validate.JCValidator;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A subclass of {@link JCComboField} used to edit cells.
 * This differs from regular <code>JCComboField</code>s in three ways:
 * <ul>
 * <li>it notifies its listeners using the <code>CellEditor</code> mechanism
 *     when an item has been selected or any of the stop editing chars
 *     are typed (escape and enter)
 * <li>it handles the issues relating to the <em>Enter</em> char
 *     when starting and stopping editing
 * <li>it implements <code>getCellEditorValue</code>
 * </uL>
 *
 * @see JCCellEditor
 */
public class JCComboFieldCellEditor extends JCComboField implements JCCellEditor,
                                 ItemListener, KeyListener {
    // The object responsible for creating the `stop editing' events
    protected JCCellEditorSupport support = new JCCellEditorSupport();
    // Used in case KeyEvents were used to start editing.  It makes sure
    // we don't immediately `stop editing'
    protected boolean ignoreEnterKey = false;
    // The event that started editing; if set, addNotify opens the popup.
    private AWTEvent initialEvent;
    // When set, the popup is shown after the next paint.
    private boolean showPopupLater = false;
    // The data from initialize() so it can be used in isModified
    private Object data;

    // The key modifiers to override by ourselves.
    protected JCKeyModifier[] key_modifiers = { new JCKeyModifier(KeyEvent.VK_DOWN, 16),
                                   new JCKeyModifier(KeyEvent.VK_UP, 16) };

    /**
     * Convenience constructor used for initializing subclasses
     */
    public JCComboFieldCellEditor() {
        // The editor component, not the combo itself, receives the keystrokes, so the key listener
        // goes there.
        super();
        addItemListener(this);
        Component comp = getEditor().getEditorComponent();
        comp.addKeyListener(this);
        // No border, so the editor fills the cell without drawing its own frame inside it.
        setBorder(null);
    }

    /**
     * Constructs a new {@link JCComboFieldCellEditor} attached to the
     *          specified {@link JCValidator}.
     *
     * @param dataClass The data type
     * @param val The validator
     */
    public JCComboFieldCellEditor(Class dataClass, JCValidator val) {
        // Same wiring as the no-argument constructor: item selections and editor key releases both
        // end editing.
        super(dataClass, val);
        addItemListener(this);
        Component comp = getEditor().getEditorComponent();
        comp.addKeyListener(this);
        setBorder(null);
    }

    public void addCellEditorListener(JCCellEditorListener l) {
        support.addCellEditorListener(l);
    }

    /**
     * The popup can only be opened once the component has a native peer, so a pending start event
     * is acted on here rather than in initialize.
     */
    public void addNotify() {
        super.addNotify();
        if (initialEvent != null && isVisible()) {
            setPopupVisible(true);
        }
    }

    public void cancelCellEditing() {
        // do nothing
    }

    /**
     * The value of this editor is gotten with <code>getValue</code>;
     * this method commits the edit and then calls that.
     */
    public Object getCellEditorValue() {
        // Commits first so text typed but not yet committed is included in the returned value.
        commitEdit();
        return getValue();
    }

    /**
     * Returns <code>this</code>
     */
    public Component getComponent() {
        return this;
    }

    /**
     * Returns an array of {@link JCKeyModifier} containing 2 objects
     * for the Down and Up Arrow Keys.
     */
    public JCKeyModifier[] getReservedKeys() {
        // Returns the shared array itself, so a caller that changes it changes the keys this
        // editor reserves.
        return key_modifiers;
    }

    /**
     * This gets called before each editing session begins.
     * <code>theEvent</code> is either the mouse or keyboard event
     * which started the editing session, or <code>null</code>.
     * If <code>theEvent</code> is an <em>Enter</em> <code>KeyEvent</code>,
     * the next release of the <em>Enter</em> key does not stop editing.
     * <code>info</code> is all the other information that may be
     * needed to set up properly, and <code>value</code> is the object in
     * the cell.
     * @param theEvent the KeyEvent or the MouseEvent
     * @param info the JCCellInfo object
     * @param value the value to be checked
     */
    public void initialize(AWTEvent theEvent, JCCellInfo info, Object value) {
        // An Enter press that starts editing would otherwise be followed by its own release, which
        // keyReleased treats as stopping editing.
        if (theEvent != null && theEvent instanceof KeyEvent) {
            if (((KeyEvent)theEvent).getKeyCode() == KeyEvent.VK_ENTER) {
                ignoreEnterKey = true;
            }
        }
        initialEvent = theEvent;
        data = value;
        setValue(value);
        // The brighter background is applied only when the cell is editable; otherwise the cell's
        // own background stays.
        setBackground(info.getBackground());
        setForeground(info.getForeground());
        if (info.isEditable()) {
            setBackground(info.getBackground().brighter());
        }
        // Only a mouse release on a non-editable combo defers the popup to paint, because the
        // popup is shown when the component first paints.
        showPopupLater = !isEditable() &&
                         initialEvent != null &&
                         initialEvent instanceof MouseEvent &&
                         initialEvent.getID() == MouseEvent.MOUSE_RELEASED;
	this.field.setCellEditor(true);
    }

    /**
     * Returns whether the edited value differs from the initial data.
     */
    public boolean isModified() {
        // This commits the pending edit as a side effect, like getCellEditorValue.
        Object value = getCellEditorValue();
        // Null and the empty string count as the same blank value, so changing null to "" or "" to
        // null is not reported as a modification.
        if (data != null && !data.equals("")) {
            return !data.equals(value);
        }
        else if (value != null && !value.equals("")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Listen for selections from the popup, to generate a
     * <code>stopCellEditing</code> event.
     */
    public void itemStateChanged(ItemEvent e) {
        // Any selection change ends the edit, including a deselect event, so one choice may fire
        // stop editing twice.
        support.fireStopEditing(new JCCellEditorEvent(e));
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        Object originalData = null;
        // Escape cancels the edit, so the value is not taken.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            support.fireCancelEditing(new JCCellEditorEvent(e));
        }
        else if (e.getKeyCode() == KeyEvent.VK_ENTER &&
            !ignoreEnterKey) {
            support.fireStopEditing(new JCCellEditorEvent(e));
        }
        // Cleared after any key release, so only the first release after an Enter start is
        // ignored.
        ignoreEnterKey = false;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void paint(Graphics g) {
        super.paint(g);
        // The flag is cleared before scheduling so later repaints do not queue more popups.
        if (showPopupLater) {
            showPopupLater = false;
            SwingUtilities.invokeLater(new PopupInvoker());
        }
    }

    /**
     * Remove a <code>CellEditorListener</code>
     */
    public void removeCellEditorListener(JCCellEditorListener l) {
        support.removeCellEditorListener(l);
    }

    /**
     * Allow cell editing to stop no matter what.
     */
    public boolean stopCellEditing() {
        return true;
    }

    private class PopupInvoker implements Runnable {
        public void run() {
            // By the time this runs the cell may already be removed or its popup opened, so both
            // are checked.
            if (isShowing()) {
                if (!isPopupVisible())
                    showPopup();
            }
        }
    }
}
