/*
 * A JComboBox over a DefaultComboBoxModel with AWT Choice-style methods. Every mutator clears the
 * fire flag while it changes the model and sets it again afterwards, so fireItemStateChanged drops
 * the item events those calls trigger, while selections made by the user still fire. addItemAlpha
 * inserts an item at the position chosen by a collator.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.event.ItemEvent;
import java.text.Collator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class HChoice extends JComboBox
{
	/**
	 * False during construction and while any mutator below runs.
	 */
	boolean fire = false;
	Collator collator = null;

	public HChoice()
	{
	     super(new DefaultComboBoxModel());
	}

	public void addItem(String item)
	{
		fire = false;
        ((DefaultComboBoxModel)(super.getModel())).addElement(item);
		fire = true;
	}

	public void addItemAlpha(String item)
	{
		fire = false;
       ((DefaultComboBoxModel)(super.getModel())).insertElementAt(item,findIndex(item));
		fire = true;
	}

	public void add(String item)
	{
		addItem(item);
	}

	public void addAlpha(String item)
	{
		addItemAlpha(item);
	}

	/**
	 * Linear scan that returns the first index whose item the new item sorts before or equal to,
	 * or count when it sorts after all of them. For example, with "apple" and "cherry", inserting
	 * "banana" compares greater than "apple" and not greater than "cherry", so it goes to index 1.
	 * An equal item goes in front of the existing one, and the list stays ordered only if it was
	 * ordered before.
	 */
	private int findIndex(String item)
	{
	    // Created on first use from the default locale and then reused.
	    if (collator == null) 
	      collator = Collator.getInstance();
		int count = getItemCount();
		for (int idx=0; idx<count; idx++)
		{
			if (collator.compare(item, getItem(idx)) <=0)
				return idx;
		}
		return count;
	}

	public void removeAll()
	{
		fire = false;
		
        ((DefaultComboBoxModel)(super.getModel())).removeAllElements();
		fire = true;
	}

	public int getItemCount()
	{
	    return (((DefaultComboBoxModel)(super.getModel())).getSize());
	}

	public void select(int idx)
	{
		fire = false;
		super.setSelectedIndex(idx);
		fire = true;
	}
	
	public void selectOnModel(int idx)
	{
		fire = false;
        ((DefaultComboBoxModel)(super.getModel())).setSelectedItem(((DefaultComboBoxModel)(super.getModel())).getElementAt( idx));
		fire = true;
	}

	public void select(String item)
	{
		fire = false;
		super.setSelectedItem(item);
		fire = true;
	}

	public void insert(String item, int idx)
	{
		fire = false;
		super.insertItemAt(item,idx);
		fire = true;
	}

	public String getItem(int idx)
	{
		// Items that are not Strings make this cast throw ClassCastException.
		return((String)super.getItemAt(idx));
	}

	public String getHSelectedItem()
	{
		// Returns null when nothing is selected, because casting null succeeds.
		return((String)super.getSelectedItem());
	}

	public void remove(String item)
	{
		fire = false;
		super.removeItem(item);
		fire = true;
	}

	public void remove(int idx)
	{
		fire = false;
        ((DefaultComboBoxModel)(super.getModel())).removeElementAt(idx);
		fire = true;
	}

	public void fireItemStateChanged(ItemEvent e)
	{
		if (fire)
			super.fireItemStateChanged(e);
	}

	public void setAccessName(String accName) {
		super.getAccessibleContext().setAccessibleName(accName);
	
	}
	public void setAccessDesc(String accDesc) {
		super.getAccessibleContext().setAccessibleDescription(accDesc);	
	}
}
