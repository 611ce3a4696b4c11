/*
 * A JCheckBoxMenuItem whose fire flag is cleared during setState and setEnabled, so
 * fireItemStateChanged drops the item events caused by those programmatic calls.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBoxMenuItem;

public class HCheckboxMenuItem extends javax.swing.JCheckBoxMenuItem
{
	boolean fire = false;

	public HCheckboxMenuItem()
	{
	  // The no-argument form gives an empty label and an unselected state.
	  this("", false);
	}
	
	public HCheckboxMenuItem(String label)
	{
		this(label, false);
	}

	public HCheckboxMenuItem(String label, boolean state)
	{
		super(label);
		setState(state);
		setEnabled(true);
	}

	public void setState(boolean state)
	{
		fire = false;
		super.setSelected(state);
		fire = true;
	}

	public void setEnabled(boolean enabled)
	{
		fire = false;
		super.setEnabled(enabled);
		fire = true;
	}

	public void fireItemStateChanged(ItemEvent e)
	{
		if (fire)
			super.fireItemStateChanged(e);
	}

	public void setAccessDesc(String accDesc) {
		super.getAccessibleContext().setAccessibleDescription(accDesc);	
	}

}
