package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* A JCCellEditor implementation based on JCheckBox.
* 
* The editor will always display a JCheckBox.  If the cell is editable 
* mouse clicks on the check box will toggle the appropriate value.
* Every change of the check box state stops the edit; the stop event
* is fired later on the event dispatch thread.
*/
public class JCCheckBoxCellEditor extends JCheckBox
                                  implements JCCellEditor, KeyListener,
                                             MouseListener, ChangeListener
{
  /**
   * Original cell value; expected to be a Boolean or null, since initData and isModified cast it.
   */
  protected Object           data;
  protected JCCellInfo       cellInfo;
  protected JCCellEditorSupport support = new JCCellEditorSupport();
  protected static final int BORDER_SIZE = 2;
  protected JCKeyModifier[]  keys = null;
  
  /**
  * Creates an empty checkbox.
  */
  public JCCheckBoxCellEditor()
  {
    this(null);
  }
  
  /**
  * Creates a checkbox with the given <code>String</code> 
  * as its label.
  */
  public JCCheckBoxCellEditor(String value)
  {
    super(value);
    setBorder(new EtchedBorder()); 
    addChangeListener(this);
    addKeyListener(this);
    addMouseListener(this);

  }
  
  /**
  * The <code>JCCellEditorListener</code> will receive
  * <code>JCCellEditorEvents</code> when editing
  * is finished with a cell.
  */
  public void addCellEditorListener(JCCellEditorListener l)
  {
    support.addCellEditorListener(l);
  }
  
  /**
   * Restores the check box to the original data; with null data the current state is kept.
   */
  public void cancelCellEditing()
  {
    initData();
    repaint();
  }

  /**
  * The <code>getCellEditorValue</code> returns the
  * value of the cell.
  */
  public Object getCellEditorValue()
  {
    // Always non-null, unlike the text editors.
    return new Boolean(isSelected());  
  }
  
  /**
  * Returns the Component that provides the editor
  * interface for this cell.
  */
  public Component getComponent()
  {
    return this;
  }

  /**
  * Returns a list of keys reserved by this application
  * so that keyboard events from these keys will not terminate
  * the edit. 
  * @see com.klg.jclass.cell.JCKeyModifier
  * @see com.klg.jclass.cell.JCCellEditor
  */ 
  public JCKeyModifier[] getReservedKeys()
  {
    return keys;
  }

  /**
   * Sets the selection only when it differs, so no change event, and therefore no deferred stop,
   * fires for an unchanged value.
   */
  protected void initData()
  {
    if (data == null)
      return;
    boolean b = ((Boolean) data).booleanValue();
    if (isSelected() != b)
      setSelected(b);
  }
  
  // An edit started by an event toggles the value right away.
  public void initialize(AWTEvent e, JCCellInfo cellInfo, Object data) 
  {
    // Data must be stored before initData, which reads it.
    this.data = data;
    initData();
    this.cellInfo = cellInfo;
    setBorderPainted(true);
    setMargin(cellInfo.getMarginInsets());
    // Disabled when not editable, which also makes toggleValue do nothing.
    setEnabled(cellInfo.isEditable());
    // Any starting event, such as the click that began the edit, flips the value immediately; the
    // resulting state change then schedules a stop.
    if (e != null)
      toggleValue(e);


    setBackground(cellInfo.getBackground());
    setForeground(cellInfo.getForeground());

    // Editable cells are shown brighter to mark them as editable.
    if (isEnabled())
      setBackground(cellInfo.getBackground().brighter());
  }
  
  /**
   * A null original value is never reported as modified, even after toggling.
   */
  public boolean isModified()
  {
    if (data == null)
      return false;
    return ((Boolean) data).booleanValue() != 
            ((Boolean)getCellEditorValue()).booleanValue();

  }

  public void keyPressed(KeyEvent e)
  {
    switch (e.getKeyCode())
    {
      case KeyEvent.VK_ESCAPE:
        support.fireCancelEditing(new JCCellEditorEvent(e));
        break;
      case KeyEvent.VK_ENTER:
        support.fireStopEditing(new JCCellEditorEvent(e));
        break;
    }
  }
 
  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e) 
  {
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
    setCursor(Cursor.getDefaultCursor());
  }

  public void mouseExited(MouseEvent e)
  {

  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {

  }

  /**
   * Gets rid of the CellEditorListener.
   */
  public void removeCellEditorListener(JCCellEditorListener l)
  {
    support.removeCellEditorListener(l);
  }


  private class EventInvoker implements Runnable
  {
    private ChangeEvent e;
    EventInvoker(ChangeEvent e) {this.e = e;}
    public void run()
    {
      support.fireStopEditing(new JCCellEditorEvent(e));
    }
  }
  
  public void stateChanged(ChangeEvent e) 
  { 
    // Deferred to the event dispatch thread so listeners are not notified while the check box is
    // still mid state change.
    SwingUtilities.invokeLater(new EventInvoker(e));
  }
 
  /**
  * Stops editing the cell.
  */
  public boolean stopCellEditing()
  {
    return true;
  }

  protected void toggleValue(AWTEvent e)
  {
      if (isEnabled())
        setSelected(!isSelected());
  }

}
