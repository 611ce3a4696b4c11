/*
 * Wraps a JList backed by a DefaultListModel in a scroll pane and gives it a list-style API of
 * string items, index-based selection, and item and action events. Mouse and key events from the
 * inner list come back through this object: clicks are re-sent to mouse listeners with HList as
 * source, while a double click or Enter fires an ActionEvent whose command is the item index.
 * Selection changes reach item listeners through the inner adapter, which stays quiet while the
 * shared fire flag is false; select, deselect, the remove methods and setEnabled lower that flag
 * around their model changes.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class
HList extends JScrollPane implements ItemSelectable,
      MouseListener, KeyListener
{
	  JList list;
	  HItemListenerAdapter adapter;
	  /**
	   * These vectors are called by this class directly and are not registered on any component;
	   * action listeners hear double clicks and Enter.
	   */
	  private Vector actionListeners = new Vector();
	  /**
	   * Mouse listeners are held here rather than on the scroll pane, so they hear only events
	   * that happen on the inner list, re-sent with this object as source.
	   */
	  private Vector mouseListeners = new Vector();
	  private Vector keyListeners = new Vector();
	  /**
	   * When false, the adapter drops selection events; it starts false so nothing fires while the
	   * constructor builds the list.
	   */
	  boolean fire = false;
	  /**
	   * Created on first use by findIndex for the default locale, then reused.
	   */
	  Collator collator = null;
	  private JScrollBar hScrollBar = null;
	  public static final boolean RUNMAIN = false;

	  public void mouseClicked(MouseEvent e)
	  {
		int i;

		// fire action only on double click
		if (e.getClickCount() >= 2)
		{
			int position = 0;
			// locationToIndex gives the nearest cell, so a double click below the last row reports
			// the last index; -1 comes back only for an empty list.
			position = list.locationToIndex(e.getPoint());
			// The index travels as the action command string, e.g. "3" for the fourth row; a
			// triple click fires a second action because its count is also at least 2.
			ActionEvent ae = new ActionEvent(this,
			ActionEvent.ACTION_PERFORMED, String.valueOf(position));
			for(i = 0; i < actionListeners.size(); i++)
				((ActionListener)actionListeners.elementAt(i)).
								actionPerformed(ae);
		}

		// Coordinates stay relative to the inner list even though the source becomes this scroll
		// pane.
		MouseEvent me = new MouseEvent(this, e.getID(), e.getWhen(),
				 e.getModifiers(), e.getX(), e.getY(),
				 e.getClickCount(), e.isPopupTrigger());
		for(i = 0; i < mouseListeners.size(); i++)
			((MouseListener)mouseListeners.elementAt(i)).
							 mouseClicked(me);
	  }

	  public void mouseEntered(MouseEvent e)
	  {
		int i;

		MouseEvent me = new MouseEvent(this, e.getID(), e.getWhen(),
				 e.getModifiers(), e.getX(), e.getY(),
				 e.getClickCount(), e.isPopupTrigger());
		for(i = 0; i < mouseListeners.size(); i++)
			((MouseListener)mouseListeners.elementAt(i)).
							 mouseEntered(me);
	  }

	  public void mouseExited(MouseEvent e)
	  {
		int i;

		MouseEvent me = new MouseEvent(this, e.getID(), e.getWhen(),
				 e.getModifiers(), e.getX(), e.getY(),
				 e.getClickCount(), e.isPopupTrigger());
		for(i = 0; i < mouseListeners.size(); i++)
			((MouseListener)mouseListeners.elementAt(i)).
							 mouseExited(me);
	  }

	  public void mousePressed(MouseEvent e)
	  {
		int i;

		MouseEvent me = new MouseEvent(this, e.getID(), e.getWhen(),
				 e.getModifiers(), e.getX(), e.getY(),
				 e.getClickCount(), e.isPopupTrigger());
		for(i = 0; i < mouseListeners.size(); i++)
			((MouseListener)mouseListeners.elementAt(i)).
							 mousePressed(me);
	  }

	  public void mouseReleased(MouseEvent e)
	  {
		int i;

		MouseEvent me = new MouseEvent(this, e.getID(), e.getWhen(),
				 e.getModifiers(), e.getX(), e.getY(),
				 e.getClickCount(), e.isPopupTrigger());
		for(i = 0; i < mouseListeners.size(); i++)
			((MouseListener)mouseListeners.elementAt(i)).
							 mouseReleased(me);
	  }

	  public void keyTyped(KeyEvent e)
	  {
	  }

	  public void keyPressed(KeyEvent e)
	  {
	  }

	  public void keyReleased(KeyEvent e)
	  {
		int i;

		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// The command is the selected index, "-1" when nothing is selected, and the key is
			// consumed so the Enter release goes no further.
			ActionEvent ae = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED,
								String.valueOf(getSelectedIndex()));
			for(i = 0; i < actionListeners.size(); i++)
				((ActionListener)actionListeners.elementAt(i)).
							actionPerformed(ae);
			e.consume();
			return;
		}
	  }

	  public
	  HList()
	  {
			this(4, false);
	  }

	  public
	  HList(int visible)
	  {
			this(visible, false);
	  }

	  public
	  HList(int visible, boolean multiSelect)
	  {
			super();
			// The list must exist before the adapter is built, because the adapter's constructor
			// registers itself on it.
			list = new JList(new DefaultListModel());
			if (visible > 0)
				list.setVisibleRowCount(visible);
			super.getViewport().setView(list);
			setMultipleMode(multiSelect);
			super.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			adapter = new HItemListenerAdapter();
			// This object listens on the inner list itself, which is how mouse and key events get
			// forwarded.
			list.addMouseListener(this);
			list.addKeyListener(this);
			fire = true;
	  }

	  public void
	  add(String item)
	  {
			((DefaultListModel)list.getModel()).addElement(item);
	  }

	  public void
	  add(String item, int pos)
	  {
			// An out-of-range position appends; with 3 items, pos 3 and pos 7 both put the item
			// last, while pos 1 inserts before the second item.
			if (pos < 0 || pos > ((DefaultListModel)list.getModel()).getSize())
				((DefaultListModel)list.getModel()).addElement(item);
			else
			((DefaultListModel)list.getModel()).add(pos, item);
	  }

	  public void
	  addItem(String item)
	  {
			this.add(item);
	  }

	  public void
	  addItem(String item, int pos)
	  {
			this.add(item, pos);
	  }

	  public void
	  addAlpha(String item)
	  {
			// if name already in list do not add else add
			int pos = findIndex(item);
			if (pos != -1)
				this.add(item, pos);
	  }

	  private int
	  findIndex(String item)
	  {
			if (collator == null)
				collator = Collator.getInstance();
			int i, n = this.getItemCount();
			// Linear scan that assumes the list is already sorted; with [apple, cherry], banana
			// stops at cherry and returns 1, apple returns -1, and zebra runs off the end and
			// returns 2.
			for (i = 0; i < n; i++)
			{
				int x = collator.compare(item, getItem(i));
				if (x == 0)
					return -1;
				if (x < 0)
					return i;
			}
			return n;
	  }

	  public void
	  delItem(int index)
	  {
			((DefaultListModel)list.getModel()).remove(index);
	  }

	  public void
	  replaceItem(String item, int pos)
	  {
			((DefaultListModel)list.getModel()).setElementAt(item, pos);
	  }

	  public void
	  select(int index)
	  {
			if (((DefaultListModel)list.getModel()).isEmpty()) return;
			fire = false;
			((DefaultListSelectionModel)list.getSelectionModel()).addSelectionInterval(index, index);
			fire = true;

	  }

	  public void
	  setSelectedValue(int index)
	  {
			// Selection is by equality of value, so with duplicate strings the first matching row
			// is chosen and scrolled into view, not necessarily the given index.
			list.setSelectedValue(getObject(index), true);

	  }

	  public void
	  deselect(int index)
	  {
			if (((DefaultListModel)list.getModel()).isEmpty()) return;
			fire = false;
			((DefaultListSelectionModel)list.getSelectionModel()).removeSelectionInterval(index, index);
			fire = true;
	  }

	  public void
	  setEnabled(boolean b)
	  {
			fire = false;
			list.setEnabled(b);
			fire = true;
	  }

	  public String
	  getSelectedItem()
	  {
			// Returns null for an empty list, and also when items exist but none is selected.
			if (((DefaultListModel)list.getModel()).isEmpty() == false)
				return (String)list.getSelectedValue();
			return null;
	  }

	  public String[]
	  getSelectedItems()
	  {
                Object[] s;
                int i, n;

                s = list.getSelectedValues();
                n = s.length;
                String[] a = new String[n];
                for(i = 0; i < n; i++)
                        a[i] = (String)s[i];
			return a;
	  }

	  public int
	  getSelectedIndex()
	  {
			return list.getSelectedIndex();
	  }

	  public int[]
	  getSelectedIndexes()
	  {
			return list.getSelectedIndices();
	  }

	  public int
	  getItemCount()
	  {
			return ((DefaultListModel)list.getModel()).getSize();
	  }

	  public String
	  getItem(int index)
	  {
			return (String)((DefaultListModel)list.getModel()).elementAt(index);
	  }

	  public Object
	  getObject(int index)
	  {
			return ((DefaultListModel)list.getModel()).elementAt(index);
	  }

	  public String[]
	  getItems()
	  {
			DefaultListModel v = (DefaultListModel)list.getModel();
			int i, n = v.getSize();
			String[] a = new String[n];
			Enumeration e = v.elements();
			for (i = 0; i < n; i++)
			a[i] = (String)e.nextElement();
			return a;
	  }

	  public void
	  removeAll()
	  {
			fire = false;
			((DefaultListModel)list.getModel()).removeAllElements();
			fire = true;
	  }

	  public void
	  remove(String item)
	  {
			fire = false;
			((DefaultListModel)list.getModel()).removeElement(item);
			fire = true;
	  }

	  public void
	  remove(int index)
	  {
			fire = false;
			((DefaultListModel)list.getModel()).removeElementAt(index);
			fire = true;
	  }

	  public void
	  addItemListener(ItemListener itemlistener)
	  {
			adapter.addItemListener(itemlistener);
	  }

	  public void
	  removeItemListener(ItemListener itemlistener)
	  {
			adapter.removeItemListener(itemlistener);
	  }

	  public Object[]
	  getSelectedObjects()
	  {
                return list.getSelectedValues();
	  }

	  public void
	  setMultipleMode(boolean multipleMode)
	  {
			if (multipleMode)
				list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			else
				list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  }

	  public void
	  addActionListener(ActionListener l)
	  {
			actionListeners.addElement(l);
	  }

	  public void
	  removeActionListener(ActionListener l)
	  {
			actionListeners.removeElement(l);
	  }

	  public void
	  addKeyListener(KeyListener l)
	  {
			// Key listeners go straight onto the inner list, so their events carry the list, not
			// this pane, as source.
			list.addKeyListener(l);
			keyListeners.addElement(l);
	  }

	  public void
	  removeKeyListener(KeyListener l)
	  {
			list.removeKeyListener(l);
			keyListeners.removeElement(l);
	  }

	  public void
	  addMouseListener(MouseListener l)
	  {
			mouseListeners.addElement(l);
	  }

	  public void
	  removeMouseListener(MouseListener l)
	  {
			mouseListeners.removeElement(l);
	  }

	  public boolean
	  isIndexSelected(int index)
	  {
			return list.isSelectedIndex(index);
	  }

	  public boolean
	  isMultipleMode()
	  {
			// Any mode other than single selection counts, including single-interval set directly
			// on the list.
			return list.getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
	  }

	  public void
	  processActionEvent(ActionEvent actionevent)
	  {
	  }

	  public void
	  processItemEvent(ItemEvent itemevent)
	  {
	  }

	  public void
	  setAccessName(String s)
	  {
			list.getAccessibleContext().setAccessibleName(s);
	  }

	  public void
	  setAccessDesc(String s)
	  {
			list.getAccessibleContext().setAccessibleDescription(s);
	  }

	  public void
	  makeVisible(int i)
	  {
	  }

	  public static void
	  main(String args[])
	  {
	  }

	  public void
	  requestFocus()
	  {
			if (list != null)
				list.requestFocus();
	  }

	  public void
	  addFocusListener(FocusListener l)
	  {
			if (list != null)
				list.addFocusListener(l);
	  }

	  public void
	  removeFocusListener(FocusListener l)
	  {
			if (list != null)
				list.removeFocusListener(l);
	  }

	  public void
	  setNextFocusableComponent(Component comp)
	  {
	   		super.setNextFocusableComponent(comp);
			if (list != null)
				list.setNextFocusableComponent(comp);
	  }

	  public JList
	  getListObject()
	  {
			return list;
	  }

	  public Point
	  getLastPaintPosition()
	  {
			// The viewport's view position is the current scroll offset of the list's top-left
			// corner.
			return getViewport().getViewPosition();
	  }

	  public void
	  setFont(Font A_font)
	  {
			// The font goes to the inner list only; the null check lets the call pass before list
			// is assigned.
			if (list != null)
				list.setFont(A_font);
	  }

	  public void
	  panLeft(int units)
	  {
			// The horizontal scroll bar is looked up once and cached for both pan methods.
			if (hScrollBar == null)
				hScrollBar = getHorizontalScrollBar();
			// setValue clamps to the bar's range, so from value 10 panLeft(15) stops at the
			// minimum.
			hScrollBar.setValue(hScrollBar.getValue() - units);
	  }

	  public void
	  panRight(int units)
	  {
			if (hScrollBar == null)
				hScrollBar = getHorizontalScrollBar();
			hScrollBar.setValue(hScrollBar.getValue() + units);
	  }

	  // internal class which turns list selection changes into item events
	  class HItemListenerAdapter implements ListSelectionListener
	  {
		Vector itemListeners = new Vector();

		HItemListenerAdapter()
		{
			list.addListSelectionListener(this);
		}

		public void valueChanged(ListSelectionEvent le)
		{
			// Adjusting events arrive while a drag is still in progress; only the final one is
			// turned into an item event.
			if (le.getValueIsAdjusting() || fire == false)
				return;

			int i, index = -1, state = ItemEvent.DESELECTED, begin, end;

			begin = le.getFirstIndex();
			end = le.getLastIndex();

			// Scans the changed range for the first selected row; moving a single selection from
			// row 5 to row 2 gives range 2..5 and yields SELECTED for 2, with no separate
			// DESELECTED for 5.
			for(i = begin; i <= end; i++)
			{
				if (list.getSelectionModel().isSelectedIndex(i))
				{
					index = i;
					state = ItemEvent.SELECTED;
					break;
				}
			}

			// When no row in the range is selected, the event reports DESELECTED with the range's
			// last index.
			if (index == -1)
			{
				if (list.getSelectionModel().isSelectedIndex(begin))
					index = end;
				else
					index = end;
			}

			// The item is the Integer index, not the string, and the source is the enclosing
			// HList.
			ItemEvent ie = new ItemEvent(HList.this, ItemEvent.ITEM_STATE_CHANGED,
								new Integer(index), state);

			for(i = 0; i < itemListeners.size(); i++)
				((ItemListener)itemListeners.elementAt(i)).itemStateChanged(ie);
		}

		public void addItemListener(ItemListener l)
		{
			itemListeners.addElement(l);
		}

		public void removeItemListener(ItemListener l)
		{
			itemListeners.removeElement(l);
		}
	  }
}
