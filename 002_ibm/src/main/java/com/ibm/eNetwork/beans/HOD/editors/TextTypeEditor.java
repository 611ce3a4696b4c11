package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The BIDI text type: the types Session lists. */
public class TextTypeEditor extends TagListEditor
{
	public TextTypeEditor()
	{
		// Only a listed type is accepted, compared case-sensitively.
		super(Session.listTextTypes());
	}
}
