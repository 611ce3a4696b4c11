/*
 * Renders a table cell as a text field holding the value's string form.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

class StringCellRenderer extends JTextField
    implements TableCellRenderer
{
    /**
     * A null value shows as empty text, so the editor reads "" back.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column)
    {
      // Set the text
      setText(value == null ? "" : value.toString());

      return this;
    }
}
