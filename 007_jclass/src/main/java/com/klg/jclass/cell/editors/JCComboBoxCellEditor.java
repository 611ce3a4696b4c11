package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * A <code>JCCellEditor</code> implementation based on JComboBox.
 * <p>
 * To populate this combo box with values, <code>JCComboBoxCellEditor</code> 
 * provides constructors which take an array of values (the array can be 
 * passed in along with an array of <code>int</code> values to be returned 
 * to the model when a corresponding value is selected).
 * <p>
 *
 */

public class JCComboBoxCellEditor extends JComboBox
								  implements JCCellEditor, KeyListener
{
  /**
   * A check box is done on any change, so this always accepts; the stop itself is driven by
   * stateChanged.
   */
  protected JCCellEditorSupport support = new JCCellEditorSupport();
  protected int[] values;
  protected boolean ignoreEnterKey = false;
  private AWTEvent initialEvent;
  private boolean showPopupLater = false;
  protected Object originalValue = null;

  /**
   * JCComboBox elements that should not close the edit when entered.
   */
  protected JCKeyModifier[] key_modifiers = {
					new JCKeyModifier(KeyEvent.VK_DOWN,16),
					new JCKeyModifier(KeyEvent.VK_UP,16)
				   };


  // 
  // Constructors
  //

  /**
  * Default constructor.  Creates an empty combo box.
  */
  public JCComboBoxCellEditor()
  {
    // Assigns the field to itself, so values stays null and the selected item is returned as the
    // value.
    this.values = values;
    addKeyListener(this);
  }
  

  /**
   * Creates a combo box holding the given values.
   */
  public JCComboBoxCellEditor(Object[] values)
  {
    this(values, null);
  }


  /**
   * Creates a combo box holding the given choices; the matching entry of
   * <code>values</code> is returned for the selected choice.
   */
  public JCComboBoxCellEditor(Object[] choices, int[] values)
  {
    super(choices);
    this.values = values;
    addKeyListener(this);
  }


  
  /**
  * The <code>CellEditorListener</code> will receive
  * <code>CellEditorEvents</code> when editing
  * is finished with a cell.
  */
  public void addCellEditorListener(JCCellEditorListener l)
  {
    support.addCellEditorListener(l);
  }
  
  /**
   * Shows the popup if an edit was started by an event.
   */
  public void addNotify()
  {
    super.addNotify();
    if (initialEvent != null)
    {
      if (isVisible())
      {
      	try 
      	{
	      	// Showing the popup can fail if the combo is not ready; the failure is ignored and the
	      	// edit proceeds without a popup.
	      	setPopupVisible(true);
		}
		catch (Exception e)
		{
			// ignore exception
		}
      }
      // Cleared so the popup opens only on the first addNotify after initialize.
      initialEvent = null;
    }
  }


  /** 
  * Does nothing.
  */
  public void cancelCellEditing()
  {
  }

  /**
   * Returns the value of the cell for this editor.
   */
  public Object getCellEditorValue()
  {
    // Without a values array, the selected item itself is the cell value.
    if (values == null)
      return getSelectedItem();
    // Maps the selected index to its int code. With no selection the index is -1 and null is returned;
    // a values array shorter than the choices throws.
    int index = getSelectedIndex();
    if (index < 0)
      return null;
    return new Integer(values[index]);
  }
  
  /**
   * Returns the Component that provides this editor.
   */
  public Component getComponent()
  {
    return this;
  }

  /**
   * Given an integer, search the values list and return the index representing
   * the item that matches the integer.
   *
   * @param val the Integer
   */
  private int getIndexFromValue(int val)
  {
    // Without a values array, the integer is treated as the index directly.
    if (values == null)
      return val;
    
    for (int i=0; i<values.length; i++)
      if (values[i] == val)
        return i;
    // -1 clears the selection when no entry matches; duplicate codes resolve to the first match.
    return -1;
  }
	
  /**
   * The list of <code>JCKeyModifiers</code> which the cell has reserved
   * so that their keyboard events will not terminate and edit.
   */
  public JCKeyModifier[] getReservedKeys() 
  {
    // Down and up with modifier mask 16 are reserved so these keys move through the list instead
    // of ending the edit.
    return key_modifiers;
  }
  

  /**
  * Initialize this editor with information about the current edit.
  * <code>event</code> is the event which began the edit and can
  * be used to determine focus, initial value, editable or not, etc.
  * One of the KeyEvents that can be passed here is ENTER and
  * this can especially cause problems with initializing the edit
  * when using a modal dialog based editor.  If the edit is being
  * started and it uses the ENTER key (perhaps through special
  * keyboard application code) then the <code>ignoreEnterKey</code>
  * variables will be set to true and ignore it.
  */
  public void initialize(AWTEvent e, JCCellInfo cellInfo, Object value)
  {
    // special case the ENTER key on intialization so keyReleased does not
    // catch the event and close using that.
    if (e != null && e instanceof KeyEvent)
    {
      // The ENTER that began the edit would otherwise reach keyReleased and end it at once.
      if (((KeyEvent)e).getKeyCode() == KeyEvent.VK_ENTER)
        ignoreEnterKey = true;
    }
    // hold onto this so we can delay showing the popup if it's a mouse event
    // which started the edit (if we can't display it now)
    initialEvent = e;
    
    // Integer values are treated as codes and mapped to an index only when a values array exists;
    // otherwise the value is selected as an item.
    if (values != null && value instanceof Integer)
    {
      setSelectedIndex(getIndexFromValue((Integer)value));
    }
    else
    {
      setSelectedItem(value);
    }

    // Keep track of this just in case we mess with what's showing
    originalValue = value;

    setBackground(cellInfo.getBackground());
    setForeground(cellInfo.getForeground());
    if (cellInfo.isEditable())
      setBackground(cellInfo.getBackground().brighter());
      
    // A non-editable combo started by a mouse release defers its popup until the first paint, once
    // the component can show it.
    showPopupLater = (!isEditable() && e != null && e instanceof MouseEvent && 
    					e.getID() == MouseEvent.MOUSE_RELEASED);
    
  }
  
  /**
  * Returns true if the value has been modified; false otherwise.
  */
  public boolean isModified()
  {
    // Compared through getCellEditorValue, so with a values array the original must be the Integer
    // code for the comparison to work.
    if (originalValue == null)
      return (getCellEditorValue() != null);
    else
      return !(originalValue.equals(getCellEditorValue()));
  }
  
  /**
   * {@inheritDoc}
   */
  public void keyPressed(KeyEvent e)
  {
  }
  
  /**
   * {@inheritDoc}
   */
  public void keyReleased(KeyEvent e)
  {
    // stop on ENTER, cancel on ESCAPE
    Object data = null;
    switch (e.getKeyCode())
    {
	case KeyEvent.VK_ESCAPE:
	    support.fireCancelEditing(new JCCellEditorEvent(e));
	    break;
	case KeyEvent.VK_ENTER:
	    if (!ignoreEnterKey)
	      support.fireStopEditing(new JCCellEditorEvent(e));
	    break;
    }
    // Reset after any key so only the first release after initialize is ignored.
    ignoreEnterKey = false;
  }

  /**
   * {@inheritDoc}
   */
  public void keyTyped(KeyEvent e)
  {
  }
  
  /**
   * {@inheritDoc}
   */
  public void paint(Graphics g)
  {
    super.paint(g);
    if (showPopupLater)
    {
      showPopupLater = false;
      // Queued rather than shown during paint; PopupInvoker checks it is still showing first.
      SwingUtilities.invokeLater(new PopupInvoker());
    }
  }
  
  /**
   * Removes a <code>CellEditorListener</code> instance.
   */
  public void removeCellEditorListener(JCCellEditorListener l)
  {
    support.removeCellEditorListener(l);
  }

  /**
   * Stops this cell editor.
   */
  public boolean stopCellEditing()
  {
    return true;
  }


  private class PopupInvoker implements Runnable
  {
    PopupInvoker() {}
    public void run()
    {
      if (isShowing() && !isPopupVisible())
        showPopup();
    }
  }
  
  
}
