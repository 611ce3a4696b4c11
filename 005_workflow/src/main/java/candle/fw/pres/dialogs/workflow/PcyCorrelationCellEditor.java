/*
 * Table cell editor that edits a PcyCorrelationMode through a combo box of four localized mode
 * labels. getTableCellEditorComponent records the cell, stores its value and selects the matching
 * label. Choosing an item ends the edit, and stopCellEditing builds a copy of the old mode changed
 * to the chosen label, storing it only when the mode actually changed. prevSelection exposes the
 * value as it was at the last stop.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTable;

class PcyCorrelationCellEditor
extends AbstractCellEditor
implements KfwIds
{
  private static final Bundle _bundle = KfwBundle.getBundle();

  public static final String CorrByHostText = _bundle.getString("KFWwf033");
  public static final String CorrByAddrText = _bundle.getString("KFWwf032");
  public static final String CorrByBAGText  = _bundle.getString("KFWwf034");
  public static final String UncorrText     = _bundle.getString("KFWwf030");

  private JComboBox _corrModes;

  private PcyCorrelationMode _prevSelection;

  public PcyCorrelationCellEditor()
  {
    super();

    _corrModes = new JComboBox();
    _corrModes.addItem(CorrByHostText);
    _corrModes.addItem(CorrByAddrText);
    _corrModes.addItem(CorrByBAGText);
    _corrModes.addItem(UncorrText);

    // Only SELECTED events end the edit, so the DESELECTED event that accompanies a change does
    // not trigger a second stop.
    _corrModes.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Selecting an item ends the edit.
        if (e.getStateChange() == ItemEvent.SELECTED)
          stopCellEditing();
      }
    });
  }

  public Component getTableCellEditorComponent(JTable   table,
                                               Object   value,
                                               boolean  isSelected,
                                               int      row,
                                               int      column)
  {
    setRowCol(row, table.convertColumnIndexToModel(column));
    setCellEditorValue(value);
    _corrModes.setSelectedItem(null); // a mode the list lacks (by managed system) then shows no item
    _corrModes.setSelectedItem(((PcyCorrelationMode)value).toString());
    return _corrModes;
  }

  /**
   * The mode is changed on a copy, so the original value stays intact for prevSelection. When the
   * mode is unchanged, the edit is cancelled and true is still returned.
   */
  public boolean stopCellEditing()
  {
    _prevSelection = (PcyCorrelationMode)getCellEditorValue();
    PcyCorrelationMode newString = new PcyCorrelationMode(_prevSelection);
    if (_corrModes.getSelectedItem() != null)
      newString.changeMode((String)_corrModes.getSelectedItem());
    // If the mode is unchanged, the edit ends as cancelled, without storing a new value.
    if (_prevSelection.getCorrelationMode() != newString.getCorrelationMode())
    {
      setCellEditorValue(newString);
      return super.stopCellEditing();
    }
    cancelCellEditing();
    return true;
  }

  public PcyCorrelationMode prevSelection()
  { return _prevSelection; }
}
