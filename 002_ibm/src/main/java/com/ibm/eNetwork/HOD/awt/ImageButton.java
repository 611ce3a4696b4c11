package com.ibm.eNetwork.HOD.awt;

import com.ibm.eNetwork.HOD.common.gui.HImageButton;

import java.awt.Font;
import java.awt.Image;

/**
 * An image button of the tool bars, with the help text it shows when the mouse is over it.
 */
public class ImageButton extends HImageButton
{
	private String helpText;

	public ImageButton(Image image, String text, String action, String help, Font font, int style)
	{
		super(image, text, action, help, font, style);
		// A null help text is kept as "", so getHelpText never returns null.
		helpText = (help == null) ? "" : help;
	}

	public String getHelpText()
	{
		return helpText;
	}
}
