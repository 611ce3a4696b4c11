/*
 * Edits the policy name and description columns of a `PolicyDetailsTableModel` as plain text.
 * `getTableCellEditorComponent` must run before `stopCellEditing`, because it records the table
 * whose model supplies the column indexes. Names are checked for characters and length, then for
 * uniqueness, with an error dialog on failure. Descriptions are checked only for length.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class StringCellEditor extends AbstractCellEditor
{
  /**
   * Lowercase only, because names are lowercased before being checked.
   */
  private static final String ALPHA = "abcdefghijklmnopqrstuvwxyz";
  private static final String NUMERIC = "0123456789";
  private static final String SPECIAL = "_";
  private static final String ALPHA_NUMERIC = ALPHA+NUMERIC;
  private static final String ALPHA_NUMERIC_SPECIAL = ALPHA_NUMERIC+SPECIAL;

  private JTable _detailsTable;
  private StringCellRenderer _renderer = new StringCellRenderer();

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                               int row, int column)
  {
    // Get row and col info
    setRowCol(row, table.convertColumnIndexToModel(column));

    // Set current value
    setCellEditorValue(value);

    // Make reference to the detailsTable
    _detailsTable = table;

    return _renderer.getTableCellRendererComponent(table, value, isSelected, true, row, column);
  }

  public boolean stopCellEditing()
  {
    boolean stopEdit = false;

    // The text field that the renderer returns is the component the user types into.
    String text = _renderer.getText();
    PolicyDetailsTableModel model = (PolicyDetailsTableModel) _detailsTable.getModel();
    int col = getCol();

    // For any column other than name or description, `stopEdit` stays false, so editing never ends
    // here.
    if (col == model.getNameIndex())
    {
        if (stopEdit = _validatePolicyName(text))
        {
            setCellEditorValue(new PolicyNameString(text));
        }
    }
    else if (col == model.getDescIndex())
    {
        if (stopEdit = (text.length() < 65)) // at most 64 characters allowed
        {
            setCellEditorValue(text);
        }
    }

    // The short-circuit means the base class stops editing only after the text has passed.
    return stopEdit && super.stopCellEditing();
  }

  private boolean _validatePolicyName(String policyName)
  {
      boolean isValid = false;
      String policyNameLC = null;
      Bundle bundle = KfwBundle.getBundle();

      // validate the policy name
      int length;
      // Names must be 1 to 31 characters long.
      if (policyName != null && (length = policyName.length()) > 0 && length < 32)
      {
          policyNameLC = policyName.toLowerCase();

          // check first letter
          if (ALPHA.indexOf(policyNameLC.charAt(0)) >= 0)
          {
              isValid = true;

              // check middle characters
              for (int i = 1; i < (length - 1); i++)
              {
                  if (ALPHA_NUMERIC_SPECIAL.indexOf(policyNameLC.charAt(i)) < 0)
                  {
                      isValid = false;
                      break;
                  }
              }

              // check last character
              if (isValid && ALPHA_NUMERIC.indexOf(policyNameLC.charAt(length - 1)) < 0)
              {
                  isValid = false;
              }
          }
      }

      if (!isValid)
      {
          JOptionPane.showMessageDialog(null, bundle.getString("KFWwfmsg029"), bundle.getString("KFWwfmsg028"), JOptionPane.ERROR_MESSAGE);
      }
      else // check for uniqueness
      {
          // Uniqueness is checked with the lowercased name and the edited row.
          if (!(isValid = WorkflowEditorPanelHandler.nameIsUnique((PolicyDetailsTableModel) _detailsTable.getModel(), policyNameLC, getRow())))
          {
              JOptionPane.showMessageDialog(null, bundle.getString("KFWwfmsg02b"), bundle.getString("KFWwfmsg02a"), JOptionPane.ERROR_MESSAGE);
          }
      }

      return isValid;
   }
}
