package com.ibm.eNetwork.HOD.common;

import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.SystemColor;

/*
 * A class used to manage the layout of the right pane containing
 * the appropriate panels of an advanced property dislog.
 * The panels are layed out using the card layout.
 */
public class HODRightPane extends HPanel {

	/**
	 * Card layout shows one added panel at a time, selected by its card name.
	 */
	CardLayout cardLayout			= new CardLayout();
	Insets insets								= new Insets(5,5,5,5);


	/**
	 * Contructor
	 */
	public HODRightPane() {
		super();
		setLayout(cardLayout);
	}

	/**
	 * Overrides Containers getInsets
	 */
	 public Insets getInsets() {
		// If setInsets(null) is called, the next call falls back to the superclass insets and
		// caches them.
		if(insets == null)
			insets = super.getInsets();
		return insets;
	}

	/**
	 * Method for Insets
	 */
	 public void setInsets(Insets insets) {
		this.insets = insets;
	}

	/**
	 * Method for CardLayout
	 */
	 public CardLayout getCardLayout() {
		return cardLayout;
	}

	/**
	 * This method is used to add the particular panel which 
	 * should be laid out with a description containing the 
	 * help related to this panel.
	 * @param cardName a description of the panel 
	 * @param description to be placed above the panel
	 * @param panel the panel being added.
	 */
	 
	public void add(String cardName, String description, HPanel panel) {
		// The description label sits on a window-coloured strip above the panel; the card is
		// registered under cardName, not under the description.
		HPanel mainPanel = new HPanel(new BorderLayout());
		HPanel bkgrndPanel = new HPanel (new BorderLayout());
		bkgrndPanel.setBackground (SystemColor.window);
		bkgrndPanel.add(new HLabel(description), BorderLayout.WEST);
		mainPanel.add(bkgrndPanel, BorderLayout.NORTH);
		mainPanel.add(panel, BorderLayout.CENTER);
		super.add(cardName, mainPanel);
	}

	/**
	 * This method is used to add the particular panel which 
	 * should be laid out with the cardName as its decription.
	 * @param cardName the title descriptor of the panel 
	 * @param panel the panel being added.
	 */
	 
	public void add(String cardName, HPanel panel) {
		// Same layout as the three-argument add, except the card name doubles as the visible
		// title.
		HPanel mainPanel = new HPanel(new BorderLayout());
		HPanel bkgrndPanel = new HPanel (new BorderLayout());
		bkgrndPanel.setBackground (SystemColor.window);
		bkgrndPanel.add(new HLabel(cardName), BorderLayout.WEST);
		mainPanel.add(bkgrndPanel, BorderLayout.NORTH);
		mainPanel.add(panel, BorderLayout.CENTER);
		super.add(cardName, mainPanel);
	}
	
	/**
	 * This method is used to add the particular panel which 
	 * should be laid out with the cardName as its decription.
	 * @param cardName the title descriptor of the panel 
	 * @param panel the panel being added.
	 */
	 
	public Component add(String cardName, Component panel) {
	 	// The cast throws ClassCastException unless the component is an HPanel. This override also
	 	// catches every Container.add(String, Component) call, so each one gets a title strip.
	 	add(cardName, (HPanel)panel);
	 	return panel;
	}
	
	/**
	 * This method is used to add the particular panel which 
	 * should be laid out with a description containing the 
	 * help related to this panel.
	 * @param cardName a description of the panel 
	 * @param description to be placed above the panel
	 * @param panel the panel being added.
	 */
	 
	public Component add(String cardName, String description, Component panel) {
	 	// The cast has the same HPanel requirement as the two-argument Component overload.
	 	add(cardName, description, (HPanel)panel);
	 	return panel;
	}

	/**
	 * Method to show the card with the givn name.
	 */
	 
	 public void show(String cardName) {
	 	// An unknown card name leaves the current card showing.
	 	cardLayout.show(this, cardName);
	}
	
	/*
 	 * add a panel, without the title label unless border is set
 	 */
 	public void add(String cardName, HPanel panel, boolean border) {
 		// With border true the panel gets a title label. Without it, the panel is pinned to NORTH
 		// so it keeps its preferred height instead of stretching.
 		if(border) {
 			add(cardName, panel);
 			return;
 		}
 		
 		HPanel mainPanel = new HPanel(new BorderLayout());
		mainPanel.add(panel,BorderLayout.NORTH);
	 	super.add(cardName, mainPanel);
	}
}
