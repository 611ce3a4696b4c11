package candle.fw.pres.adapters;

import javax.swing.table.TableCellEditor;

/**	AbstractCellEditor is a table cell editor that remembers the cell it
	edits and the value it holds.
*/
public abstract class AbstractCellEditor extends javax.swing.AbstractCellEditor implements TableCellEditor {
	/**
	 * Row, column and value are whatever was set last.
	 */
	private int row;
	private int col;
	private Object value;

	public void setRowCol(int row, int col) {
		this.row = row;
		this.col = col;
	}
	public int getRow() {
		return row;
	}
	public int getCol() {
		return col;
	}
	public void setCellEditorValue(Object value) {
		this.value = value;
	}
	/**
	 * This returns the value set, not one read from a component, so it must be set before editing
	 * stops.
	 */
	public Object getCellEditorValue() {
		return value;
	}
}
