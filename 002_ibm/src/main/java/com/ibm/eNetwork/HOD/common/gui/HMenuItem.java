package com.ibm.eNetwork.HOD.common.gui;

import java.awt.MenuShortcut;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class
HMenuItem extends JMenuItem {
  public  
  HMenuItem() {
	super();
  }
  public 
  HMenuItem(String label) {
	super(label);
  }

  public  
  HMenuItem(String label, MenuShortcut shortcut) {
    // The accelerator has no modifiers, so the shortcut's shift flag is dropped.
    super(label);
	setShortcut(shortcut.getKey());
  }

  public void 
  setShortcut(int key) {
	// Plain key with no modifier keys, e.g. KeyEvent.VK_F1.
	super.setAccelerator(KeyStroke.getKeyStroke(key, 0));
  }

  public void 
  setAccessDesc(String name) {
    super.getAccessibleContext().setAccessibleDescription(name);
  }
  
} // end of class
