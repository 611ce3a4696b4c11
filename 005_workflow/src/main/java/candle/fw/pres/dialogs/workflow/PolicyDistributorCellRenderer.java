/*
 * Shows a policy's distribution state as a check box in a table cell. It takes its colours from
 * the table according to selection, and it is checked either from an explicit distribution list
 * or, when there is none, from the distributed flag.
 */
package candle.fw.pres.dialogs.workflow;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class PolicyDistributorCellRenderer extends JCheckBox
    implements TableCellRenderer
{
    public PolicyDistributorCellRenderer()
    {
          Dimension dim = getPreferredSize();
          // Adds 10 pixels to the default check box width.
          dim.width += 10;
          setPreferredSize(dim);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column)
    {
      if (isSelected)
      {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      }
      else
      {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }

      PolicyDistributor pd = (PolicyDistributor) value;
      Array list = pd.getDistList();
      // A non-null list decides alone: an empty list unchecks the box even if `isDistributed()` is
      // true.
      setSelected(list == null ? pd.isDistributed() : !list.isEmpty());

      return this;
    }
}
