/*
 * Draws each table cell as a check box. The one renderer component is recolored for the row's
 * selection state, checked from the cell's YesNoBoolean, and handed back for every cell the table
 * paints.
 */
package candle.fw.pres.dialogs.workflow;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a YesNoBoolean cell as a check box.
 */
class YesNoBooleanCellRenderer extends JCheckBox implements TableCellRenderer
{
    public YesNoBooleanCellRenderer()
    {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        // A null value or any other type shows as unchecked.
        setSelected(value instanceof YesNoBoolean && ((YesNoBoolean)value).isTrue());
        return this;
    }
}
