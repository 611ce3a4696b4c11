package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A split pane holding two components side by side or one above the other. The callers put a
 * navigation tree on the left: it starts at its preferred width, the right side takes the rest.
 */
public class HSplitPane extends JSplitPane
{
	private boolean placed;

	public HSplitPane(int orientation, Component left, Component right)
	{
		super(orientation, left, right);
	}

	public void doLayout()
	{
		// Places the divider once, at the first layout with a real width; later drags are kept.
		if (!placed && getWidth() > 0 && getOrientation() == HORIZONTAL_SPLIT) {
			placed = true;
			// Left inset plus the tree's preferred width, e.g. 2 + 180 = 182.
			setDividerLocation(getInsets().left + getLeftComponent().getPreferredSize().width);
		}
		super.doLayout();
	}
}
