package com.ibm.eNetwork.HOD.common.gui;

import javax.swing.JScrollBar;

/**
 * Orientation takes the java.awt.Adjustable/Scrollbar values, which Swing shares.
 */
public class
HScrollbar extends JScrollBar {
  public
  HScrollbar(int orientation) {
	super(orientation);
  }

  /**
   * Needs minimum <= value <= value + visible <= maximum, or Swing throws.
   */
  public
  HScrollbar(int orientation, int value, int visible, int minimum, int maximum) {
	super(orientation, value, visible, minimum, maximum);
  }
} // end of class
