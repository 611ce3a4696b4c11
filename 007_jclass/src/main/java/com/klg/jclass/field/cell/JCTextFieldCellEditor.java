/*
 * A JCTextField used as a cell editor. initialize takes the data class, value and colours from the
 * cell. Escape and Enter key releases are broadcast as cancel and stop events. The edited value is
 * read by committing the typed text first. stopCellEditing always returns true, and
 * cancelCellEditing does nothing.
 */
package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.field.JCTextField;
import com.klg.jclass.field.validate.JCValidator;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * JCTextFieldCellEditor is a JCTextField-based implementation of the
 * JCCellEditor interface.
 *
 * @see JCTextFieldCellRenderer
 * @see com.klg.jclass.cell.JCCellEditor
 * @see com.klg.jclass.cell.JCCellInfo
 */
public class JCTextFieldCellEditor extends JCTextField implements JCCellEditor, KeyListener
{
	protected JCCellEditorSupport support = new JCCellEditorSupport();

	private Object data;

	public JCTextFieldCellEditor()
	{
		super();
		addKeyListener(this);
		// Removes the border the text field would otherwise draw around itself inside the cell.
		setBorder(null);
	}

	public JCTextFieldCellEditor(Class val, JCValidator validator)
	{
		super(val, validator);
		addKeyListener(this);
		setBorder(null);
	}

	public void addCellEditorListener(JCCellEditorListener l)
	{
		support.addCellEditorListener(l);
	}

	public void cancelCellEditing()
	{
	}

	public Object getCellEditorValue()
	{
		// Commits the typed text first so that getValue returns what was entered, not the last
		// committed value.
		commitEdit();
		return getValue();
	}

	public Component getComponent()
	{
		return this;
	}

	public JCKeyModifier[] getReservedKeys()
	{
		return new JCKeyModifier[0];
	}

	public void initialize(AWTEvent e, JCCellInfo model, Object value)
	{
		// The cell's data type picks the validator and value model when none is set yet.
		if (model.getDataType() != null)
			field.setClass(model.getDataType());

		// The class is set before setValue so the value goes through the validator of the cell's
		// type.
		data = value;
		setValue(value);

		setBackground(model.getBackground());
		setForeground(model.getForeground());

		if (model.isEditable())
		{
			// Editable cells get a brighter shade of the cell background.
			setBackground(model.getBackground().brighter());
		}

		field.setCellEditor(true);
	}

	public boolean isModified()
	{
		Object newData = getCellEditorValue();
		// Null and the empty string both count as no value. Data null edited to "" is unmodified;
		// data "a" edited to "b" is modified.
		if (data != null && !data.equals(""))
		{
			return !data.equals(newData);
		}
		else
		{
			return (newData != null && !newData.equals(""));
		}
	}

	/* KeyListener */
	public void keyPressed(KeyEvent event)
	{
	}

	public void keyReleased(KeyEvent event)
	{
		int code = event.getKeyCode();
		// Acts on key release. Enter fires stop without consulting stopCellEditing.
		if (code == KeyEvent.VK_ESCAPE)
		{
			support.fireCancelEditing(new JCCellEditorEvent(event));
		}
		else if (code == KeyEvent.VK_ENTER)
		{
			support.fireStopEditing(new JCCellEditorEvent(event));
		}
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void removeCellEditorListener(JCCellEditorListener l)
	{
		support.removeCellEditorListener(l);
	}

	public boolean stopCellEditing()
	{
		return true;
	}
}
