/*
 * Plain menu bar subclass that adds no behavior beyond JMenuBar.
 */
package com.ibm.eNetwork.HOD.common.gui;

import javax.swing.JMenuBar;

public class
HMenuBar extends JMenuBar {
}
