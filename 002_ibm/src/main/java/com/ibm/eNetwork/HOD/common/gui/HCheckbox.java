/*
 * A JCheckBox with an AWT-style state API: setState and getState map onto the selection. A fire
 * flag is cleared while setState runs, so fireItemStateChanged drops the item events caused by
 * programmatic changes, while processItemEvent bypasses the flag. An optional HCheckboxGroup is
 * kept in a field and the box registers itself with it.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

public class HCheckbox extends javax.swing.JCheckBox
{
	/**
	 * False during construction and during each setState call; events arriving then are discarded.
	 */
	boolean fire = false;
	HCheckboxGroup group = null;

	public HCheckbox()
	{
		setState(false);
	}

	public HCheckbox(String label)
	{
		this(label, false);
	}

	public HCheckbox(String label, boolean state)
	{
		super(label);
		setState(state);
	}

	public HCheckbox(String label, boolean state, HCheckboxGroup group)
	{
		super(label);
		setState(state);
		this.group = group;
		// The group must not be null; a null group throws NullPointerException here, and the same
		// holds in setCheckboxGroup.
		group.add(this);
	}

	public HCheckbox(String label, HCheckboxGroup group, boolean state)
	{
		this(label, state, group);
	}

	public void setState(boolean state)
	{
		fire = false;
		super.setSelected(state);
		fire = true;
	}

	public boolean getState()
	{
		return(super.isSelected());
	}

	public void setCheckboxGroup(HCheckboxGroup group)
	{
		this.group = group;
		group.add(this);
	}

	public HCheckboxGroup getCheckboxGroup()
	{
		return(group);
	}

	public void fireItemStateChanged(ItemEvent e)
	{
		if (fire)
			super.fireItemStateChanged(e);
	}

	public void processItemEvent(ItemEvent theEvent)
	{
		// Calls the superclass directly, so the event reaches listeners even while fire is false.
		super.fireItemStateChanged(theEvent);
	}

	public void setAccessDesc(String accDesc) {
		super.getAccessibleContext().setAccessibleDescription(accDesc);	
	}
	
	public void setAccessName(String accName) {
		super.getAccessibleContext().setAccessibleName(accName);
	}

      

}
