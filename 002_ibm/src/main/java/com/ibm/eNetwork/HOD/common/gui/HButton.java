/*
 * A JButton with a fresh default model, a fire flag that drops item-state events raised while
 * setEnabled runs, and helpers that set the accessible name and description.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;

public class HButton extends JButton
{
	/**
	 * Stays false until the first setEnabled call in the constructor finishes; while it is false,
	 * fireItemStateChanged discards events.
	 */
	boolean fire = false;
	public HButton()
	{
	  super.setModel(new DefaultButtonModel());		  
		setEnabled(true);
	}

	public HButton(String text)
	{
		super(text);
		super.setModel(new DefaultButtonModel());		  
		setEnabled(true);
	}

	public HButton(String text, boolean theUserDefinedAccessibilityDescription)
	{
		this(text);
		// Only when the flag is true does the button text double as the accessible description.
		if (theUserDefinedAccessibilityDescription == true) setAccessDesc(text);		
	}

	public void processActionEvent(ActionEvent theActionEvent)
	{
		// Hands the given event straight to the action listeners without changing the button
		// state.
		super.fireActionPerformed(theActionEvent);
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

	public void setAccessName(String accName) {
		super.getAccessibleContext().setAccessibleName(accName);	
	}

	public void setAccessDesc(String accDesc) {
		super.getAccessibleContext().setAccessibleDescription(accDesc);	
	}
}
