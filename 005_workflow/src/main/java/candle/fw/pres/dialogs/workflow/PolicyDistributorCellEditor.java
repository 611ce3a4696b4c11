/*
 * Edits a policy's distributed flag with a centred check box that doubles as the cell renderer.
 * Pressing the mouse on the box schedules `stopCellEditing`, and `isTrue` reports the box's
 * checked state.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class PolicyDistributorCellEditor extends AbstractCellEditor
{
  private PolicyDistributorCellRenderer renderer = new PolicyDistributorCellRenderer();

  public PolicyDistributorCellEditor()
  {
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      renderer.addMouseListener(new MouseAdapter()
      {
      public void mousePressed(MouseEvent e)
      {
          // End editor after finish
          // Invoke later to take affect when editor is off
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              // Runs on the event thread after the current mouse event has been handled.
              stopCellEditing();
            }
          });
      }
    });
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
    boolean isSelected, int row, int column)
  {
    // Get row and col info
    setRowCol(row, table.convertColumnIndexToModel(column));

    // Set current value
    setCellEditorValue(value);
    // `value` must be a `PolicyDistributor`, or the cast throws. Only its distributed flag is
    // carried into the new object the check box is drawn from.
    return renderer.getTableCellRendererComponent(table,
      new PolicyDistributor(((PolicyDistributor) value).isDistributed()), true,
      true, row, column);
  }

  public boolean stopCellEditing()
  {
      return super.stopCellEditing();
  }

  /**
   * Reads the live check box rather than the stored editor value.
   */
  public boolean isTrue()
  {
      return renderer.isSelected();
  }
}
