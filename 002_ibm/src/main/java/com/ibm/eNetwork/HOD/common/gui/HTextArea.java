package com.ibm.eNetwork.HOD.common.gui;

/**
 * A text area showing the given text, with the scroll bars HTextArea2 gives the policy. Lines
 * wrap at the width of the area, as they always do in HTextArea2's pane, so wordWrap asks for
 * nothing more.
 */
public class HTextArea extends HTextArea2
{
	public HTextArea(String text, int rows, int columns, int scrollbarPolicy, boolean wordWrap)
	{
		super(text, rows, columns, scrollbarPolicy);
		// Set after construction so the area holds exactly text once HTextArea2 is built.
		setText(text);
	}
}
