/*
 * Builds a logon panel with a user ID field, a masked password field and two centred status lines
 * below them. Two hidden labels sit above them, carrying a fixed sizing string. The panel listens
 * for key presses in both fields. When Enter is pressed, it processes a fresh Enter KEY_PRESSED
 * event with itself as the source, so listeners registered on the panel see Enter from either
 * field.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HPasswordField;
import com.ibm.eNetwork.HOD.common.gui.HTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

public class DataPanelXferLogon extends DataPanel implements KeyListener 
{
	private HTextField userField;
	private HPasswordField passwordField;		
	private HLabel statusLine1, statusLine2;

	public DataPanelXferLogon(Environment env) 
	{
		super(env);

		// Both status lines start empty and are filled only through setStatusLine1 and
		// setStatusLine2.
		statusLine1 = new HLabel("", HLabel.CENTER);
		statusLine2 = new HLabel("", HLabel.CENTER);

		// The label texts come from the "logon" message category with " :" appended.
		HLabel l1 = new HLabel(env.getMessage("logon", "KEY_USERID").concat(" :"));
		HLabel l2 = new HLabel(env.getMessage("logon", "KEY_PASSWORD").concat(" :"));
						
		// Each field is sized for 15 columns.
		userField = new HTextField(15);
		userField.addKeyListener(this);
		passwordField = new HPasswordField(15);
		passwordField.setEchoChar('*');		
		passwordField.addKeyListener(this);

		HPanel userPanel = new HPanel();
		userPanel.setLayout(new GridLayout(1, 2, 10, 10));
		userPanel.add(l1);
		userPanel.add(userField);

		HPanel passwordPanel = new HPanel();
		passwordPanel.setLayout(new GridLayout(1, 2, 10, 10));
		passwordPanel.add(l2);
		passwordPanel.add(passwordField);

		HPanel dataPanel = new HPanel();
		// Two rows with 5-pixel gaps stack the user row above the password row. Each row is a
		// one-by-two grid with 10-pixel gaps, so a label and its field get equal width.
		dataPanel.setLayout(new GridLayout(2,1,5,5));
		dataPanel.add(userPanel);
		dataPanel.add(passwordPanel);

		HPanel bottomPanel= new HPanel();
		bottomPanel.setLayout(new GridLayout(2, 1, 0, 0));
		bottomPanel.add(statusLine1);
		bottomPanel.add(statusLine2);

		HPanel topPanel= new HPanel();
		topPanel.setLayout(new GridLayout(2, 1, 0, 0));

		// Padding
		JComponent	label1Dummy	= new HLabel(getSizingText());
		JComponent	label2Dummy	= new HLabel(getSizingText());
		topPanel.add(label1Dummy);
		topPanel.add(label2Dummy);

		setLayout(new BorderLayout());
		add(BorderLayout.NORTH, topPanel);
		add(BorderLayout.CENTER, dataPanel);
		add(BorderLayout.SOUTH, bottomPanel);

		// The padding labels are hidden only after being added to the north grid, so their sizing
		// text is never shown.
		label1Dummy.setVisible(false);
		label2Dummy.setVisible(false);
	}

	public void setUser(String user)
	{
		userField.setText(user);

	}

	public String getUser()
	{
		return userField.getText();
	}

	public String getPassword()
	{
		// Returns the password as a String through getText, not as a character array.
		return passwordField.getText();		
	}

	public void setStatusLine1(String text)
	{
		statusLine1.setText(text);
	}

	public void setStatusLine2(String text)
	{
		statusLine2.setText(text);
	}

	private String getSizingText()
	{
		// Eleven characters repeated six times plus "12345" give 71 characters.
		return "1234567890.1234567890.1234567890.1234567890.1234567890.1234567890.12345";
	}

	// ---------------- KeyListener Interface --------------------//

	public void keyTyped(KeyEvent event)
	{
		// no code required
	}

	/**
	 * Invoked when a key has been pressed.
	 */
	public void keyPressed(KeyEvent event)
	{
		// Only VK_ENTER sets the flag. Every other key is ignored.
		boolean keyEnter = false;

		switch (event.getKeyCode())
		{
		case KeyEvent.VK_ENTER:
			keyEnter = true;
			break;
		default:
			break;
		}

		if (keyEnter == true)
		{
			// The new event has this panel as its source, a timestamp of 0 and no modifiers.
			// processEvent hands it to the panel's own key listeners instead of the text field's.
			KeyEvent nextEvent = new KeyEvent(this, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER);
			processEvent(nextEvent);
		}
	}

	/**
	 * Invoked when a key has been released.
	 */
	public void keyReleased(KeyEvent event)
	{
		// no code required
	}		
}
