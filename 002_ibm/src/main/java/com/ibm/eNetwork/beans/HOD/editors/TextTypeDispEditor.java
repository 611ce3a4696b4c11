package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The BIDI text type of the display: the types Session lists. */
public class TextTypeDispEditor extends TagListEditor
{
	public TextTypeDispEditor()
	{
		// Kept as Strings; setAsText matches exactly against this list.
		super(Session.listTextTypesDisp());
	}
}
