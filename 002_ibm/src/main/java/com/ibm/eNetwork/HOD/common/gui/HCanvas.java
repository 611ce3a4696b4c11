/*
 * A JPanel used as a drawing surface: paintComponent paints the background through the superclass
 * and then calls the myPaint hook, which subclasses override. requestFocus prefers
 * requestFocusInWindow, looked up once by reflection, and falls back to the plain requestFocus
 * when the lookup found nothing.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Graphics;
import java.lang.reflect.Method;

import javax.swing.JPanel;

public class HCanvas extends JPanel
{

    // Looked up by reflection; requestFocus uses it when it is available.
		private static Method requestFocusInWindowMethod;
		private static final Object[] NOARGS = new Object[0];
		static {
	
			try {
				// If the method is absent, the field stays null and requestFocus takes the
				// fallback branch.
				requestFocusInWindowMethod = JPanel.class.getMethod("requestFocusInWindow");
			} catch (NoSuchMethodException nsme) {
			}
		}
	
	    /**
	      * Dummy method
	     */
	 	public void add(HPopupMenu menu) { }

	    public void paintComponent(Graphics g)
	    {
	    	super.paintComponent(g);
	    	// Runs after the superclass paint, so anything drawn here lands on top of the
	    	// background.
	    	myPaint(g);
	    }

	    protected void myPaint(Graphics g)
	    {
	    }

    /**
      * Dummy method
     */
    protected void awtPaint(Graphics g) {}
	
	public void setAccessName(String accName) {
		super.getAccessibleContext().setAccessibleName(accName);
	}
	
	public void setAccessDesc(String accDesc) {
		super.getAccessibleContext().setAccessibleDescription(accDesc);	
	}


	public void requestFocus() {
		if ( requestFocusInWindowMethod != null ) {
			// we have requestFocusInWindow
			try {
				// A failed invoke is only printed; focus is then not requested at all.
				requestFocusInWindowMethod.invoke( this, NOARGS );
			} catch (Exception e) {
				System.out.println("HCanvas.requestFocus:" + e);
			}	
		} else {
			// no requestFocusInWindow, just use normal requestFocus
			super.requestFocus();
		}
	}

}
