/*
 * Renders a workflow-definition cell as a flat button whose enabled state, tooltip and icon follow
 * the UpdatedWorkflowDefinitions value in the cell. The same component instance is returned for
 * every cell, so each call sets its colours and state for the cell being painted.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.ResImage;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Implements table cell renderer interface
 */
class EditJButtonCellRenderer
extends JButton
implements TableCellRenderer, KfwIds
{
  private static final Bundle _bundle = KfwBundle.getBundle();

  /**
   * Icons
   */
  private ImageIcon uneditedIcon = new ImageIcon(ResImage.getImage("KFWwfb000_ICON_S", "FW"));
  private ImageIcon editedIcon;

  /**
   * Constructor of class
   */
  public EditJButtonCellRenderer()
  {
    editedIcon = new ImageIcon(ResImage.getImage("KFWwfb000_ICONKFWwfis001", "FW"));
    setIcon(uneditedIcon);

    Dimension preferred = getPreferredSize();
    // The width is the icon's width plus 12 pixels of padding, and the height keeps the button's
    // own preferred height; a 16-pixel icon gives a 28-pixel-wide button.
    preferred.width = getIcon().getIconWidth() + 12;
    setPreferredSize(preferred);
    setContentAreaFilled(false);
  }


  /**
   * Implementation the method of interface "TableCellRendererComponent": returns cell renderer
   */
  public Component getTableCellRendererComponent(final JTable   table,
                                                 final Object   value,
                                                       boolean  isSelected,
                                                       boolean  hasFocus,
                                                       int      row,
                                                       int      column)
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

    // The cell value must be an UpdatedWorkflowDefinitions. There are three cases: an empty policy
    // name disables the button; a version handler that refuses editing disables it and sets a
    // tooltip; otherwise the button is enabled and the icon shows whether the definition already
    // holds entries (size above zero).
    UpdatedWorkflowDefinitions wfdef = (UpdatedWorkflowDefinitions)value;
    if (wfdef.getPolicyName().length() == 0)
    {
      setEnabled(false);
    }
    // workflow not editable
    else if (!wfdef.getVersionHandler().canEdit())
    {
      setEnabled(false);
      setToolTipText(_bundle.getString("KFWwftt003"));
    }
    else
    {
      setEnabled(true);
      setToolTipText(_bundle.getString("KFWwftt005"));
      if (wfdef.size() > 0)
        setIcon(editedIcon);
      else
        setIcon(uneditedIcon);
    }

    return this;
  }

}
