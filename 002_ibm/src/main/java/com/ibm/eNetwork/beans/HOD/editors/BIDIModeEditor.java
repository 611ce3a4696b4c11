package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The BIDI mode: the modes Session lists. */
public class BIDIModeEditor extends TagListEditor
{
	public BIDIModeEditor()
	{
		// The choices are whatever Session.listBIDIModes returns when the editor is built.
		super(Session.listBIDIModes());
	}
}
