package com.klg.jclass.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ComponentUI;

/**
 * JCMultiSelectList is a pair of <i>JList</i> widgets that allows
 * multiple items of a master list to be selected easily.
 * The list on the left shows the unselected items, the list on the
 * right shows the selected items.
 * To select items, select them in the list on the left and
 * click the ">" button (or double click) to transfer them to the right hand list.
 * To transfer all items, click the ">>" button.
 * To transfer items back to the list on the left, use the "<" and "<<" buttons,
 * or double click in the list on the right.<p>
 *
 * By default the <I>JCMultiSelectList</I> is setup with
 * <I>JCFixedCenterLayout</I>.  This layout keeps the button panel
 * centered and places the two lists on either side of it, separated by
 * a horizontal gap.
 */
public class JCMultiSelectList extends JComponent
		implements Serializable {
	protected static final String SELECT_ITEM = ">";
	protected static final String SELECT_ALL = ">>";
	protected static final String DESELECT_ITEM = "<";
	protected static final String DESELECT_ALL = "<<";

	protected JList mainList = null;
	protected JList sourceList = null;
	protected JList selectionList = null;

	protected JScrollPane sourcePane = null;
	protected JScrollPane selectionPane = null;

	protected SelectionButton selectItemButton = null;
	protected SelectionButton selectAllButton = null;
	protected SelectionButton deselectItemButton = null;
	protected SelectionButton deselectAllButton = null;
	protected JPanel buttonPanel = null;

	protected EventHandler eventHandler = new EventHandler();

	protected Dimension defaultListSize = new Dimension(100, 200);
	protected FontMetrics lastFontMetrics = null;

	private static final String uiClassID = "MultiSelectListUI";

	/**
	 * Create a multi-select list with a horizontal gap of 4.
	 */
	public JCMultiSelectList() {
		this (4);
	}

	/**
	 * Create a multi-select list with the given horizontal Gap.
	 */
	public JCMultiSelectList(int hgap) {
		mainList = new JList();
		mainList.addListSelectionListener(eventHandler);

		sourceList = new JList();
		sourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sourceList.addListSelectionListener(eventHandler);
		// Implement Double Click 
		sourceList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click moves items. A single click just selects them in the left
				// list.
				if (e.getClickCount() == 2) {
				selectItem();
				}
			}
		});

		selectionList = new JList();
		selectionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectionList.addListSelectionListener(eventHandler);
		// Implement Double Click 
		selectionList.addMouseListener(new MouseAdapter() { 
			public void mouseClicked(MouseEvent e) 
			{ 
				// Only a double click moves items back. A single click just selects them in the
				// right list.
				if (e.getClickCount() == 2) 
				{ 
				deselectItem();
				} 
			} 
		});	

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		selectItemButton = initButton(new SelectionButton(this, ">"), "Add selected");
		selectAllButton = initButton(new SelectionButton(this, ">>"), "Add all");
		deselectItemButton = initButton(new SelectionButton(this, "<"), "Remove selected");
		deselectAllButton = initButton(new SelectionButton(this, "<<"), "Remove all");

		Dimension buttonSize = getButtonSize();
		// The four 32x32 buttons are meant to stack in one column, so the panel is given a size of
		// one button wide and four high (32 x 128).
		buttonPanel.setPreferredSize(
			new Dimension(buttonSize.width, 4*buttonSize.height));

		setLayout(new JCFixedCenterLayout(hgap));

		sourcePane = new JScrollPane(sourceList);
		sourcePane.setPreferredSize(defaultListSize);

		selectionPane = new JScrollPane(selectionList);
		selectionPane.setPreferredSize(defaultListSize);

		add(sourcePane, "West");
		add(selectionPane, "East");
		add(buttonPanel, "Center");

		setUI(new MultiSelectListUI(this));
	}

	/**
	 * Create a list with each element initialized from
	 * the contents of the vector.
	 */
	public JCMultiSelectList(Vector listData) {
		// The no-argument constructor builds the widgets first. init then fills both visible lists
		// from the new data.
		this();
		mainList.setListData(listData);
		init();
	}

	/**
	 * Creates a multi-select list.
	 * Create a list with elements from the given list model.
	 */
	public JCMultiSelectList(ListModel dataModel) {
		this();
		mainList.setModel(dataModel);
		init();
	}

	/**
	 * Create a list with each element initialized from
	 * the contents of the array.
	 */
	public JCMultiSelectList(Object[] listData) {
		this();
		mainList.setListData(listData);
		init();
	}

	/**
	 * Add a listener to the list that's notified each time a change to the
	 * selection occurs.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		// The listener Class is resolved by name once and cached in the static field. Add, remove
		// and fire must all use the same Class, or pairs would not match.
		listenerList.add(listSelectionListenerClass!=null?listSelectionListenerClass:(listSelectionListenerClass=loadClass("javax.swing.event.ListSelectionListener")), listener);
	}

	/**
	 * Add the interval between anchor and lead, inclusive, to the
	 * selection.
	 */
	public void addSelectionInterval(int anchor, int lead) {
		mainList.addSelectionInterval(anchor, lead);
		updateView();
	}

	// cached class of the listener type, looked up by name
	static Class listSelectionListenerClass;

	/**
	 * Turns a checked ClassNotFoundException into an Error, so callers need no throws clause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Clears the selection - after calling this method
	 * <code>isSelectionEmpty</code> will return true.
	 */
	public void clearSelection() {
		mainList.clearSelection();
		updateView();
	}

	/**
	 * Deselect all items.
	 */
	protected void deselectAll() {
		// Clearing the master selection returns every item to the left-hand list.
		mainList.clearSelection();
		updateView();
	}

	/**
	 * Deselect the selected Items
	 */
	protected void deselectItem() {
		// Does nothing while the component is disabled. This also guards the double-click path,
		// which is not blocked by the disabled buttons.
		if (!isEnabled()) {
			return;
		}

		int [] oldSelection = mainList.getSelectedIndices();
		Object [] itemsToRemove = selectionList.getSelectedValues();
		// The kept indices are those of the old selection whose element is not among the items to
		// remove. The array is trimmed to the number kept before it is applied.
		int [] newSelection = new int [oldSelection.length];

		ListModel model;
		int i = 0;
		int j = 0;
		int nextSpace = 0;

		Object itemToCheck;
		model = mainList.getModel();
		boolean found;
		for (i=0; i<oldSelection.length; ++i) {
			itemToCheck = model.getElementAt(oldSelection[i]);
			found = false;
			for (j=0; j<itemsToRemove.length; ++j) {
				// Identity comparison, matching how selectItem finds items, so equal but distinct
				// elements are not removed together.
				if (itemToCheck == itemsToRemove[j]) {
					found = true;
					break;
				}
			}
			if (!found) {
				newSelection[nextSpace++] = oldSelection[i];
			}
		}

		int [] keptSelection = new int [nextSpace];
		System.arraycopy(newSelection, 0, keptSelection, 0, nextSpace);
		doUpdate(selectionList, itemsToRemove, keptSelection);
	}

	/**
	 * Utility to disable the Select/DeSelect buttons
	 */
	protected void disableButtons() {
		selectItemButton.setEnabled(false);
		selectAllButton.setEnabled(false);
		deselectItemButton.setEnabled(false);
		deselectAllButton.setEnabled(false);
	}

	/**
	 * Common method for updating JLists when items change.
	 */
	protected void doUpdate(JList list, Object [] items, int[] newSelection) {
		if (items.length == 0) {
			return;
		}
		int currentIndex = getIndexFromItem(list, items[items.length-1]);
		currentIndex -= (items.length-1);

		// mainList's selection is the single source of truth. Both visible lists are rebuilt from
		// it by updateView, so the lists must be repositioned only after that.
		mainList.setSelectedIndices(newSelection);
		updateView();

		// reposition
		if (currentIndex < list.getModel().getSize()) {
			list.setSelectedIndex(currentIndex);
		} else {
			list.setSelectedIndex(list.getModel().getSize()-1);
		}
	}

	/**
	 * Notify the listeners of a change to the master list selection.
	 */
	protected void fireSelectionValueChanged(
			int firstIndex, int lastIndex, boolean isAdjusting) {
		Object [] listeners = listenerList.getListenerList();
		ListSelectionEvent e = null;
		// Swing's listener list stores class/listener pairs, so this steps by two from the end,
		// notifying the most recently added listener first. A single event object is created
		// lazily and shared by all listeners.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			if (listeners[i] == (listSelectionListenerClass!=null?listSelectionListenerClass:(listSelectionListenerClass=loadClass("javax.swing.event.ListSelectionListener")))) {
				if (e == null) {
					e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
				}
				((ListSelectionListener)listeners[i+1]).valueChanged(e);
			}
		}
	}

	public String getAbout() {
		return JCVersion.getVersionString();
	}

	/**
	 * Returns the first index argument from the most recent call to
	 * setSelectionInterval(), addSelectionInterval() or removeSelection().
	 */
	public int getAnchorSelectionIndex() {
		ListSelectionModel model = getSelectionModel();
		return model.getAnchorSelectionIndex();
	}

	/**
	 * Retrieve the size of all buttons.  All buttons have the same
	 * fixed size.
	 */
	public final static Dimension getButtonSize() {
		// A new instance is returned each time, so callers may change it freely.
		return new Dimension(32, 32);
	}

	/**
	 * Returns the cell renderer.
	 */
	public ListCellRenderer getCellRenderer() {
		return mainList.getCellRenderer();
	}

	/**
	 * Returns the height of every cell in the list.
	 * Return -1 if cell heights are calculated on an individual basis.
	 */
	public int getFixedCellHeight() {
		return mainList.getFixedCellHeight();
	}

	/**
	 * Returns the width of every cell in list.
	 * Returns -1 if widths are calculated on an individual basis.
	 */
	public int getFixedCellWidth() {
		return mainList.getFixedCellWidth();
	}

	public int getIndexFromItem(JList list, Object item) {
		int ii;
		ListModel model;

		model = list.getModel();
		for (ii=0; ii<model.getSize(); ++ii) {
			// Uses equals, unlike the identity matching in selectItem and deselectItem. Returns -1
			// if no element matches. A null element in the model would throw here.
			if (model.getElementAt(ii).equals(item)) {
				return ii;
			}
		}

		return -1;
	}

	/**
	 * Returns the "lead" index. For single item selections this
	 * returns the index of the only selected item.
	 */
	public int getLeadSelectionIndex() {
		return mainList.getLeadSelectionIndex();
	}

	/**
	 * Utility to compute the preferred width of the list.
	 */
	public int getListPreferredWidth() {
		// Only String cells are measured, using the font metrics cached by the last paint. Before
		// the first paint, or when no String is wider than 0, the default list width of 100 is
		// used.
		ListModel model = mainList.getModel();
		Object cell;
		int width = 0;

		if (lastFontMetrics != null) {
			for (int ii=0; ii<model.getSize(); ++ii) {
				cell = model.getElementAt(ii);
				if (cell instanceof String) {
					width = Math.max(lastFontMetrics.stringWidth((String)cell), width);
				}
			}
		}

		return (width == 0) ? defaultListSize.width : width;
	}

	/**
	 * Returns the largest selected cell index.
	 */
	public int getMaxSelectionIndex() {
		return mainList.getMaxSelectionIndex();
	}

	/**
	 * Get the Maximum Size of the panel.
	 * The width is the sum of the maximum widths of both lists and the
	 * button panel; the height is the largest of their maximum heights.
	 */
	public Dimension getMaximumSize() {
		Dimension leftSize = sourceList.getMaximumSize();
		Dimension rightSize = selectionList.getMaximumSize();
		Dimension buttonSize = buttonPanel.getMaximumSize();

		// The maximum and minimum sizes come from the JLists themselves, not their scroll panes,
		// and the layout gaps are not added.
		int width = buttonSize.width + leftSize.width + rightSize.width;
		int height = Math.max(buttonSize.height, Math.max(leftSize.height, rightSize.height));

		return new Dimension(width, height);
	}

	/**
	 * Returns the smallest selected cell index.
	 */
	public int getMinSelectionIndex() {
		return mainList.getMinSelectionIndex();
	}

	/**
	 * Get the minimum size of the panel.
	 * The width is the sum of the minimum widths of both lists and the
	 * button panel; the height is the largest of their minimum heights.
	 */
	public Dimension getMinimumSize() {
		Dimension leftSize = sourceList.getMinimumSize();
		Dimension rightSize = selectionList.getMinimumSize();
		Dimension buttonSize = buttonPanel.getMinimumSize();

		int width = buttonSize.width + leftSize.width + rightSize.width;
		int height = Math.max(buttonSize.height, Math.max(leftSize.height, rightSize.height));

		return new Dimension(width, height);
	}

	/**
	 * Returns the data model that holds the list of items displayed
	 * by the JList component.
	 */
	public ListModel getModel() {
		return mainList.getModel();
	}

	/**
	 * Get the preferred size of the panel.
	 * The width is the button panel's preferred width plus twice the
	 * preferred list width; the height is the largest preferred height
	 * of the scroll panes and the button panel.
	 */
	public Dimension getPreferredSize() {
		Dimension leftSize = sourcePane.getPreferredSize();
		Dimension rightSize = selectionPane.getPreferredSize();
		Dimension buttonSize = buttonPanel.getPreferredSize();

		// Both lists are given the same width. With the defaults this is 32 + 2 * 100 = 232.
		int width = buttonSize.width + (2*getListPreferredWidth());
		int height = Math.max(buttonSize.height, Math.max(leftSize.height, rightSize.height));
		return new Dimension(width, height);
	}

	/**
	 * Return the current prototype cell value.
	 */
	public Object getPrototypeCellValue() {
		return mainList.getPrototypeCellValue();
	}

	/**
	 * Returns the smallest selected cell index.
	 * Return -1 if list is empty.
	 */
	public int getSelectedIndex() {
		return mainList.getSelectedIndex();
	}

	/**
	 * Returns an array of all the selected indices, in increasing
	 * order.
	 */
	public int[] getSelectedIndices() {
		return mainList.getSelectedIndices();
	}

	/**
	 * Returns the smallest selected value.
	 * Return <code>null</code> if selection is empty.
	 */
	public Object getSelectedValue() {
		return mainList.getSelectedValue();
	}

	/**
	 * Returns an array of the values for the selected cells.
	 * The result is returned in increasing index order.
	 * Returns an empty <code>Object</code> array for empty selections.
	 */
	public Object[] getSelectedValues() {
		return mainList.getSelectedValues();
	}

	/**
	 * Returns the background color for selected cells.
	 */
	public Color getSelectionBackground() {
		return mainList.getSelectionBackground();
	}

	/**
	 * Returns the foreground color for selected cells.
	 */
	public Color getSelectionForeground() {
		return mainList.getSelectionForeground();
	}

	/**
	 * Returns the current selection mode for the list.
	 * Default is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION.
	 */
	public int getSelectionMode() {
		return mainList.getSelectionMode();
	}

	/**
	 * Returns the current selection model.
	 */
	public ListSelectionModel getSelectionModel() {
		return mainList.getSelectionModel();
	}

	public String getUIClassID() {
		return uiClassID;
	}

	protected void init() {
		updateView();
	}

	protected SelectionButton initButton(SelectionButton button, String tip) {
		if (button != null) {
			buttonPanel.add(button);
			button.addActionListener(eventHandler);
			button.setToolTipText(tip);
		}
		return button;
	}

	/**
	 * Return true if the specified index is selected.
	 */
	public boolean isSelectedIndex(int index) {
		return mainList.isSelectedIndex(index);
	}

	/**
	 * Return true if nothing is selected.
	 */
	public boolean isSelectionEmpty() {
		return mainList.isSelectionEmpty();
	}

	public void paint(Graphics g) {
		// Caches the metrics of the real painting font for getListPreferredWidth, which has no
		// Graphics of its own.
		lastFontMetrics = g.getFontMetrics();
		super.paint(g);
	}

	protected String paramString() {
		return super.paramString() +
			", the list is: " + mainList;
	}

	/**
	 * Removes the listener.
	 */
	public void removeListSelectionListener(ListSelectionListener listener) {
		listenerList.remove(listSelectionListenerClass!=null?listSelectionListenerClass:(listSelectionListenerClass=loadClass("javax.swing.event.ListSelectionListener")), listener);
	}

	/**
	 * Remove the interval between anchor and lead, inclusive, from
	 * the selection.
	 */
	public void removeSelectionInterval(int anchor, int lead) {
		mainList.removeSelectionInterval(anchor, lead);
		updateView();
	}

	/**
	 * Select all of the available items.
	 */
	protected void selectAll() {
		// Selects every index in the master model, which moves all items to the right-hand list.
		addSelectionInterval(0, mainList.getModel().getSize()-1);
		updateView();
	}

	/**
	 * Select the selected Items.
	 */
	protected void selectItem() {
		// Does nothing while the component is disabled. This also guards the double-click path,
		// which is not blocked by the disabled buttons.
		if (!isEnabled()) {
			return;
		}

		int [] oldSelection = mainList.getSelectedIndices();
		Object [] itemsToAdd = sourceList.getSelectedValues();
		// Sized for the old selection plus one slot per index of the master model, since an
		// instance may occur at several indices. The copied old indices fill the front, the new
		// indices are appended after them, and the array is then trimmed to the slots used.
		int [] newSelection = new int [oldSelection.length + mainList.getModel().getSize()];

		// copy the old selections
		System.arraycopy(oldSelection, 0, newSelection, 0, oldSelection.length);

		int nextSpace = oldSelection.length;

		ListModel model;
		int i = 0;
		int j = 0;

		Object item;
		model = mainList.getModel();
		// This walks the master model, not sourceList, so that positions in the left list become
		// master indices.
		for (i=0; i<model.getSize(); ++i) {
			item = model.getElementAt(i);
			for (j=0; j<itemsToAdd.length; ++j) {
				// Matching is by reference, not equals, so two distinct but equal objects in the
				// model stay distinct. If the same instance appears at several indices, each
				// matching index is added.
				if (item == itemsToAdd[j]) {
					newSelection[nextSpace++] = i;
					break;
				}
			}
		}

		int [] usedSelection = new int [nextSpace];
		System.arraycopy(newSelection, 0, usedSelection, 0, nextSpace);
		doUpdate(sourceList, itemsToAdd, usedSelection);
	}

	/**
	 * Set the About property for this Component.
	 * Does nothing.
	 */
	public void setAbout (String bean) {
		// do nothing
		return;
	}

	/**
	 * Sets the cell renderer for all of the lists.
	 */
	public void setCellRenderer(ListCellRenderer cellRenderer) {
		// Settings applied to the master list are copied to both visible lists so that all three
		// render alike.
		mainList.setCellRenderer(cellRenderer);
		sourceList.setCellRenderer(cellRenderer);
		selectionList.setCellRenderer(cellRenderer);
	}


	/**
	 * Enable (or disable) the component.
	 * Overrides setEnabled to enable or disable all of the components.
	 */
	public void setEnabled(boolean flag) {
		// Disabling turns off all four buttons outright. Enabling recomputes each one from the
		// current list contents and selections, rather than enabling all four.
		super.setEnabled(flag);

		sourceList.setEnabled(flag);
		selectionList.setEnabled(flag);
		if (flag) {
			updateButtons();
		} else {
			disableButtons();
		}
	}

	/**
	 * Sets the height of every cell in the list.
	 * If height is -1, the height is determined "lazily"
	 * by applying the cell renderer to successive items in the list.
	 */
	public void setFixedCellHeight(int height) {
		mainList.setFixedCellHeight(height);
		sourceList.setFixedCellHeight(height);
		selectionList.setFixedCellHeight(height);
	}

	/**
	 * Sets the width of every cell in the list.
	 * If width is -1, the width is determined "lazily"
	 * by applying the cell renderer to successive items in the list.
	 */
	public void setFixedCellWidth(int width) {
		mainList.setFixedCellWidth(width);
		sourceList.setFixedCellWidth(width);
		selectionList.setFixedCellWidth(width);
	}

	/**
	 * Sets the items in the master list to be the items
	 * contained in the specified <code>Vector</code>,
	 * then refreshes both lists.
	 */
	public void setListData(Vector listData) {
		mainList.setListData(listData);
		updateView();
	}

	/**
	 * Sets the items in the master list to be the elements in the array,
	 * then refreshes both lists.
	 */
	public void setListData(Object[] listData) {
		mainList.setListData(listData);
		updateView();
	}

	/**
	 * Sets the model used to contain the items,
	 * then refreshes both lists.
	 */
	public void setModel(ListModel model) {
		mainList.setModel(model);
		updateView();
	}

	/**
	 * Sets the prototypical cell value.
	 * Used to calculate a fixed cell width and height.
	 * Useful for large lists where the cell size is the same for all cells.
	 */
	public void setPrototypeCellValue(Object prototypeCellValue) {
		mainList.setPrototypeCellValue(prototypeCellValue);
		sourceList.setPrototypeCellValue(prototypeCellValue);
		selectionList.setPrototypeCellValue(prototypeCellValue);
	}

	/**
	 * Sets the master list selection,
	 * then refreshes both lists.
	 */
	public void setSelectedIndex (int index) {
		mainList.setSelectedIndex(index);
		updateView();
	}

	/**
	 * Sets the master list selections,
	 * then refreshes both lists.
	 */
	public void setSelectedIndices (int[] index) {
		mainList.setSelectedIndices(index);
		updateView();
	}

	/**
	 * Selects the given value in the master list,
	 * then refreshes both lists.
	 */
	public void setSelectedValue(Object anObject, boolean shouldScroll) {
		mainList.setSelectedValue(anObject, shouldScroll);
		updateView();
	}

	/**
	 * Sets the background color for selected cells.
	 */
	public void setSelectionBackground(Color selectionBackground) {
		mainList.setSelectionBackground(selectionBackground);
		sourceList.setSelectionBackground(selectionBackground);
		selectionList.setSelectionBackground(selectionBackground);
	}

	/**
	 * Sets the foreground color for selected cells.
	 */
	public void setSelectionForeground(Color selectionForeground) {
		mainList.setSelectionForeground(selectionForeground);
		sourceList.setSelectionForeground(selectionForeground);
		selectionList.setSelectionForeground(selectionForeground);
	}

	/**
	 * Set the selection to the interval between anchor and lead,
	 * inclusive.
	 */
	public void setSelectionInterval(int anchor, int lead) {
		mainList.setSelectionInterval(anchor, lead);
		updateView();
	}

	/**
	 * Utility to disable/enable the Select/DeSelect buttons
	 */
	public void updateButtons() {
		// The item button needs a selection; the all button
		// is enabled if any items are there.
		selectItemButton.setEnabled(!sourceList.isSelectionEmpty());
		// Select-all only needs items to exist on the left, not a selection there.
		selectAllButton.setEnabled(sourceList.getModel().getSize() > 0);

		// The item button needs a selection; the all button
		// is enabled if any items are there.
		deselectItemButton.setEnabled(!selectionList.isSelectionEmpty());
		// Deselect-all only needs items to exist on the right, not a selection there.
		deselectAllButton.setEnabled(selectionList.getModel().getSize() > 0);
	}

	/**
	 * Reinstall the UI delegate.
	 */
	public void updateUI() {
		setUI(new MultiSelectListUI(this));
	}

	/**
	 * Update the source and selection lists,
	 * then the enable state of the Select/DeSelect buttons
	 */
	protected void updateView() {
		// Rebuilds both visible lists from mainList, the unselected items to the left and the
		// selected ones to the right, each in master order. Every public selection setter funnels
		// here so that the two lists never drift from the master model.
		ListModel model = mainList.getModel();
		int [] selection = mainList.getSelectedIndices();
		// These are capacity hints sized from the selected count, so together they cover the whole
		// model.
		Vector sourceData = new Vector(model.getSize() - selection.length);
		Vector selectionData = new Vector(selection.length);

		for (int i=0; i<model.getSize(); ++i) {
			if (mainList.isSelectedIndex(i)) {
				selectionData.addElement(model.getElementAt(i));
			} else {
				sourceData.addElement(model.getElementAt(i));
			}
		}

		sourceList.setListData(sourceData);
		selectionList.setListData(selectionData);

		updateButtons();
	}

	private class EventHandler
			implements ActionListener, ListSelectionListener, Serializable {
		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent e) {
			// Events from any other source type are ignored. The button is identified by comparing
			// against the four stored fields.
			if (e.getSource() instanceof SelectionButton) {
				SelectionButton selectionButton = (SelectionButton)e.getSource();

				if (selectionButton.equals(selectItemButton)) {
					selectItem();
				} else if (selectionButton.equals(selectAllButton)) {
					selectAll();
				} else if (selectionButton.equals(deselectItemButton)) {
					deselectItem();
				} else if (selectionButton.equals(deselectAllButton)) {
					deselectAll();
				}
			}
		}

		/**
		 * Forward master list selection changes to the listeners and
		 * change the state of the transfer buttons based on the selection in the lists.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// Only changes to the master selection are forwarded to outside listeners. Clicks in
			// the two visible lists only change which transfer buttons are enabled.
			if (e.getSource() == mainList) {
				fireSelectionValueChanged(
					e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting());
			}

			updateButtons();
		}
	}

	protected class JCFixedCenterLayout
			implements LayoutManager2, Serializable {

		protected int hgap = 0;
		protected Component west = null;
		protected Component east = null;
		protected Component center = null;

		public JCFixedCenterLayout() {
			this (0);
		}

		public JCFixedCenterLayout(int hgap) {
			super();
			this.hgap = hgap;
		}

		public void addLayoutComponent(Component comp, Object constraints) {
			synchronized (comp.getTreeLock()) {
				// A null constraint is treated as "Center" below. Any non-String constraint is
				// rejected.
				if ((constraints == null) || (constraints instanceof String)) {
					addLayoutComponent((String)constraints, comp);
				} else {
					throw new IllegalArgumentException(
						"Cannot add to layout: constraint must be a string or null");
				}
			}
		}

		public void addLayoutComponent(String name, Component comp) {
			synchronized (comp.getTreeLock()) {
				// A second add with the same constraint replaces the earlier component in that
				// slot.
				if (name == null ||
						"Center".equals(name)) {
					center = comp;
				} else if ("East".equals(name)) {
					east = comp;
				} else if ("West".equals(name)) {
					west = comp;
				} else {
					throw new IllegalArgumentException(
						"cannot add to layout: unknown constraint: " + name);
				}
			}
		}

		private void addMinimumSize(Dimension size, Component comp) {
			if (comp != null) {
				addSize(size, comp.getMinimumSize());
			}
		}

		private void addPreferredSize(Dimension size, Component comp) {
			if (comp != null) {
				addSize(size, comp.getPreferredSize());
			}
		}

		/**
		 * Each component contributes its width plus one gap, so three components with hgap 4 add
		 * 12 to the total width. The height is the tallest of them.
		 */
		private void addSize(Dimension total, Dimension add) {
			total.width += add.width + hgap;
			total.height = Math.max(add.height, total.height);
		}

		public int getHgap() {
			return hgap;
		}

		public float getLayoutAlignmentX(Container target) {
			return 0.5f;
		}

		public float getLayoutAlignmentY(Container target) {
			return 0.5f;
		}

		public void invalidateLayout(Container target) {
			// do nothing
		}

		/**
		 * The center component keeps its preferred width and is centered. West and east take what
		 * is left on either side, minus the gap. For example, with a width of 300, no insets, a
		 * 32-wide center and hgap 4: center spans 134 to 166, west is 130 wide, east starts at 170
		 * and is 300 - 166 - 8 = 126 wide.
		 */
		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
				Insets insets = parent.getInsets();
				int top = insets.top;
				int bottom = parent.getBounds().height - insets.bottom;
				int left = insets.left;
				int right = parent.getBounds().width - insets.right;
				int centerLeft = 0;
				int centerRight = 0;

				Dimension centerSize = null;

				// With no center component, both side regions meet at the midpoint.
				if (center == null) {
					centerLeft = (right - left) / 2;
					centerRight = centerLeft;
				} else {
					centerSize = center.getPreferredSize();
					centerLeft =
						(((right-left) - (centerSize.width)) / 2);
					centerRight = centerLeft + (centerSize.width);
					center.setBounds(
						centerLeft,
						top,
						centerSize.width,
						bottom - top);
				}

				if (west != null) {
					west.setBounds(
						left,
						top,
						(centerLeft - hgap - left),
						(bottom - top));
				}

				if (east != null) {
					east.setBounds(
						(centerRight + hgap),
						top,
						(right - centerRight - (2 * hgap)),
						(bottom - top));
				}
			}
		}

		public Dimension maximumLayoutSize(Container target) {
			// There is no upper bound on the container size.
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		public Dimension minimumLayoutSize(Container parent) {
			synchronized (parent.getTreeLock()) {
				Dimension dim = new Dimension(0, 0);

				addMinimumSize(dim, east);
				addMinimumSize(dim, west);
				addMinimumSize(dim, center);

				Insets insets = parent.getInsets();

				dim.width += insets.left + insets.right;
				dim.height += insets.top + insets.bottom;

				return dim;
			}
		}

		public Dimension preferredLayoutSize(Container parent) {
			synchronized (parent.getTreeLock()) {
				Dimension dim = new Dimension(0, 0);

				addPreferredSize(dim, east);
				addPreferredSize(dim, west);
				addPreferredSize(dim, center);

				Insets insets = parent.getInsets();

				dim.width += insets.left + insets.right;
				dim.height += insets.top + insets.bottom;

				return dim;
			}
		}

		public void removeLayoutComponent(Component comp) {
			synchronized (comp.getTreeLock()) {
				// The component is cleared from at most one slot, the first it matches.
				if (comp == center) {
					center = null;
				} else if (comp == east) {
					east = null;
				} else if (comp == west) {
					west = null;
				}
			}
		}

		public void setHgap(int hgap) {
			 this.hgap = hgap;
		}

		public String toString() {
			return getClass().getName() + "[hgap=" + hgap + "]";
		}
	}

	protected static class MultiSelectListUI extends ComponentUI {
		private final JCMultiSelectList list;

		protected MultiSelectListUI(JCMultiSelectList list) {
			super();
			this.list = list;
		}
	}

	/**
	 * Fixed-size button used to transfer items between the two lists.
	 */
	protected static class SelectionButton extends JButton implements Serializable {
		private final JCMultiSelectList owner;

		SelectionButton(JCMultiSelectList owner, String label) {
			super(label);
			this.owner = owner;
			// Buttons start disabled. updateButtons enables them once the lists hold data or a
			// selection.
			setEnabled(false);
			setMargin(new Insets(2, 2, 2, 2));
		}

		/**
		 * Minimum, preferred and maximum sizes are all fixed at the shared button size, so layouts
		 * cannot stretch or shrink the buttons.
		 */
		public Dimension getMaximumSize() {
			return getPreferredSize();
		}

		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public Dimension getPreferredSize() {
			return JCMultiSelectList.getButtonSize();
		}
	}
}
