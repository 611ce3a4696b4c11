package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.validate.JCValidator;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * JCSpinFieldCellEditor is a JCSpinField-based implementation of the
 * JCCellEditor interface.
 *
 * @see JCSpinFieldCellRenderer
 * @see com.klg.jclass.cell.JCCellEditor
 * @see com.klg.jclass.cell.JCCellInfo
 */
public class JCSpinFieldCellEditor extends JCSpinField implements JCCellEditor, KeyListener
{
	/**
	 * Listeners registered here receive stop- and cancel-editing events from keyReleased.
	 */
	protected JCCellEditorSupport support = new JCCellEditorSupport();

	private AWTEvent initialEvent;

	/**
	 * Value given to initialize; isModified compares the committed value against it.
	 */
	private Object data;

	protected JCKeyModifier[] key_modifiers =
	{
		new JCKeyModifier(KeyEvent.VK_DOWN, 16),
		new JCKeyModifier(KeyEvent.VK_UP, 16)
	};

	/**
	 * Construct a new JCSpinFieldCellEditor component instance.
	 */
	public JCSpinFieldCellEditor()
	{
		super();
		
		getEditor().getEditorComponent().addKeyListener(this);

		setBorder(null);
	}

	/**
	 * Construct a new JCSpinFieldCellEditor component instance.
	 * @param val The type to use
	 * @param validator The JCValidator instance for this field.
	 */
	public JCSpinFieldCellEditor(Class val, JCValidator validator)
	{
		super(val, validator);

		// Key events reach the editor component, so Escape and Enter typed there arrive at
		// keyReleased.
		getEditor().getEditorComponent().addKeyListener(this);

		setBorder(null);
	}

	public void addCellEditorListener(JCCellEditorListener l)
	{
		support.addCellEditorListener(l);
	}

	/**
	 * Both cancel and stop are no-ops, and stopping is never refused.
	 */
	public void cancelCellEditing()
	{
	}

	public Object getCellEditorValue()
	{
		// Commits pending typed text so getValue matches what was entered.
		commitEdit();
		return getValue();
	}

	/** 
	 * Get the Component in use.
	 */
	public Component getComponent()
	{
		return this;
	}

	public JCKeyModifier[] getReservedKeys()
	{
		return key_modifiers;
	}

	public void initialize(AWTEvent e, JCCellInfo model, Object value)
	{
		initialEvent = e;

		data =  value;
		setValue(value);

		setBackground(model.getBackground());
		setForeground(model.getForeground());

		if (model.isEditable())
		{
			// Editable cells show a brighter shade of the model background.
			setBackground(model.getBackground().brighter());
		}

		field.setCellEditor(true);
	}

	/**
	 * null and "" count as the same empty value: null then "" gives false, "" then "5" gives true.
	 * Calling this commits the pending edit.
	 */
	public boolean isModified()
	{
		Object newData = getCellEditorValue();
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
		Object nullObj = null;
		int code = event.getKeyCode();
		// Escape cancels and Enter stops the edit. Unlike the popup editor, no Enter release is
		// skipped.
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
