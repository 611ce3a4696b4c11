package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Component;
import java.awt.LayoutManager;
import java.lang.reflect.Method;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

// basic class for HOD's frames - involves the Swing JFrame object
public class HFrame extends javax.swing.JFrame 
{

	// initialization
	boolean initialized = false;
	
	/**
	 * Static, so every construction overwrites these; they stay 0 and null if the lookup fails, so
	 * callers must check for null.
	 */
	public static int MAXIMIZED_FIELD_VALUE;
	public static Method GET_EXTENDED_STATE;
	public static Method SET_EXTENDED_STATE;
	

	
	public HFrame()
	{
		this("");
	}	

	public HFrame(String title)
	{
		super(title);
		// JFrame's constructor adds the root pane and sets the layout through the overrides below;
		// while this is false those calls reach the frame itself, which the root pane needs.
		initialized = true;
		// The close button does nothing; closing must be handled by a window listener.
		super.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE); // override default

		
        // maximize support, looked up reflectively
        try
        { 
        	MAXIMIZED_FIELD_VALUE  = 
        		(int)(getClass().getField("MAXIMIZED_BOTH").get(null)); 
        	GET_EXTENDED_STATE = getClass().getMethod("getExtendedState", null);            	
        	SET_EXTENDED_STATE = 
        		getClass().getMethod("setExtendedState", new Class[]{int.class});
        }
        catch (Throwable e)
        {
        	// not available - do nothing just let it fail.
        }
	}


	// Swing's JFrame uses the content pane,
	// we forward the operations thru this methods
	public Component add(Component comp)
	{
		return super.getContentPane().add(comp);
	}	
		
	public Component add(Component comp, int index)
	{
		return super.getContentPane().add(comp, index);
	}	
	
	public void add(Component comp, Object constraints)
	{
		if (initialized)
			super.getContentPane().add(comp, constraints);
		else
			super.add(comp, constraints);  // the frame is not constructed yet
	}
	
	public void add(Component comp, Object constraints, int index)
	{
		if (initialized)
			super.getContentPane().add(comp, constraints, index);
		else
			super.add(comp, constraints, index);  // the frame is not constructed yet
	}
	
	public Component add(String name, Component comp)
	{
		return super.getContentPane().add(name, comp);
	}	
	
	public Component add(Component comp, String name)
	{
		// Arguments swapped to match Container.add(String, Component).
		return super.getContentPane().add(name, comp);
	}	
	

	// menus
	public void remove(JMenuItem menu)
	{
		if (super.getJMenuBar() != null)
			super.getJMenuBar().remove(menu);
	}

	public void setLayout(LayoutManager manager)
	{
		if (initialized)
			super.getContentPane().setLayout(manager);
		else
			super.setLayout(manager); // the frame is not constructed yet
	}
	
	/**
	 * Overloads Frame.setMenuBar(MenuBar) rather than overriding it; only a JMenuBar goes through
	 * here.
	 */
	public void setMenuBar(JMenuBar menubar)
	{
		super.setJMenuBar(menubar);
	}
	
	public void setAccessDesc(String s)
	{		
		super.getAccessibleContext().setAccessibleDescription(s);
	}

};
