/*
 * Declares what callers need from a dialog object: listener registration, packing, showing,
 * disposing, its Window, and the selected file.
 */
package com.ibm.eNetwork.beans.HOD;

import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

public interface Xfer5250Intf {


	public void addWindowListener(WindowListener l);
	public void addComponentListener(ComponentListener l); 
	
    public void pack();

    public Window getDialog();

    public void show();

    public void dispose();
    
	public String getSelectedFile();

}
