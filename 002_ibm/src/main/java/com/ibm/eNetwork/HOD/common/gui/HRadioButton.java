/*
 * Radio button whose item events pass through a private adapter rather than going straight to
 * listeners. The adapter drops events while setState runs, and for a button joined to a group it
 * also drops DESELECTED events, so listeners of a grouped button hear selections but not
 * deselections. Each constructor attaches the adapter through the superclass and then raises the
 * fire flag.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JRadioButton;

public class
HRadioButton extends JRadioButton
{
	/**
	 * Set once the button joins a group and never cleared.
	 */
	private boolean partOfGroup = false;
	private boolean fire = false;
	private ItemListenerAdapter itemAdapter = new ItemListenerAdapter();

	public
	HRadioButton()
	{
		super();
		partOfGroup = false;
		super.addItemListener(itemAdapter);
		fire = true;
	}

	public
	HRadioButton(String s)
	{
		super(s);
		partOfGroup = false;
		super.addItemListener(itemAdapter);
		fire = true;
	}

	public
	HRadioButton(String s, HCheckboxGroup g,
			boolean value)
	{
		super(s, value);
		g.add(this);
		partOfGroup = true;
		super.addItemListener(itemAdapter);
		fire = true;
	}

	public
	HRadioButton(String s, boolean value,
			HCheckboxGroup g)
	{
		super(s, value);
		g.add(this);
		partOfGroup = true;
		super.addItemListener(itemAdapter);
		fire = true;
	}

	public void
	addItemListener(ItemListener i)
	{
		// Listeners are kept by the adapter; the button itself has the adapter registered in their
		// place.
		itemAdapter.addItemListener(i);
	}

	public void
	removeItemListener(ItemListener i)
	{
		itemAdapter.removeItemListener(i);
	}

	public boolean
	getState()
	{
		return super.isSelected();
	}

	public void
	setState(boolean b)
	{
		// Equal states return early; a real change happens with fire lowered, so listeners never
		// hear a programmatic setState.
		if (getState() != b)
		{
			fire = false;
			super.setSelected(b);
			fire = true;
		}
	}

	public void
	setCheckboxGroup(HCheckboxGroup g)
	{
		// Joining a group here also changes event filtering: DESELECTED events stop reaching
		// listeners from now on.
		g.add(this);
		partOfGroup = true;
	}

	public void
	setAccessDesc(String s)
	{
		super.getAccessibleContext().setAccessibleDescription(s);
	}

	public void
	setAccessName(String s)
	{
		super.getAccessibleContext().setAccessibleName(s);
	}

	// Helper class forwarding item events, skipping deselection within a group
	class
	ItemListenerAdapter implements ItemListener
	{
		Vector listeners = new Vector();

		public void
		itemStateChanged(ItemEvent e)
		{
			if (fire == false) return;
			if (e.getStateChange() ==
				ItemEvent.DESELECTED && partOfGroup)
				return;

			if (listeners.size() == 0) return;
			for (int i = 0; i < listeners.size(); i++)
				((ItemListener)listeners.elementAt(i)).itemStateChanged(e);
		}

		public void
		addItemListener(ItemListener l)
		{
			listeners.addElement(l);
		}

		public void
		removeItemListener(ItemListener l)
		{
			listeners.removeElement(l);
		}
	} // end of class
} // end of class
