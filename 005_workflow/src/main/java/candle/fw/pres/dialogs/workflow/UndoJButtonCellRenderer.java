package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.ResImage;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders an undo button that is enabled only when the cell value
 * has bits set.
 */ 
class UndoJButtonCellRenderer extends JButton implements TableCellRenderer {

	/**
	 * Constructor UndoJButtonCellRenderer
	 *      Sets the undo icon and sizes the button to the icon width.
	 *
	 */
	public UndoJButtonCellRenderer() {

		super();
		// The icon must be set before the preferred size is read, since the width below comes from
		// the icon.
		setIcon(new ImageIcon(ResImage.getImage("KFWd057", "FW")));
		setEnabled(false);
		Dimension dim = this.getPreferredSize();
		// The preferred width becomes the icon width plus 10 pixels, e.g. a 16 pixel icon gives a
		// 26 pixel wide button; the height keeps the JButton default.
		dim.width = this.getIcon().getIconWidth() + 10;
		this.setPreferredSize(dim);
	}

	public Component getTableCellRendererComponent(
		JTable			table,
		Object			obj,
		boolean 		isSelected,
		boolean 		hasFocus,
		int 			row,
		int 			column)
	{
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// The value must be a wfmBitSet; any other type throws ClassCastException. The button is
		// enabled only when length() is greater than zero.
		if (((wfmBitSet)obj).length() > 0)
			setEnabled(true);
		else
			setEnabled(false);
		
		// A single button instance is shared by every cell, so all state has to be set again on
		// each call.
		return this;
	}

}
