/*
 * Header renderer that builds a new centred label with a raised bevel border on each call, showing
 * the header value's toString. The value must be non-null.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Header for the table.
 */
class HeaderRenderer
implements TableCellRenderer
{
  /**
   * Returns label for header (component) of table
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    JLabel label = new JLabel(value.toString());
    label.setBorder(BorderFactory.createRaisedBevelBorder());
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setVerticalAlignment(SwingConstants.CENTER);
    return label;
  }
}
