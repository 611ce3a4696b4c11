/*
 * Shows a scrolling, sortable list of string rows under column titles, built as a JScrollPane
 * around a JTable that uses this file's own table and selection models. When the model's
 * usingImage flag is on, column 0 holds MixedColData text-and-icon pairs drawn by
 * MultiColumnCellRenderer, and every method that reads or writes rows wraps or unwraps that
 * column. Column widths are kept in pixels in the column array: paintComponent grows them to fill
 * spare viewport width, columnMarginChanged copies user resizes back, and columnupdating stops the
 * list's own width changes from feeding back. Selection changes become ItemEvents, double clicks
 * become ActionEvents, mouse events are re-sent with viewport-relative points, and letter keys
 * jump to matching rows.
 */
package com.ibm.eNetwork.HOD.common.gui;

import com.ibm.eNetwork.HOD.common.Comparator;
import com.ibm.eNetwork.HOD.common.GenericQuickSorter;
import com.ibm.eNetwork.HOD.common.IntegerComparator;
import com.ibm.eNetwork.HOD.common.Sortable;
import com.ibm.eNetwork.HOD.common.StringComparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * A multi-column list control that supports multiple selection
 * of range of rows.
 */
public class HMultiColumnList extends JScrollPane implements ItemSelectable,
		Sortable, MouseListener, MouseMotionListener, KeyListener,
		TableColumnModelListener, ListSelectionListener {

	private static final Cursor DRAG_CURSOR = new Cursor(Cursor.W_RESIZE_CURSOR);
	private static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
	private static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
	private static final int DEFAULT_MAX_LOADED_ROWS = 512;

	/**
	 * Listeners told of double clicks on table rows; mouseClicked calls them in the order they
	 * were added.
	 */
	private Vector actionListeners = new Vector();
	/**
	 * Listeners that receive table and header mouse events, re-sent with this list as source and
	 * points made relative to the viewport.
	 */
	private Vector mouseListeners = new Vector();
	/**
	 * While true, setCursor shows the wait cursor whatever cursor is asked for.
	 */
	private boolean busy = false;

	/**
	 * Set by header drags and cleared on the next release; while set, that release is not
	 * forwarded and paintComponent may skip width spreading.
	 */
	private boolean mousedragged = false;
	JTable table;
	HItemListenerAdapter adapter;

	/**
	 * Row snapshot taken from getData; sort and keyPressed refresh it before reading it.
	 */
	private String[][] data;
	private String[] widths;
	/**
	 * Target width of each column in pixels; paintComponent grows these to fill spare viewport
	 * width and columnMarginChanged copies user resizes back into it.
	 */
	private int[] column;
	private GenericQuickSorter sorter;
	private Comparator comparator;
	private Comparator integerComparator = new IntegerComparator();
	private ImageObserver imageObserver = null;
	private HMultiColumnListTableModel tableModel = new HMultiColumnListTableModel(
			this);
	private HMultiColumnListSelectionModel selectionModel = new HMultiColumnListSelectionModel(
			this);
	private static final ImageIcon BLANKIMAGE = new ImageIcon();

	private boolean active = true;
	private boolean columnchanged = false;
	/**
	 * True while this class sets preferred widths itself, so the margin events those calls cause
	 * do not overwrite column.
	 */
	private boolean columnupdating = false;
	// When false, no item events are fired.
	boolean fire = false;

	public final static int AUTO_RESIZE_OFF = JTable.AUTO_RESIZE_OFF;
	/**
	 * Same value as JTable.AUTO_RESIZE_ALL_COLUMNS; setAutoResizeMode passes these values straight
	 * to the table.
	 */
	public final static int AUTO_RESIZE_ALL_COLUMNS = 4;
	public final static int AUTO_RESIZE_LAST_COLUMN = JTable.AUTO_RESIZE_LAST_COLUMN;
	public final static int AUTO_RESIZE_NEXT_COLUMN = JTable.AUTO_RESIZE_NEXT_COLUMN;
	public final static int AUTO_RESIZE_SUBSEQUENT_COLUMNS = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;

	Font fontPlain;
	FontMetrics fm;
	/**
	 * Pixel width of 'N' in the list's font, used as the width of one character when columns are
	 * sized from strings.
	 */
	int widthM;
	/**
	 * Set once a mouse listener is added for all sources; from then on removeMouseListener also
	 * detaches listeners from the scroll bars.
	 */
	private boolean allSource = false;
	public static final boolean RUNMAIN = false;

	public HMultiColumnList() {
		this(null, null);
	}

	public HMultiColumnList(int columns) {
		this(null, null);
	}

	public HMultiColumnList(String[] titles) {
		this(titles, null);
	}

	/**
	 * fire stays false until the end, so selection changes made during setup raise no item events.
	 */
	public HMultiColumnList(String[] titles, Comparator comparator) {
		table = new JTable();
		table.setModel(tableModel);
		// The custom selection model ignores setSelectionInterval while the table has no rows.
		table.setSelectionModel(selectionModel);
		table.setShowGrid(false);
		super.getViewport().setView(table);
		super.setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
		super.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);

		fontPlain = this.getFont();
		fm = getFontMetrics(fontPlain);
		widthM = fm.charWidth('N');
		if (titles != null) {
			column = new int[titles.length];
			tableModel.setColumnIdentifiers(titles);
			// Selects every column, so getSelectedColumn reports column 0 once a row is selected,
			// which setAccessibleCellName reads.
			table.setColumnSelectionInterval(0, titles.length - 1);
		}
		if (titles != null) {
			columnupdating = true;
			for (int i = 0; i < titles.length; i++) {
				// Preferred width is the title length times widthM pixels, while column keeps the
				// bare character count; e.g. a 5-character title with widthM 7 gets 35 pixels and
				// a column value of 5.
				table.getColumnModel().getColumn(i).setPreferredWidth(
						titles[i].length() * widthM);
				column[i] = titles[i].length();
			}
			columnupdating = false;
		}
		setMultipleMode(false);
		// The adapter is made after the table exists, because its constructor registers on the
		// table's selection model.
		adapter = new HItemListenerAdapter();
		table.addMouseListener(this);
		// Header clicks and drags also reach this object's listener methods; reordering is off, so
		// users cannot move columns.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().addMouseListener(this);
		table.getTableHeader().addMouseMotionListener(this);
		table.addKeyListener(this);
		table.getTableHeader().getColumnModel().addColumnModelListener(this);
		super.getViewport().setBackground(Color.white);
		this.comparator = comparator;
		fire = true;
		// Row and column selection changes both update the accessible name of the selected cell.
		table.getSelectionModel().addListSelectionListener(this);
		table.getColumnModel().getSelectionModel().addListSelectionListener(
				this);
	}

	public int getRowHeight() {
		return table.getRowHeight();
	}

	public void addRow(String[] values) {
		tableModel.addRow(values);
	}

	public void setIconAt(int index, Image icon) {
		// Only acts when column 0 holds MixedColData; the new icon replaces the one in that cell
		// object, and setValueAt tells the table the cell changed.
		if (tableModel.usingImage) {
			ImageIcon imageicon;
			imageicon = new ImageIcon(icon);
			MixedColData mixedData;
			mixedData = (MixedColData) tableModel.getValueAt(index, 0);
			mixedData.icon = imageicon;
			tableModel.setValueAt(mixedData, index, 0);
		}
	}

	/**
	 * Needs exactly one image per row, or nothing changes. Each row's column 0 gets its icon, with
	 * plain text wrapped in MixedColData first, and the data is reinstalled under the same titles;
	 * the icon renderer is installed only when the list was not already in image mode.
	 */
	public void setIconImages(ImageObserver observer, Image icons[]) {
		if (icons.length != tableModel.getDataVector().size())
			return;
		int columnCount = table.getColumnCount();
		int rowCount = table.getRowCount();
		Vector v = new Vector();

		for (int i = 0; i < columnCount; ++i) {
			v.addElement(tableModel.getColumnName(i));
		}

		Vector dataVector = tableModel.getDataVector();
		for (int i = 0; i < rowCount; ++i) {
			Vector rowvector = (Vector) dataVector.elementAt(i);
			Object mixedData = null;
			if (tableModel.usingImage) {
				((MixedColData) ((Vector) dataVector.elementAt(i))
						.elementAt(0)).icon = new ImageIcon(icons[i]);
			} else {
				mixedData = new MixedColData(
						(String) ((Vector) dataVector.elementAt(i))
								.elementAt(0), new ImageIcon(icons[i]));
				rowvector.setElementAt(mixedData, 0);
			}
		}
		tableModel.setDataVector(dataVector, v);
		if (!tableModel.usingImage)
			setUsingImageColumn(true);
	}

	public void addRowAt(String[] values, int index) {
		Object[] avalues = values;
		// In image mode the first value is wrapped with a blank icon, so column 0 keeps the
		// MixedColData type that the icon renderer and getRow cast to; values needs at least one
		// element.
		if (tableModel.usingImage) {
			avalues = new Object[values.length];
			if (values.length > 1)
				System
						.arraycopy(values, 1, avalues, 1,
								(values.length - 1));
			avalues[0] = new MixedColData(values[0], BLANKIMAGE);
		}
		tableModel.insertRow(index, avalues);
	}

	public void removeRowAt(int index) {
		tableModel.removeRow(index);
	}

	public void removeALLRows() {
		int cnt = tableModel.getRowCount();
		// Removes from the front one row at a time, so the model sends one removal event per row.
		while (tableModel.getRowCount() > 0)
			tableModel.removeRow(0);
	}

	public String[] getRow(int index) {
		// Builds a new String array for the row and unwraps column 0 in image mode; a negative
		// index, such as -1 from getSelectedRow when nothing is selected, gives null.
		if (index < 0)
			return null;
		Vector datavector = tableModel.getDataVector().elementAt(index);
		int len = datavector.size();
		int offset = tableModel.usingImage ? 1 : 0;
		String[] s = new String[len];
		if (offset == 1)
			s[0] = ((MixedColData) datavector.elementAt(0)).text;
		for (int i = offset; i < len; i++) {
			s[i] = (String) datavector.elementAt(i);
		}
		return s;

	}

	public void setMultipleMode(boolean flag) {
		// True allows several separate ranges of rows; false allows one row.
		if (flag)
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public boolean isMultipleMode() {
		return (table.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION);
	}

	public void select(int index) {
		// Indexes outside the rows are ignored. In single mode the old row is cleared first, so
		// only this row ends up selected; in multiple mode the row is added to the current
		// selection.
		if ((index < 0) || (index >= table.getRowCount()))
			return;
		if (((DefaultListSelectionModel) table.getSelectionModel())
				.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
			table.getSelectionModel().clearSelection();
		table.getSelectionModel().addSelectionInterval(index, index);
		scrollToSelectedRow();
	}

	public void scrollToSelectedRow() {
		// pos is the top pixel of the first selected row. The view scrolls only when that top is
		// above the visible area or below the last full row slot; e.g. with 16-pixel rows, row 10
		// has pos 160, and a view at y 0 of height 100 scrolls because 160 > 84, putting the row
		// at the top.
		int pos = table.getSelectedRow() * getRowHeight();
		Rectangle size = table.getVisibleRect();
		if (pos < size.y || pos > size.y + size.height - getRowHeight()) {
			Rectangle scroll = new Rectangle(0, pos, table.getVisibleRect().width, table.getVisibleRect().height);
			table.scrollRectToVisible(scroll);
		}
	}

	public void deselect(int index) {
		table.getSelectionModel().removeSelectionInterval(index, index);
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public int getNumSelected() {
		return table.getSelectedRowCount();
	}

	public void changeData(String String, int row, int col) {
		Object value;
		value = String;
		// In image mode column 0 keeps its icon, because only the text of the existing
		// MixedColData changes.
		if (tableModel.usingImage && col == 0) {
			MixedColData mixedData;
			mixedData = (MixedColData) tableModel.getValueAt(row, 0);
			mixedData.text = String;
			value = mixedData;
		}
		tableModel.setValueAt(value, row, col);
	}

	public void showSelected() {
	}

	public void selectAll() {
		// fire is cleared around the bulk change, so item listeners get no event for it; the
		// accessible-name listener still runs.
		fire = false;
		table.selectAll();
		fire = true;
	}

	public boolean isSelected(int index) {
		return table.isRowSelected(index);
	}

	public int getFocusRowIndex() {
		return table.getSelectedRow();
	}

	/**
	 * Lowest selected row, or -1 when none; in multiple mode the other selected rows are not
	 * reported here.
	 */
	public int getSelectedIndex() {
		return table.getSelectedRow();
	}

	public String[] getSelectedRow() {
		return getRow(table.getSelectedRow());
	}

	public Vector getSelectedIndexes() {
		// Boxes each selected row index, in ascending order.
		int[] selectedRows = table.getSelectedRows();
		Vector vec = new Vector();
		for (int i = 0; i < selectedRows.length; i++)
			vec.addElement(new Integer(selectedRows[i]));
		return vec;
	}

	public Vector getSelectedRows() {
		// Each element is the String array from getRow for one selected row, in ascending row
		// order.
		int[] selectedRows = table.getSelectedRows();
		Vector vec = new Vector();
		for (int i = 0; i < selectedRows.length; i++)
			vec.addElement(getRow(selectedRows[i]));
		return vec;
	}

	public void deselectAll() {
		fire = false;
		table.clearSelection();
		fire = true;
	}

	public void replaceRow(String[] values, int index) {
		Object[] avalues = values;
		// In image mode the existing cell object is read and given the new text before the row is
		// removed, so the row keeps its icon; reading it after removeRowAt would fetch the next
		// row's cell.
		if (tableModel.usingImage) {
			avalues = new Object[values.length];
			if (values.length > 1)
				System
						.arraycopy(values, 1, avalues, 1,
								(values.length - 1));
			MixedColData ico;
			ico = (MixedColData) tableModel.getValueAt(index, 0);
			ico.text = values[0];
			avalues[0] = ico;

		}
		removeRowAt(index);
		tableModel.insertRow(index, avalues);
	}

	public String[][] getData() {
		// Copies the model into a rows-by-columns String array, taking column 0's text out of
		// MixedColData in image mode; an empty table gives an array of length 0.
		Vector data = tableModel.getDataVector();
		int rows = table.getColumnCount();
		int cols = table.getRowCount();
		String[][] fin = new String[cols][rows];
		for (int i = 0; i < cols; i++) {
			Vector v = (Vector) data.elementAt(i);
			for (int j = 0; j < table.getColumnCount(); j++) {
				if (j == 0 && tableModel.usingImage) {

					MixedColData ico;
					ico = (MixedColData) tableModel.getValueAt(i, 0);

					fin[i][j] = ico.text;
				} else
					fin[i][j] = (String) (v.elementAt(j));
			}
		}
		return fin;
	}

	private String[] getColumns() {
		int columns = tableModel.getColumnCount();
		String[] acol = new String[columns];
		for (int i = 0; i < columns; i++) {
			acol[i] = tableModel.getColumnName(i);
		}
		return acol;
	}

	public void setData(String[][] data) {
		// Replaces all rows with plain strings under the current titles and leaves image mode,
		// since column 0 then holds Strings and not MixedColData.
		tableModel.setDataVector(data, getColumns());
		setUsingImageColumn(false);
	}

	/**
	 * Changes the first column's renderer and the model flag together; the flag decides whether
	 * addRowAt, replaceRow, changeData, getRow and getData wrap or unwrap column 0.
	 */
	private void setUsingImageColumn(boolean usingIcon) {
		if (!usingIcon) {
			table.getColumn((table.getColumnName(0))).setCellRenderer(
					new DefaultTableCellRenderer());
		} else {
			table.getColumn((table.getColumnName(0))).setCellRenderer(
					new MultiColumnCellRenderer(this));
		}
		tableModel.setUsingImage(usingIcon);
		table.revalidate();
	}

	public void setTitle(String[] titles) {
		// Keeps the current rows, read through getData before anything changes, and reinstalls
		// them under the new titles.
		setTitleAndData(titles, getData());
	}

	public void setTitleAndData(String[] titles, String[][] data) {
		setTitleDataAndWidths(titles, data, null);
	}

	public void setTitleDataAndWidths(String[] titles, String[][] data,
			String[] widths) {
		setTitleDataWidthsandIcons(titles, data, widths, null, null);
	}

	public void setTitleAndWidths(String[] titles, String[] widths) {
		setTitleDataWidthsandIcons(titles, getData(), widths, null, null);
	}

	/**
	 * Column widths are worked out on the first call and whenever the number of titles changes,
	 * from widths if given and otherwise from the titles, at widthM pixels per character. Icons
	 * are used only when data is not empty and both icons and observer are given.
	 */
	public void setTitleDataWidthsandIcons(String[] titles, String[][] data,
			String[] widths, Image[] icons, ImageObserver observer) {
		if (titles == null)
			return;
		// column is rebuilt only on the first call or when the number of titles changes; otherwise
		// the current widths, including user resizes and spread space, are kept.
		if (column == null || column.length != titles.length) {
			columnupdating = true;
			column = new int[titles.length];

			// A widths entry is a sample string whose length sets the width: with widthM 7, a
			// 10-character entry gives 70 pixels. If widths has fewer entries than titles, the
			// rest stay 0.
			if (widths != null) {
				for (int i = 0; i < widths.length; i++) {
					column[i] = widths[i].length() * widthM;
				}
			} else {
				for (int i = 0; i < titles.length; i++) {
					column[i] = titles[i].length() * widthM;
				}
			}
			columnupdating = false;
		}
		boolean usingImageIcons = false;
		if (data != null && data.length > 0 && icons != null
				&& observer != null)
			usingImageIcons = true;
		Object objdata[][] = data;

		// Null data and empty data both end up below as a 0-by-0 array, leaving the titles with no
		// rows.
		if (data != null && data.length == 0)
			objdata = null;
		// Each row's first cell becomes its text plus that row's icon and the other cells are
		// copied unchanged; icons needs an entry for every data row.
		if (usingImageIcons) {
			objdata = new Object[data.length][data[0].length];
			for (int i = 0; i < data.length; ++i) {
				ImageIcon imageicon = new ImageIcon(icons[i]);
				objdata[i][0] = new MixedColData(data[i][0], imageicon);
				if (titles.length > 1)
					System.arraycopy(data[i], 1, objdata[i], 1,
							data[i].length - 1);
			}
		}
		if (objdata == null)
			objdata = new Object[0][0];
		// setDataVector makes the table rebuild its columns, so the renderer and the preferred
		// widths are applied again after it.
		tableModel.setDataVector(objdata, titles);
		setUsingImageColumn(usingImageIcons);
		int heightlength = 0;
		int height = 0;
		columnupdating = true;
		for (int i = 0; i < column.length; i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(column[i]);
		}
		columnupdating = false;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int len = 0;
		int totalpixels = 0;
		boolean jdk14 = System.getProperty("java.version").startsWith("1.4");
		// Spreading is skipped when no widths are known, while widths are being set, and during a
		// header drag on a runtime whose version starts with 1.4.
		if (column == null || columnupdating || (mousedragged && jdk14))
			return;
		for (int i = 0; i < column.length; i++) {
			totalpixels += column[i];
		}

		// Spread any unused viewport width over the columns in proportion
		int visHeight = getViewport().getWidth();
		if (totalpixels < visHeight) {
			int totalpixelsleft = visHeight - totalpixels;
			int totalpixeseach = 0;
			int pixeleach = 0;
			for (int i = 0; i < column.length; i++) {
				// Each column gets a share of the spare width in proportion to its own width,
				// rounded down, and the rounding loss goes to the last column. E.g. widths 100 and
				// 50 in a 301-pixel viewport leave 151: shares 100 and 50, remaining 1, so the
				// widths become 200 and 101.
				pixeleach = column[i] * totalpixelsleft / totalpixels;

				// column keeps the grown widths, so later paints find no spare width unless the
				// viewport grows.
				column[i] = column[i] + pixeleach;
				totalpixeseach += pixeleach;
			}
			int remaining = totalpixelsleft - totalpixeseach;
			column[column.length - 1] += remaining;

			columnupdating = true;
			for (int i = 0; i < column.length; i++) {
				table.getColumnModel().getColumn(i).setPreferredWidth(
						column[i]);
			}
			columnupdating = false;
		}
	}

	public void sortDataByColumn(int index) {
		// String sort on the given column, with sort order 0 passed to the sorter.
		sort(0, index, false);
	}

	/**
	 * Swaps two rows in the model's data directly. No model event is fired here; sort reports the
	 * updated rows once it is done.
	 */
	public void exchange(int index1, int index2) {
		Vector data = tableModel.getDataVector();
		Vector data1 = (Vector) data.elementAt(index1);
		Vector data2 = (Vector) data.elementAt(index2);
		// Each removal is followed at once by an insert at the same index, so the vector keeps its
		// size, the other rows keep their places and the two rows swap whichever index is larger;
		// equal indexes leave the data unchanged.
		data.removeElementAt(index1);
		data.insertElementAt(data2, index1);
		data.removeElementAt(index2);
		data.insertElementAt(data1, index2);
		boolean selected = isSelected(index1);
	}

	public int getMouseEventRow(MouseEvent e) {
		// For events this list forwarded, the stored viewport offsets are added back to get table
		// coordinates; e.g. y 20 in a view scrolled to 160 is table y 180, which is row 11 with
		// 16-pixel rows. Header events give -1.
		int x = e.getX();
		int y = e.getY();
		if (e instanceof HMultiColumnList.HMultiColumnListMouseEvent) {
			HMultiColumnList.HMultiColumnListMouseEvent he = (HMultiColumnList.HMultiColumnListMouseEvent) e;
			if (he.header)
				return -1;
			x += he.x;
			y += he.y;
		}
		return table.rowAtPoint(new Point(x, y));
	}

	public int getMouseEventColumn(MouseEvent e) {
		// Header events are looked up on the header with their own coordinates; body events from
		// this list get the viewport offsets added back first; any other event is taken as already
		// in table coordinates.
		int col = 0;
		if (e instanceof HMultiColumnList.HMultiColumnListMouseEvent) {
			if (((HMultiColumnList.HMultiColumnListMouseEvent) e).header) {
				col = table.getTableHeader().columnAtPoint(
						new Point(e.getX(), e.getY()));
			} else {
				HMultiColumnList.HMultiColumnListMouseEvent he = (HMultiColumnList.HMultiColumnListMouseEvent) e;
				col = table.columnAtPoint(new Point(e.getX() + he.x, e.getY() + he.y));
			}
		} else
			col = table.columnAtPoint(new Point(e.getX(), e.getY()));
		return col;
	}

	public void addActionListener(ActionListener l) {
		actionListeners.addElement(l);
	}

	public void removeActionListener(ActionListener l) {
		actionListeners.removeElement(l);
	}

	public void valueChanged(ListSelectionEvent e) {
		// Receives both row and column selection changes; an empty selection leaves the accessible
		// name as it was.
		ListSelectionModel m = (ListSelectionModel) e.getSource();
		if (!m.isSelectionEmpty())
			setAccessibleCellName();
	}

	/**
	 * Sets the column name and selected Cell Data to the selected cell of the
	 * table.
	 */
	private void setAccessibleCellName() {
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();

		if (row >= 0 && col >= 0) {
			String columnname = table.getColumnName(col);
			if (columnname != null && columnname.length() != 0) {
				Object object = table.getValueAt(row, col);
				// The renderer's component is prepared for this cell so it can carry the name,
				// column title then cell text; for an icon cell MixedColData.toString supplies the
				// text.
				Component comp = table.getCellRenderer(row, col)
						.getTableCellRendererComponent(table, object, true,
								true, row, col);

				(comp.getAccessibleContext()).setAccessibleName(columnname
						+ " " + object.toString());
			}
		}
	}

	public void addItemListener(ItemListener l) {
		adapter.addItemListener(l);
	}

	public void removeItemListener(ItemListener l) {
		adapter.removeItemListener(l);
	}

	public void setSelectionColumn(int index) {
		table.setColumnSelectionInterval(index, index);
	}

	public void setBusyCursor(boolean cursor) {
		// busy is set before setCursor is called, so the override lets the wait cursor through
		// when turning on and the default cursor through when turning off.
		busy = cursor;
		if (cursor)
			setCursor(WAIT_CURSOR);
		else
			setCursor(DEFAULT_CURSOR);
	}

	public void setCursor(Cursor cursor) {
		if (!busy)
			super.setCursor(cursor);
		else
			super.setCursor(WAIT_CURSOR);
	}

	public void setWidth(int index, int width) {
		// This is not done under columnupdating, so the resulting margin event copies the new
		// pixel width into column and later spreading starts from it.
		table.getColumnModel().getColumn(index).setPreferredWidth(width);
	}

	public void setWidths(int[] widths) {
		if (widths != null) {
			for (int i = 0; i < widths.length; i++) {
				table.getColumnModel().getColumn(i).setPreferredWidth(
						widths[i]);
			}
		}
	}

	public void setActive(boolean flag) {
		// Only stored and returned here; setEnabled keeps it in step with the table.
		this.active = flag;
	}

	public boolean isActive() {
		return active;
	}

	public int getSelectionColumn() {
		return table.getSelectedColumn();
	}

	public Object[] getSelectedObjects() {
		// Gives ItemSelectable the first selected row's strings, or null when no row is selected.
		int row = table.getSelectedRow();
		return ((row == -1) ? null : getRow(row));
	}

	public void setVerticalScrollValue(int scroll) {
		super.getVerticalScrollBar().setValue(scroll);
	}

	public int getVerticalScrollValue() {
		return super.getVerticalScrollBar().getValue();
	}

	public void setHorizontalScrollValue(int scroll) {
		super.getHorizontalScrollBar().setValue(scroll);
	}

	public int getHorizontalScrollValue() {
		return super.getHorizontalScrollBar().getValue();
	}

	public void setAutoResizeMode(int auto) {
		table.setAutoResizeMode(auto);
	}

	public int getAutoResizeMode() {
		return table.getAutoResizeMode();
	}

	public void setGrid(boolean flag) {
		table.setShowGrid(flag);
	}

	public boolean isGrid() {
		// Reports vertical lines only, while setGrid turns horizontal and vertical lines on or off
		// together.
		return table.getShowVerticalLines();
	}

	public void setEqualSizedColumns(boolean flag) {

	}

	public void sort(int start, int col, boolean numeric) {
		// Takes a fresh snapshot and the chosen column's values, then passes this list to the
		// sorter as the Sortable whose exchange swaps model rows. A numeric sort that meets a
		// NumberFormatException is run again as a string sort; a string sort that meets one is
		// left where it stopped.
		data = getData();
		if (data == null || data.length == 0)
			return;
		int i;
		if (sorter == null) {
			sorter = new GenericQuickSorter();
		}

		String[] colvalues = new String[data.length];
		for (i = data.length - 1; i >= 0; i--) {
			colvalues[i] = data[i][col];
		}
		if (numeric)
			sorter.setComparator(integerComparator);
		else {
			// The case-insensitive default is made once and kept in comparator, so it stays until
			// setComparator replaces it.
			if (comparator == null) {
				StringComparator stringcomp = new StringComparator();
				stringcomp.setIgnoreCase(true);
				comparator = stringcomp;
			}
			sorter.setComparator(comparator);
		}
		sorter.setSortOrder(start);
		try {
			sorter.sort((Sortable) this, colvalues);
		} catch (NumberFormatException nfe) {
			if (numeric)
				sort(start, col, false);
		}
		// exchange fires no events, so one update covering every row makes the table redraw the
		// new order.
		tableModel.fireTableRowsUpdated(0, data.length - 1);
	}

	public void setComparator(Comparator comp) {
		comparator = comp;

	}

	public Comparator getComparator() {
		return comparator;
	}

	public void setOldFocusRow(int a) {

	}

	public void processItemEvent(ItemEvent e) {

	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// MouseListener methods section
	//
	// /////////////////////////////////////////////////////////////////////////

	public void addMouseListener(MouseListener listener, boolean allSource) {
		// The listener always gets forwarded table and header events; with allSource it is also
		// added to both scroll bars, which deliver their own events unchanged.
		mouseListeners.addElement(listener);
		if (allSource) {
			this.allSource = true;
			if (super.getVerticalScrollBar() != null)
				super.getVerticalScrollBar().addMouseListener(listener);
			if (super.getHorizontalScrollBar() != null)
				super.getHorizontalScrollBar().addMouseListener(listener);
		}
	}

	public void removeMouseListener(MouseListener listener) {
		mouseListeners.removeElement(listener);
		// Scroll bar listeners are removed only once some listener has been added with allSource.
		if (allSource) {
			if (super.getVerticalScrollBar() != null)
				super.getVerticalScrollBar().removeMouseListener(listener);
			if (super.getHorizontalScrollBar() != null)
				super.getHorizontalScrollBar().removeMouseListener(listener);
		}
	}

	public void setEnabled(boolean flag) {
		// Disables the table and clears active; this method does not change the scroll pane's own
		// enabled state.
		table.setEnabled(flag);
		this.setActive(flag);
	}

	private HMultiColumnListMouseEvent getInternalMouseEvent(MouseEvent e) {
		// Re-creates the event with this list as source and marks whether it came from the header.
		boolean header = e.getSource() == table.getTableHeader();
		HMultiColumnListMouseEvent mc = new HMultiColumnListMouseEvent(this,
				this, header, e);
		return mc;
	}

	public void mouseClicked(MouseEvent e) {
		// A double click on the body fires an ActionEvent with ACTION_PERFORMED's id, whose
		// command is the clicked row index as text, or -1 below the last row.
		if (e.getClickCount() >= 2 && e.getSource() == table) {
			ActionEvent temp = new ActionEvent(this, 1001, String
					.valueOf(table.rowAtPoint(new Point(e.getX(), e.getY()))));
			for (int i = 0; i < actionListeners.size(); i++) {
				((ActionListener) actionListeners.elementAt(i))
						.actionPerformed(temp);
			}
		}
		HMultiColumnListMouseEvent mc = getInternalMouseEvent(e);
		// The point is made relative to the viewport and the offsets are stored on the event so
		// getMouseEventRow can add them back; e.g. table y 180 with the view at 160 is sent as y
		// 20 with a y offset of 160.
		int xoffset = (int) getViewport().getViewPosition().getX();
		int yoffset = (int) getViewport().getViewPosition().getY();
		mc.translatePoint(-xoffset, -yoffset);
		mc.setXoffset(xoffset);
		mc.setYoffset(yoffset);
		for (int i = 0; i < mouseListeners.size(); i++) {
			((MouseListener) mouseListeners.elementAt(i)).mouseClicked(mc);
		}
	}

	public void mouseEntered(MouseEvent e) {
		HMultiColumnListMouseEvent mc = getInternalMouseEvent(e);
		int xoffset = (int) getViewport().getViewPosition().getX();
		int yoffset = (int) getViewport().getViewPosition().getY();
		mc.translatePoint(-xoffset, -yoffset);
		mc.setXoffset(xoffset);
		mc.setYoffset(yoffset);
		for (int i = 0; i < mouseListeners.size(); i++) {
			((MouseListener) mouseListeners.elementAt(i)).mouseEntered(mc);
		}

	}

	public void mouseExited(MouseEvent e) {
		HMultiColumnListMouseEvent mc = getInternalMouseEvent(e);
		int xoffset = (int) getViewport().getViewPosition().getX();
		int yoffset = (int) getViewport().getViewPosition().getY();
		mc.translatePoint(-xoffset, -yoffset);
		mc.setXoffset(xoffset);
		mc.setYoffset(yoffset);
		for (int i = 0; i < mouseListeners.size(); i++) {
			((MouseListener) mouseListeners.elementAt(i)).mouseExited(mc);
		}

	}

	public void mousePressed(MouseEvent e) {
		HMultiColumnListMouseEvent mc = getInternalMouseEvent(e);
		int xoffset = (int) getViewport().getViewPosition().getX();
		int yoffset = (int) getViewport().getViewPosition().getY();
		mc.translatePoint(-xoffset, -yoffset);
		mc.setXoffset(xoffset);
		mc.setYoffset(yoffset);
		for (int i = 0; i < mouseListeners.size(); i++) {
			((MouseListener) mouseListeners.elementAt(i)).mousePressed(mc);
		}
	}

	public void mouseReleased(MouseEvent e) {
		// A release that ends a header drag is not forwarded; the repaint lets paintComponent
		// spread widths again.
		if (mousedragged) {
			mousedragged = false;
			repaint();
			return;
		}
		HMultiColumnList.HMultiColumnListMouseEvent mc = getInternalMouseEvent(e);
		int xoffset = (int) getViewport().getViewPosition().getX();
		int yoffset = (int) getViewport().getViewPosition().getY();
		mc.translatePoint(-xoffset, -yoffset);
		mc.setXoffset(xoffset);
		mc.setYoffset(yoffset);
		for (int i = 0; i < mouseListeners.size(); i++) {
			((MouseListener) mouseListeners.elementAt(i)).mouseReleased(mc);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// MouseMotionListener methods section
	//
	// /////////////////////////////////////////////////////////////////////////

	public void mouseDragged(MouseEvent me) {
		// Only the header has this motion listener, so the flag tracks header drags.
		mousedragged = true;
	}

	public void mouseMoved(MouseEvent me) {
		return;
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// TableColumnModelListener methods section
	//
	// /////////////////////////////////////////////////////////////////////////

	public void columnAdded(TableColumnModelEvent tcme) {
		return;
	}

	public void columnMarginChanged(ChangeEvent changeevent) {
		// User resizes are copied into column so later spreading starts from them; widths set by
		// this class under columnupdating are skipped.
		columnchanged = true;
		if (columnupdating)
			return;
		if (column != null) {
			for (int i = 0; i < column.length; i++) {
				column[i] = table.getTableHeader().getColumnModel().getColumn(i)
						.getPreferredWidth();
			}
		}
	}

	public void columnMoved(TableColumnModelEvent tcme) {
		return;
	}

	public void columnRemoved(TableColumnModelEvent tcme) {
		return;
	}

	public void columnSelectionChanged(ListSelectionEvent listselectionevent) {
		return;
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// KeyListener methods section
	//
	// /////////////////////////////////////////////////////////////////////////

	public void keyPressed(KeyEvent keyevent) {
		int code = keyevent.getKeyCode();
		// Alt combinations and an empty list are ignored; data is refreshed for the search.
		if ((data = getData()).length <= 0 || keyevent.isAltDown())
			return;
		String str = String.valueOf(keyevent.getKeyChar()).toUpperCase();
		int lead = table.getSelectionModel().getAnchorSelectionIndex();
		// The search runs from the anchor row, which is reset to row 0 when it lies outside the
		// rows.
		if (lead < 0 || lead >= table.getRowCount()) {
			table.getSelectionModel().setAnchorSelectionIndex(0);
			table.getSelectionModel().setLeadSelectionIndex(0);
			lead = 0;
		}
		// Only letters and digits start a search, matched without regard to case against the start
		// of column 0's text.
		if (!Character.isLetterOrDigit(keyevent.getKeyChar()))
			return;
		// Rows after the anchor are searched first, then rows before it from the top; the anchor
		// row itself is never matched.
		for (int i = lead + 1; i < data.length; i++) {
			if (data[i][0].toUpperCase().startsWith(str)) {
				int hei = table.getRowHeight() * (i + 1);
				int viewHei = super.getViewport().getHeight();
				int yOffset = (int) super.getViewport().getViewPosition()
						.getY();
				int rowHei = table.getRowHeight();
				// hei is the bottom of the match. A row above the view is moved to the top; a row
				// below it scrolls just enough to show it: 16-pixel rows, view height 160 at y 0
				// and a match at row 12 give hei 208 > 144, so y becomes 208 - 160 + 16 = 64.
				if (hei < yOffset + rowHei) {
					super.getViewport().setViewPosition(
							new Point(0, hei - rowHei));
				} else if (hei > yOffset + viewHei - rowHei) {
					super.getViewport().setViewPosition(
							new Point(0, yOffset
									+ (hei - (viewHei + yOffset) + rowHei)));
				}
				// Clearing first makes select leave only the match selected, even in multiple
				// mode.
				table.clearSelection();
				select(i);
				return;
			}
		}
		for (int i = 0; i < lead; i++) {
			if (data[i][0].toUpperCase().startsWith(str)) {
				int hei = table.getRowHeight() * i;
				int viewHei = super.getViewport().getHeight();
				int yOffset = (int) super.getViewport().getViewPosition()
						.getY();
				// A match found before the anchor is put at the top of the view.
				super.getViewport().setViewPosition(new Point(0, hei));
				table.clearSelection();
				select(i);
				return;
			}
		}
	}

	public void keyTyped(KeyEvent keyevent) {
		return;
	}

	public void keyReleased(KeyEvent keyevent) {

	}

	public static void main(String args[]) {
	}

	public void setNLSFont(String fontName) {
		String available[];
		available = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();
		int i = 0;
		// The font changes only when fontName is an installed family name, keeping the current
		// style and size; otherwise nothing happens.
		while (i < available.length) {
			if (fontName.equals(available[i++])) {
				setFont(new Font(fontName, getFont().getStyle(), getFont()
						.getSize()));
				break;
			}
		}
	}

	public void addKeyListener(KeyListener listener) {
		// Key listeners are put on the table, so they see the same key events as keyPressed.
		table.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		table.removeKeyListener(listener);
	}

	/**
	 * Forwarded mouse event with the list as source; header marks events from the column header,
	 * and x and y hold the viewport offset taken off the point.
	 */
	static class HMultiColumnListMouseEvent extends MouseEvent {
		boolean header;
		int x;
		int y;
		private final HMultiColumnList owner;

		HMultiColumnListMouseEvent(HMultiColumnList owner, HMultiColumnList source,
				boolean header, MouseEvent event) {
			super(source, event.getID(), event.getWhen(), event.getModifiers(),
					event.getX(), event.getY(), event.getClickCount(), event
							.isPopupTrigger());
			this.owner = owner;
			this.header = false;
			x = 0;
			y = 0;
			this.header = header;
		}

		public void setXoffset(int xoffset) {
			x = xoffset;
		}

		public void setYoffset(int yoffset) {
			y = yoffset;
		}
	}

	/**
	 * Renders column 0 in image mode: the cell's icon is set on the label and its text goes on to
	 * normal rendering.
	 */
	static class MultiColumnCellRenderer extends DefaultTableCellRenderer {
		private final HMultiColumnList owner;

		MultiColumnCellRenderer(HMultiColumnList owner) {
			this.owner = owner;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			MixedColData m = (MixedColData) value;
			if (m != null && m.icon != null)
				super.setIcon(m.icon);
			if (m != null)
				return super.getTableCellRendererComponent(table, m.text,
						isSelected, hasFocus, row, column);
			else
				return super.getTableCellRendererComponent(table, null,
						isSelected, hasFocus, row, column);

		}
	}

	/**
	 * Column 0 value in image mode; toString returns the text, so code that prints the cell, such
	 * as the accessible name, sees plain text.
	 */
	class MixedColData {
		ImageIcon icon;
		String text;

		MixedColData(String text, ImageIcon icon) {
			this.icon = icon;
			this.text = text;
		}

		public String toString() {
			return text;
		}
	}

	/**
	 * setSelectionInterval is ignored while the table has no rows, so nothing is selected in an
	 * empty list.
	 */
	static class HMultiColumnListSelectionModel extends
			DefaultListSelectionModel {
		private final HMultiColumnList owner;

		HMultiColumnListSelectionModel(HMultiColumnList owner) {
			this.owner = owner;
		}

		public void setSelectionInterval(int index0, int index1) {
			if (owner.table.getRowCount() > 0) {
				super.setSelectionInterval(index0, index1);
			}
		}
	}

	/**
	 * Cells cannot be edited, and usingImage tells the list whether column 0 holds MixedColData.
	 */
	static class HMultiColumnListTableModel extends DefaultTableModel {
		boolean usingImage;
		private final HMultiColumnList owner;

		HMultiColumnListTableModel(HMultiColumnList owner) {
			this(owner, false);
		}

		HMultiColumnListTableModel(HMultiColumnList owner,
				boolean usingImageIcons) {
			this.owner = owner;
			usingImage = false;
			usingImage = usingImageIcons;
		}

		void setUsingImage(boolean usingImageIcons) {
			usingImage = usingImageIcons;
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/**
		 * Any failure, such as an index outside the data or a short row, gives null and not an
		 * exception.
		 */
		public Object getValueAt(int row, int column) {
			try {
				return super.getValueAt(row, column);
			} catch (Throwable x2) {
				return null;
			}
		}
	}

	class HItemListenerAdapter implements ListSelectionListener {
		Vector itemListeners = new Vector();

		/**
		 * This registers the adapter with the selection model, so each change reaches
		 * valueChanged once.
		 */
		HItemListenerAdapter() {
			table.getSelectionModel().addListSelectionListener(this);
		}

		public void valueChanged(ListSelectionEvent e) {
			// Adjusting events and those raised while fire is false are dropped. The changed range
			// is scanned for a selected row, and the first found is reported as SELECTED; if there
			// is none, DESELECTED is reported for the last index. E.g. moving a single selection
			// from row 2 to 5 gives range 2 to 5 and SELECTED for 5.
			if (e.getValueIsAdjusting())
				return;
			if (!fire)
				return;
			int min = e.getFirstIndex();
			int max = e.getLastIndex();
			int state = ItemEvent.DESELECTED;
			int index = -1;
			for (int i = min; i <= max; i++) {
				if (table.getSelectionModel().isSelectedIndex(i)) {
					state = ItemEvent.SELECTED;
					index = i;
					break;
				}
			}

			if (index == -1) {
				index = table.getSelectionModel().isSelectedIndex(min) ? max
						: max;
			}
			// Id 701 is ItemEvent.ITEM_STATE_CHANGED; the item is the row index boxed as an
			// Integer.
			ItemEvent temp = new ItemEvent(HMultiColumnList.this, 701,
					new Integer(index), state);
			for (int i = 0; i < itemListeners.size(); i++) {
				((ItemListener) itemListeners.elementAt(i))
						.itemStateChanged(temp);
			}
		}

		public void addItemListener(ItemListener listener) {
			itemListeners.addElement(listener);

		}

		public void removeItemListener(ItemListener listener) {
			itemListeners.removeElement(listener);

		}
	}
}
