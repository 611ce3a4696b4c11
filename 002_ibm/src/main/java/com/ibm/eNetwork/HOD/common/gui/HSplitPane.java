package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A split pane holding two components side by side or one above the other.
 */
public class HSplitPane extends JSplitPane
{
	public HSplitPane(int orientation, Component left, Component right)
	{
		super(orientation, left, right);
	}
}
