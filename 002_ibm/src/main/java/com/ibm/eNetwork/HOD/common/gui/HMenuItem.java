package com.ibm.eNetwork.HOD.common.gui;

import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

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
    // The accelerator uses the platform menu modifier, plus shift when the shortcut asks for it.
    super(label);
	int mods = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	if (shortcut.usesShiftModifier())
	  mods |= InputEvent.SHIFT_MASK;
	setAccelerator(KeyStroke.getKeyStroke(shortcut.getKey(), mods));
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
