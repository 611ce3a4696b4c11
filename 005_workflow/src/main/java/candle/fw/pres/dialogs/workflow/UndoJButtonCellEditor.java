/*
 * Table cell editor that uses the undo button renderer as its editor component, so the cell looks
 * the same while editing. Pressing the button when the cell value has a nonzero length ends the
 * edit.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.pres.adapters.AbstractCellEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Cell editor that shows an undo button and stops editing when the button
 * is pressed while there is something to undo.
 */
class UndoJButtonCellEditor extends AbstractCellEditor
{
	private UndoJButtonCellRenderer _renderer;

	public UndoJButtonCellEditor()
	{
		_renderer = new UndoJButtonCellRenderer();
		_renderer.addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// A zero-length value is ignored here, which matches the renderer disabling
					// the button in that case.
					if (((wfmBitSet)getCellEditorValue()).length() > 0)
					{
						// Defers stopping until the press event has finished dispatching.
						SwingUtilities.invokeLater
							(new Runnable()
								{
									public void run()
									{
										stopCellEditing();
									}
								});
					}
				}
		});
	}

	public Component getTableCellEditorComponent(
		JTable	Table,
		Object	obj,
		boolean isSelected,
		int 	row,
		int 	column)
	{
		// Stores the model column rather than the view column, because users can reorder view
		// columns.
		setRowCol(row, Table.convertColumnIndexToModel(column));
		setCellEditorValue(obj);
		return _renderer.getTableCellRendererComponent(
			Table, obj, isSelected, true, row, column);
	}
}
