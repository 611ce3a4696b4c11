package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The Thai display mode (an int): the modes Session lists. */
public class ThaiDisplayModeEditor extends TagListEditor
{
	public ThaiDisplayModeEditor()
	{
		// Integer.class: each listed mode must parse as an int.
		super(Integer.class, Session.listThaiDisplayModes());
	}
}
