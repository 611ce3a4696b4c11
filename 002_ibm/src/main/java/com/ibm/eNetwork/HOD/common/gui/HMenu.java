/*
 * A Swing menu shown under the given label, nothing more.
 */
package com.ibm.eNetwork.HOD.common.gui;

import javax.swing.JMenu;

public class
HMenu extends JMenu {
  public
  HMenu(String label) {
	super(label);
  }
} // end of class
