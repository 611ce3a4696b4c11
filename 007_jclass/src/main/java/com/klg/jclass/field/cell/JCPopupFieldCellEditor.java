package com.klg.jclass.field.cell;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.field.JCPopupField;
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
 * JCPopupFieldCellEditor is a JCPopupField-based implementation of the
 * JCCellEditor interface.
 *
 * @see JCPopupFieldCellRenderer
 * @see com.klg.jclass.cell.JCCellEditor
 * @see com.klg.jclass.cell.JCCellInfo
 */
public class JCPopupFieldCellEditor extends JCPopupField
		implements JCCellEditor, ItemListener, KeyListener
{
	/**
	 * Listeners registered here receive the stop-editing events fired by itemStateChanged and
	 * keyReleased, and the cancel-editing event fired by keyReleased for Escape.
	 */
	protected JCCellEditorSupport support = new JCCellEditorSupport();
	/**
	 * Set when editing starts from an Enter key, so that releasing that same Enter does not end
	 * the edit at once.
	 */
	protected boolean ignoreEnterKey = false;

	private AWTEvent initialEvent;
	private boolean showPopupLater = false;

	/**
	 * Value given to initialize; isModified compares the committed value against it.
	 */
	private Object data;

	/**
	 * Up and Down are reported through getReservedKeys.
	 */
	protected JCKeyModifier[] key_modifiers =
	{
		new JCKeyModifier(KeyEvent.VK_DOWN, 16),
		new JCKeyModifier(KeyEvent.VK_UP, 16)
	};

	/**
	 * Construct a new JCPopupFieldCellEditor component instance.
	 */
	public JCPopupFieldCellEditor()
	{
		super();
		addItemListener(this);

		// Key events reach the editor component, so Escape and Enter typed there still arrive at
		// keyReleased.
		getEditor().getEditorComponent().addKeyListener(this);

		setBorder(null);
	}

	/**
	 * Construct a new JCPopupFieldCellEditor component instance.
	 * @param val The type to use
	 * @param validator The JCValidator instance for this field.
	 */
	public JCPopupFieldCellEditor(Class val, JCValidator validator)
	{
		super(val, validator);
		addItemListener(this);

		getEditor().getEditorComponent().addKeyListener(this);

		setBorder(null);
	}

	public void addCellEditorListener(JCCellEditorListener l)
	{
		support.addCellEditorListener(l);
	}

	public void addNotify()
	{
		super.addNotify();

		// A popup can only open once the component is in a showing hierarchy, so an edit started
		// by any event opens it here.
		if (initialEvent != null && isVisible())
		{
			setPopupVisible(true);
		}
	}

	/**
	 * Both cancel and stop are no-ops, and stopping is never refused.
	 */
	public void cancelCellEditing()
	{
	}

	public Object getCellEditorValue()
	{
		// Commits pending typed text first, so getValue reflects what the user entered.
		field.commitEdit();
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
		if (e != null && e instanceof KeyEvent)
		{
			int code = ((KeyEvent)e).getKeyCode();
			if (code == KeyEvent.VK_ENTER)
			{
				ignoreEnterKey = true;
			}
		}

		// Kept so that addNotify can open the popup when the editor is later added.
		initialEvent = e;

		data =  value;
		setValue(value);

		setBackground(model.getBackground());
		setForeground(model.getForeground());

		if (model.isEditable())
		{
			// Editable cells show a brighter shade of the model background, replacing the plain
			// background set above.
			setBackground(model.getBackground().brighter());
		}

		// Only a mouse release on a non-editable field defers the popup until paint. Any other
		// event leaves it to addNotify.
		showPopupLater = (!isEditable() &&
				initialEvent != null &&
				initialEvent instanceof MouseEvent &&
				initialEvent.getID() == MouseEvent.MOUSE_RELEASED);

		field.setCellEditor(true);
	}

	/**
	 * null and "" count as the same empty value. Examples: null then "" gives false, "" then "x"
	 * gives true, "a" then null gives true. Calling this commits the pending edit.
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

	public void itemStateChanged(ItemEvent event)
	{
		// Every item event, including a deselection, fires a stop-editing event.
		support.fireStopEditing(new JCCellEditorEvent(event));
	}

	/* KeyListener */
	public void keyPressed(KeyEvent event)
	{
	}

	public void keyReleased(KeyEvent event)
	{
		Object nullObj = null;
		int code = event.getKeyCode();
		// Escape cancels the edit; Enter stops it.
		if (code == KeyEvent.VK_ESCAPE)
		{
			support.fireCancelEditing(new JCCellEditorEvent(event));
		}
		else if (code == KeyEvent.VK_ENTER && !ignoreEnterKey)
		{
			support.fireStopEditing(new JCCellEditorEvent(event));
		}
		// Cleared after any key release, so only the first release after an Enter-started edit is
		// skipped.
		ignoreEnterKey = false;
	}

	public void keyTyped(KeyEvent e)
	{
	}

	/** Override default paint method to show a pending popup once painted.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);

		if (showPopupLater)
		{
			// Cleared before scheduling, so repeated paints queue only one popup.
			showPopupLater = false;
			// Deferred so the popup opens after the current paint has finished.
			SwingUtilities.invokeLater(new PopupInvoker());
		}
	}

	public void removeCellEditorListener(JCCellEditorListener l)
	{
		support.removeCellEditorListener(l);
	}

	public boolean stopCellEditing()
	{
		return true;
	}

	//----------------------------------------------------------------------
	// Popup invoker runs later on the event dispatch thread
	//----------------------------------------------------------------------
	private class PopupInvoker implements Runnable
	{
		PopupInvoker()
		{
		}

		public void run()
		{
			// State may change before this runs, for example addNotify may already have opened the
			// popup.
			if (JCPopupFieldCellEditor.this.isShowing() && !JCPopupFieldCellEditor.this.isPopupVisible())
				JCPopupFieldCellEditor.this.showPopup();
		}
	}  // Popup invoker class
}
