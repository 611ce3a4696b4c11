package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.cell.validate.JCValidateEvent;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * A text-field cell editor: it shows the cell value as text; subclasses parse the text in
 * getCellEditorValue and check it in stopCellEditing through fireValidated.
 */
public class BaseCellEditor extends JTextField implements JCCellEditor {
    /** The value the editing started with. */
    protected Object data;
    /**
     * Created with the editor so listeners can be added before initialize.
     */
    protected JCCellEditorSupport support = new JCCellEditorSupport();

    /** Enter stops editing when the text is valid, Escape cancels it. */
    public BaseCellEditor() {
        super();
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Listeners hear of a stop only when stopCellEditing returns true; an invalid
                // value keeps editing open silently.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && stopCellEditing()) {
                    support.fireStopEditing(new JCCellEditorEvent(e));
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // cancelCellEditing restores the text and tells the listeners.
                    cancelCellEditing();
                }
            }
        });
    }

    /** Shows data as text (empty for null). */
    protected void initData() {
        // String.valueOf shows any object through its toString.
        setText(data == null ? "" : String.valueOf(data));
    }

    public void initialize(AWTEvent event, JCCellInfo cellInfo, Object data) {
        this.data = data;
        // With no cell information the font and alignment stay as they were.
        if (cellInfo != null) {
            setFont(cellInfo.getFont());
            setHorizontalAlignment(cellInfo.getHorizontalAlignment());
        }
        // Runs after data is set, since initData reads it.
        initData();
    }

    /** The outcome of stopCellEditing: whether the edited value e is valid. */
    protected boolean fireValidated(JCValidateEvent e) {
        // Subclasses override this to check the value; here the event's own flag decides.
        return e.isValid();
    }

    public Object getCellEditorValue() {
        // The raw text; subclasses parse it into their data type.
        return getText();
    }

    public boolean stopCellEditing() {
        // valid is passed as true, so the base editor accepts any text. Listeners are not told
        // here; the Enter key handler tells them.
        return fireValidated(new JCValidateEvent(this, data, getCellEditorValue(), true));
    }

    public void cancelCellEditing() {
        // The text is reset before the listeners hear, so they see the start value.
        initData();
        support.fireCancelEditing(new JCCellEditorEvent(this));
    }

    public boolean isModified() {
        // Same conversion as initData, so an untouched editor is not modified; e.g. data 5 and
        // text "5" give false.
        String initial = data == null ? "" : String.valueOf(data);
        return !initial.equals(getText());
    }

    public Component getComponent() {
        return this;
    }

    public JCKeyModifier[] getReservedKeys() {
        // A new empty array on each call.
        return new JCKeyModifier[0];
    }

    public void addCellEditorListener(JCCellEditorListener l) {
        support.addCellEditorListener(l);
    }

    public void removeCellEditorListener(JCCellEditorListener l) {
        support.removeCellEditorListener(l);
    }
}
