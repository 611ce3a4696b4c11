package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The VT terminal type: the types Session lists. */
public class TerminalTypeEditor extends TagListEditor
{
	public TerminalTypeEditor()
	{
		// Stored as Strings; only a listed terminal type passes setAsText.
		super(Session.listVTTerminalTypes());
	}
}
